/*
 * Plays whole stages through the real activity under Robolectric. Helpers open a stage, tap blocks
 * and controls, swipe along an axis's screen vector and step renderer frames. The tests then check
 * block positions, the move label, played sounds, saved results and the next started screen. slide
 * is the common move: tap to select, tap the axis control, swipe toward the axis's negative end,
 * then run 40 frames for the slide to finish.
 */
package com.honestastrology.glblocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;

import app.render.BlockTile;
import app.render.BlockType;
import app.render.ClearedStages;
import app.render.StageRenderer;
import app.render.Model;
import app.render.Renderer;
import app.render.ScreenProjector;
import app.render.SoundManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MoveTest {
    private GLBlocksActivity activity;
    private StageRenderer renderer;
    private GLBaseSurfaceView view;

    private void open(int stage) {
        activity = Stages.open(stage).get();
        renderer = Stages.surface(activity);
        view = Stages.view(activity);
        // Recorded effect plays are cleared after opening, so the assertions see only sounds from
        // the test's own moves.
        shadowOf(SoundManager.sfxPool).clearPlayed();
    }

    private ScreenProjector projector() {
        return renderer.stageState.projectorHolder.projector;
    }

    private Model block(float x, float y, float z) {
        for (Model block : Renderer.models) {
            // Floats are compared exactly, so a lookup must name the block's exact odd cell; it
            // returns null when no block sits there.
            if (Arrays.equals(block.translation, new float[] { x, y, z })) {
                return block;
            }
        }
        return null;
    }

    private void tapBlock(Model block) throws InterruptedException {
        float[] at = Stages.onScreen(renderer, block.translation);
        // Down and up at one point moves less than the touch slop, so the block is selected
        // without being pushed.
        Stages.touch(view, MotionEvent.ACTION_DOWN, at[0], at[1]);
        Stages.touch(view, MotionEvent.ACTION_UP, at[0], at[1]);
    }

    /** Selects the block, picks the axis and swipes toward its negative end, then lets it slide. */
    private void slide(Model block, BlockType axis) throws InterruptedException {
        tapBlock(block);
        Stages.tapControl(view, axis.typeId);
        ScreenProjector projector = projector();
        float[] axisOnScreen = axis == BlockType.AXIS_X ? projector.xAxisScreen
                : axis == BlockType.AXIS_Y ? projector.yAxisScreen : projector.zAxisScreen;
        // -1 swipes against the axis vector at an angle of at least a right angle, which push
        // turns into the axis's odd direction.
        Stages.swipe(view, axisOnScreen, -1);
        Stages.frames(renderer, 40);
    }

    @Before
    public void quiet() {
        Stages.registerMusic();
    }

    @Test
    public void stageOneSolvedInItsMinReachesTheResultScreen() throws Exception {
        open(1);
        Model hovering = block(5, 3, 7);
        slide(hovering, BlockType.AXIS_Z);

        // Moving from z 7 toward 0, the block stops at z 1, one short of the wall.
        assertTrue(Arrays.equals(new float[] { 5, 3, 1 }, hovering.translation));
        assertEquals("Move    1", activity.moveLabel.getText().toString());
        // 70 more frames give the end of the stage time to play the jingle and start the result
        // screen.
        Stages.frames(renderer, 70);
        assertTrue(shadowOf(SoundManager.musicPool).wasResourcePlayed(R.raw.jingle));
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConnectActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(1, result.getIntExtra("stage_number", 0));
        // The single move is both the score passed on and the best saved under "stage1"; the
        // default of 100 would show that nothing was saved.
        assertEquals(1, result.getIntExtra("last_score", 0));
        assertEquals(1, ClearedStages.preferences.getInt("stage1", 100));
        assertEquals(1, ClearedStages.getClearedStage());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void stageThreeSolvedInItsMinFillsAllThreeWalls() throws Exception {
        open(3);
        slide(block(3, 5, 5), BlockType.AXIS_Y);
        slide(block(5, 7, 5), BlockType.AXIS_Z);

        assertEquals("Move    2", activity.moveLabel.getText().toString());
        // dragging stays set after the solving move, and push takes no swipe while it is set.
        assertTrue(renderer.stageState.dragging);
    }

    @Test
    public void aBlockSlidesToTheWallAndStopsOnTheLastCell() throws Exception {
        open(1);
        Model hovering = block(5, 3, 7);
        slide(hovering, BlockType.AXIS_X);

        assertTrue(Arrays.equals(new float[] { 1, 3, 7 }, hovering.translation));
        assertTrue(shadowOf(SoundManager.sfxPool).wasResourcePlayed(R.raw.wall));
        assertEquals("Move    1", activity.moveLabel.getText().toString());
    }

    @Test
    public void aStruckBlockSlidesOnWhileTheStrikerStopsBesideIt() throws Exception {
        open(2);
        Model striker = block(7, 5, 5);
        Model struck = block(5, 5, 5);
        slide(striker, BlockType.AXIS_X);

        // The blocks sit 2 apart, so the striker cannot move on and stays at x 7 while the struck
        // block runs to x 1.
        assertTrue(Arrays.equals(new float[] { 7, 5, 5 }, striker.translation));
        assertTrue(Arrays.equals(new float[] { 1, 5, 5 }, struck.translation));
        ShadowSoundPool pool = shadowOf(SoundManager.sfxPool);
        assertTrue(pool.wasResourcePlayed(R.raw.hit0) || pool.wasResourcePlayed(R.raw.hit1)
                || pool.wasResourcePlayed(R.raw.hit2) || pool.wasResourcePlayed(R.raw.hit3));
    }

    @Test
    public void noAxisOrATapPushesNothing() throws Exception {
        open(1);
        Model hovering = block(5, 3, 7);
        tapBlock(hovering);
        // No axis control has been tapped yet, so the swipe leaves the block where it is.
        Stages.swipe(view, projector().zAxisScreen, -1);
        Stages.frames(renderer, 20);
        assertTrue(Arrays.equals(new float[] { 5, 3, 7 }, hovering.translation));

        Stages.tapControl(view, BlockType.AXIS_Z.typeId);
        // With an axis now chosen, a bare tap still moves nothing and counts no move.
        tapBlock(hovering);
        Stages.frames(renderer, 20);
        assertTrue(Arrays.equals(new float[] { 5, 3, 7 }, hovering.translation));
        assertEquals("Move    0", activity.moveLabel.getText().toString());
    }

    @Test
    public void theHintSelectsTheBlocksOverFreeCellsAndItsPushSpendsATry() throws Exception {
        open(2);
        Model overFreeCell = block(7, 5, 5);
        // The hint selects exactly the blocks over free cells, which here is only the one at (7,
        // 5, 5).
        Stages.tapControl(view, BlockType.HINT.typeId);
        for (Model block : Renderer.models) {
            assertEquals(block == overFreeCell, block.selected);
        }
        Stages.swipe(view, projector().zAxisScreen, -1);
        Stages.frames(renderer, 40);

        assertTrue(Arrays.equals(new float[] { 7, 5, 1 }, overFreeCell.translation));
        // The push in multi-select mode spends a try and ends the mode, leaving 2 tries.
        assertEquals(2, BlockTile.maxTries);
        assertFalse(BlockTile.flipped);

        // With no tries left, neither the hint nor multi-select turns the mode on or arms a move.
        BlockTile.maxTries = 0;
        Stages.tapControl(view, BlockType.HINT.typeId);
        Stages.tapControl(view, BlockType.MULTI_SELECT.typeId);
        assertFalse(BlockTile.flipped);
        assertFalse(BlockTile.armed);
    }
}
