/*
 * Clears the activity's dialogShowing flag when the return dialog is cancelled, so
 * DialogManager.showDialog will accept a new request.
 */
package app.render;

import android.content.DialogInterface;

import com.honestastrology.glblocks.GLBlocksActivity;

public class ReturnDialogCancelListener implements DialogInterface.OnCancelListener {
    public final GLBlocksActivity activity;

    public ReturnDialogCancelListener(GLBlocksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.dialogShowing = false;
    }
}
