/*
 * Handles CANCEL on the restart dialog. It only clears dialogShowing and leaves the stage state
 * untouched.
 */
package app.render;

import android.content.DialogInterface;

import com.honestastrology.glblocks.GLBlocksActivity;

public class RestartDialogNegativeListener implements DialogInterface.OnClickListener {
    public final GLBlocksActivity activity;

    public RestartDialogNegativeListener(GLBlocksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        activity.dialogShowing = false;
    }
}
