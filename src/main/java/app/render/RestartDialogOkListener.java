/*
 * Restarts the stage when OK is chosen on the restart dialog. It clears the game layout's views,
 * resets selection and drag state, restarts the stage, zeroes the frame counter, and places a new
 * banner in the play ad layout.
 */
package app.render;

import android.content.DialogInterface;
import android.view.ViewGroup;

import com.honestastrology.glblocks.GLBlocksActivity;
import com.honestastrology.glblocks.R;

import java.util.ArrayList;

public class RestartDialogOkListener implements DialogInterface.OnClickListener {
    public final GLBlocksActivity activity;

    public RestartDialogOkListener(GLBlocksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        GLBlocksActivity activity = this.activity;
        activity.gameLayout.removeAllViews();
        TargetSelector.targets = new ArrayList<>();
        TargetSelector.dragging = false;
        // -1 means no selection, in both the projector and the selector.
        ScreenProjector.selectedIndex = -1;
        TargetSelector.selectedIndex = -1;
        activity.startStage();
        // The frame counter restarts together with the new stage.
        Timing.frame = 0;
        AdManager.showBanner(activity, (ViewGroup) activity.findViewById(R.id.on_play_ad_layout));
    }
}
