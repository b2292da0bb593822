/*
 * Robolectric tests for the screens around a stage: the stage list with its saved bests, the
 * result screen with its moves-against-limit verdict and sounds, and the return, restart and
 * tutorial dialogs of a running stage. Stages are opened and drawn through the Stages helper.
 * Dialog buttons are pressed through click, which then drains the main looper, so any activity
 * start or view replacement has happened before the checks run. Several checks read static fields
 * such as ConnectActivity.stageEnded, TargetSelector.targets and ScreenProjector.secondaryIndex,
 * and these outlive a single activity.
 */
package com.honestastrology.glblocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.render.BlockType;
import app.render.StageRenderer;
import app.render.SoundManager;
import app.render.TargetSelector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ScreenTest {

    /**
     * Registers the four tracks with the MediaPlayer shadow before any screen builds a player, so
     * playback finds media info for them.
     */
    @Before
    public void music() {
        Stages.registerMusic();
    }

    /**
     * Presses a button on the most recently shown dialog, then drains the main looper's queue, so
     * work the button posts, such as starting an activity or showing the next dialog, is done when
     * the caller checks.
     */
    private static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theListShowsClearedStagesWithTheirBestAndTheStageItWasHanded() {
        // commit writes synchronously, so stage 1's best of 1 and the cleared mark are stored
        // before the list activity reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("glblocks", Context.MODE_PRIVATE)
                .edit().putInt("stage1", 1).putInt("cleared_stage", 1).commit();
        // The list is handed stage 3, and stage n sits at position n - 1, so the list should come
        // to rest at position 2.
        Intent handed = new Intent().putExtra("stage_number", 3);
        StageListView list = Robolectric.buildActivity(StageListView.class, handed).create().get();
        ListView stages = list.findViewById(R.id.stage_list);

        assertEquals("STAGE 1   CLEARED   Best 1", stages.getItemAtPosition(0));
        assertEquals("STAGE 2   Best -", stages.getItemAtPosition(1));
        // Until it is measured and laid out, here at WIDTH by 40 px, the ListView has no rows on
        // screen, so getFirstVisiblePosition would not reflect the scroll to the handed stage.
        stages.measure(View.MeasureSpec.makeMeasureSpec(Stages.WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        stages.layout(0, 0, Stages.WIDTH, 40);
        assertEquals(2, stages.getFirstVisiblePosition());
    }

    @Test
    public void theResultScreenShowsTheMovesAgainstTheLimitAndReturnsToTheList() {
        // stageEnded is static and the result activity clears it, as the check below shows, so the
        // test sets it again before each build.
        ConnectActivity.stageEnded = true;
        Intent within = new Intent().putExtra("stage_number", 1).putExtra("last_score", 3);
        ConnectActivity result = Robolectric.buildActivity(ConnectActivity.class, within).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Stage 1's limit is 3, so a last_score of 3 is within it and plays within_limit.
        assertEquals("STAGE 1\nMove    3\nLimit   3",
                ((TextView) result.findViewById(R.id.result_label)).getText().toString());
        assertTrue(shadowOf(SoundManager.sfxPool).wasResourcePlayed(R.raw.within_limit));
        assertFalse(ConnectActivity.stageEnded);

        ConnectActivity.stageEnded = true;
        // A last_score of 4 passes the limit of 3, so connected stays false and over_limit plays
        // instead.
        Intent over = new Intent().putExtra("stage_number", 1).putExtra("last_score", 4);
        ConnectActivity late = Robolectric.buildActivity(ConnectActivity.class, over).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(late.connected);
        assertTrue(shadowOf(SoundManager.sfxPool).wasResourcePlayed(R.raw.over_limit));

        // Back starts the list with the same stage number, which the first test shows the list
        // scrolls to.
        late.findViewById(R.id.back_button).performClick();
        Intent back = shadowOf(late).getNextStartedActivity();
        assertEquals(StageListView.class.getName(), back.getComponent().getClassName());
        assertEquals(1, back.getIntExtra("stage_number", 0));
    }

    @Test
    public void theReturnDialogLeavesForTheListOnOkAndKeepsTheStageOnCancel() throws Exception {
        GLBlocksActivity activity = Stages.open(2).get();
        Stages.surface(activity);
        GLBaseSurfaceView view = Stages.view(activity);

        Stages.tapControl(view, BlockType.RETURN.typeId);
        // Cancel closes the dialog and keeps the stage running: dialogShowing drops back to false
        // and the activity is not finishing.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.dialogShowing);
        assertFalse(activity.isFinishing());

        // After a cancel, the same tap must show the dialog again.
        Stages.tapControl(view, BlockType.RETURN.typeId);
        assertTrue(activity.dialogShowing);
        // OK starts the list with this stage's number and finishes the stage activity.
        click(DialogInterface.BUTTON_POSITIVE);
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(StageListView.class.getName(), list.getComponent().getClassName());
        assertEquals(2, list.getIntExtra("stage_number", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theRestartDialogStartsTheStageAfreshWithANewBanner() throws Exception {
        GLBlocksActivity activity = Stages.open(2).get();
        StageRenderer renderer = Stages.surface(activity);
        GLBaseSurfaceView view = Stages.view(activity);
        // Banners go into on_play_ad_layout, and it holds one after setup.
        ViewGroup ads = activity.findViewById(R.id.on_play_ad_layout);
        assertEquals(1, ads.getChildCount());
        // The AXIS_Y tap and the frame count move the stage off its opening state, so the checks
        // after the restart show values that were reset.
        Stages.tapControl(view, BlockType.AXIS_Y.typeId);
        app.render.Timing.frame = 2;

        Stages.tapControl(view, BlockType.RESTART.typeId);
        click(DialogInterface.BUTTON_POSITIVE);
        // The restart replaces the surface view in gameLayout instead of adding a second one, so
        // the layout still holds one child, and the new view needs its own surface before its
        // label is read.
        assertNotSame(view, Stages.view(activity));
        assertEquals(1, activity.gameLayout.getChildCount());
        Stages.surface(activity);
        assertEquals("Move    0", activity.moveLabel.getText().toString());
        assertFalse(TargetSelector.dragging);
        assertEquals(-1, app.render.ScreenProjector.secondaryIndex);
        // The restart adds a second banner to the ad layout.
        assertEquals(2, ads.getChildCount());
    }

    @Test
    public void stageOneShowsTheThreeTutorialPagesInOrder() {
        Stages.open(1);
        int[] pages = { R.drawable.tutorial_start, R.drawable.tutorial_restrict, R.drawable.tutorial_fillup };
        String[] buttons = { "Next", "Next", "OK" };
        // Each positive press shows the next page, and click makes that page the latest dialog
        // before the next pass. The last page's button reads OK.
        for (int i = 0; i < pages.length; i++) {
            AlertDialog page = ShadowAlertDialog.getLatestAlertDialog();
            ImageView image = (ImageView) shadowOf(page).getView();
            assertEquals(pages[i], shadowOf(image.getDrawable()).getCreatedFromResId());
            assertEquals(buttons[i], page.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
            click(DialogInterface.BUTTON_POSITIVE);
        }
    }

    @Test
    public void anotherStageStartsWithItsOwnThreeAxisTiles() {
        // After stage 2 opens following stage 1, the static targets list holds just three entries,
        // so stage 1's entries are not kept.
        Stages.surface(Stages.open(1).get());
        Stages.surface(Stages.open(2).get());
        assertEquals(3, TargetSelector.targets.size());
    }
}
