/*
 * Fills the activity's stage, move-count and min/limit labels from the stage number, Timing.frame
 * and the activity's fields. It is posted to the activity's handler so that the views change on
 * that handler's thread.
 */
package app.render;

import com.honestastrology.glblocks.GLBlocksActivity;

public class UiUpdater implements Runnable {
    public final GLBlocksActivity activity;

    public UiUpdater(GLBlocksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.stageLabel.setText(" \n \n \n \nSTAGE " + String.valueOf(GLBlocksActivity.stageNumber));
        activity.moveLabel.setText("Move    " + String.valueOf(Timing.frame));
        activity.limitLabel.setText("Min      " + String.valueOf(activity.minMoves) + "\nLimit  " + String.valueOf(activity.moveLimit));
    }
}
