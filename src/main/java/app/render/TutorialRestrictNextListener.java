/*
 * Click handler that shows the restriction tutorial image with a Next button. That button's
 * listener then shows the fill-up page, so the two tutorial pages always appear in that order.
 */
package app.render;

import android.content.DialogInterface;

import com.honestastrology.glblocks.GLBlocksActivity;
import com.honestastrology.glblocks.R;

public final class TutorialRestrictNextListener implements DialogInterface.OnClickListener {
    public final GLBlocksActivity activity;

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        final GLBlocksActivity activity = this.activity;
        activity.showTutorial(R.drawable.tutorial_restrict, "Next", new TutorialFillupOkListener(activity));
    }

    public TutorialRestrictNextListener(final GLBlocksActivity activity) {
        this.activity = activity;
    }
}
