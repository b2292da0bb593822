/*
 * Handles CANCEL on the return dialog. It only clears dialogShowing and leaves the game as it is,
 * in the current activity.
 */
package app.render;

import android.content.DialogInterface;

import com.honestastrology.glblocks.GLBlocksActivity;

public class ReturnDialogNegativeListener implements DialogInterface.OnClickListener {

    public final GLBlocksActivity activity;

    public ReturnDialogNegativeListener(GLBlocksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        activity.dialogShowing = false;
    }
}
