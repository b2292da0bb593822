/*
 * Clears dialogShowing whenever the return dialog is dismissed, by any route, so
 * DialogManager.showDialog can open another dialog once more.
 */
package app.render;

import android.content.DialogInterface;

import com.honestastrology.glblocks.GLBlocksActivity;

public class ReturnDialogDismissListener implements android.content.DialogInterface.OnDismissListener {
    public final GLBlocksActivity activity;

    public ReturnDialogDismissListener(GLBlocksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.dialogShowing = false;
    }
}
