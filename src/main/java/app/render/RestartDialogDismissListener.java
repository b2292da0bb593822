/*
 * Clears dialogShowing whenever the restart dialog is dismissed, by any route, so
 * DialogManager.showDialog can open another dialog.
 */
package app.render;

import android.content.DialogInterface;

import com.honestastrology.glblocks.GLBlocksActivity;

public class RestartDialogDismissListener implements DialogInterface.OnDismissListener {
    public final GLBlocksActivity activity;

    public RestartDialogDismissListener(GLBlocksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.dialogShowing = false;
    }
}
