/*
 * Leaves the game when OK is chosen on the return dialog. It opens the stage list with the current
 * stage number in the "stage_number" extra, marks the activity as transitioning, and finishes it.
 */
package app.render;

import android.content.DialogInterface;
import android.content.Intent;

import com.honestastrology.glblocks.GLBlocksActivity;
import com.honestastrology.glblocks.StageListView;

public class ReturnDialogOkListener implements DialogInterface.OnClickListener {

    public final GLBlocksActivity activity;

    public ReturnDialogOkListener(GLBlocksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        GLBlocksActivity activity = this.activity;
        activity.stageListIntent = new Intent(activity, StageListView.class);
        activity.stageListIntent.putExtra("stage_number", GLBlocksActivity.stageNumber);
        // The flag is set before startActivity and finish, so it is already true when the
        // activity's leaving callbacks run.
        activity.transitioning = true;
        activity.startActivity(activity.stageListIntent);
        activity.finish();
    }
}
