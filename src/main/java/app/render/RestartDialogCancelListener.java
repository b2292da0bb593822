/*
 * Clears the activity's dialogShowing flag when the restart dialog is cancelled, so
 * DialogManager.showDialog will accept a new request.
 */
package app.render;

import android.content.DialogInterface;

import com.honestastrology.glblocks.GLBlocksActivity;

public class RestartDialogCancelListener implements DialogInterface.OnCancelListener {
    public final GLBlocksActivity activity;

    public RestartDialogCancelListener(GLBlocksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.dialogShowing = false;
    }
}
