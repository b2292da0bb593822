/*
 * Click handler that shows the fill-up tutorial image with an OK button and no further listener,
 * which ends the tutorial chain.
 */
package app.render;

import android.content.DialogInterface;

import com.honestastrology.glblocks.GLBlocksActivity;
import com.honestastrology.glblocks.R;

public final class TutorialFillupOkListener implements DialogInterface.OnClickListener {
    public final GLBlocksActivity activity;

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        this.activity.showTutorial(R.drawable.tutorial_fillup, "OK", null);
    }

    public TutorialFillupOkListener(final GLBlocksActivity activity) {
        this.activity = activity;
    }
}
