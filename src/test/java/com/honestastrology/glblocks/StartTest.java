/*
 * Robolectric tests of the launch list and of stage 1 as built. They cover the list rows and the
 * click that opens a stage, the models, tiles and labels the renderer sets up, a held camera
 * control, and tap selection of blocks. A stage is opened and its surface created through the
 * Stages helper. After that, the checks read static collections on Renderer, Scene, DialogManager
 * and Camera. Touches go through Stages.touch, which waits for the GL thread to handle each one
 * before returning.
 */
package com.honestastrology.glblocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.ListView;

import app.render.BlockTile;
import app.render.BlockType;
import app.render.Camera;
import app.render.DialogManager;
import app.render.Difficulty;
import app.render.StageRenderer;
import app.render.Model;
import app.render.PlainModel;
import app.render.Renderer;
import app.render.Scene;
import app.render.SoundTile;
import app.render.TexturedSprite;
import app.render.ToggleTile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsTheStagesAndOpensTheChosenOne() {
        Stages.registerMusic();
        StageListView list = Robolectric.buildActivity(StageListView.class).setup().get();
        ListView stages = list.findViewById(R.id.stage_list);
        // There is one row per entry of Difficulty.STAGES. With nothing saved, stage 1 shows a
        // dash for its best.
        assertEquals(Difficulty.STAGES.length, stages.getCount());
        for (int i = 0; i < stages.getCount(); i++) {
            System.out.println(stages.getItemAtPosition(i));
        }
        assertEquals("STAGE 1   Best -", stages.getItemAtPosition(0));

        // Clicking position 0 starts the stage activity with stage_number 1.
        stages.performItemClick(null, 0, 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(GLBlocksActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("stage_number", 0));
    }

    @Test
    public void stageOneBuildsItsSceneAndLabels() {
        GLBlocksActivity activity = Stages.open(1).get();
        Stages.surface(activity);

        assertTrue(Renderer.opaqueModels.get(0) instanceof PlainModel);
        assertTrue(Renderer.opaqueModels.get(1) instanceof PlainModel);
        // Next to the opaque models, the renderer holds Difficulty.count block models and as many
        // transparent ones.
        assertEquals(Difficulty.count, Renderer.models.size());
        assertEquals(Difficulty.count, Renderer.transparentModels.size());
        // assertSame: the first transparent model holds the template's index groups object itself,
        // not an equal copy.
        assertSame(Renderer.scene.template.indexGroups, Renderer.transparentModels.get(0).indexGroups);
        TexturedSprite skin = Scene.sprites.get(Difficulty.spriteId);
        // positions holds x, y, z per block, so block i's z is at i * 3 + 2, which is index 5 for
        // block 1. Each block also carries the skin sprite's texture ids.
        for (int i = 0; i < Difficulty.count; i++) {
            Model block = Renderer.models.get(i);
            assertEquals(Difficulty.positions[i * 3 + 2], block.translation[2], 0.0f);
            assertTrue(Arrays.equals(skin.textureIds, ((TexturedSprite) block).textureIds));
        }
        // There are 15 tiles, indexed by block type id, with a toggle at 7, the sound tile at 11
        // and a block tile at 14.
        assertEquals(15, DialogManager.tiles.length);
        assertTrue(DialogManager.tiles[7] instanceof ToggleTile);
        assertTrue(DialogManager.tiles[11] instanceof SoundTile);
        assertTrue(DialogManager.tiles[14] instanceof BlockTile);

        // The stage label puts four blank lines above the title. Stage 1 starts at 0 moves, with a
        // minimum of 1 and a limit of 3.
        assertEquals(" \n \n \n \nSTAGE 1", activity.stageLabel.getText().toString());
        assertEquals("Move    0", activity.moveLabel.getText().toString());
        assertEquals("Min      1\nLimit  3", activity.limitLabel.getText().toString());
    }

    @Test
    public void aHeldCameraControlTurnsTheCameraEachFrameUntilReleased() throws Exception {
        GLBlocksActivity activity = Stages.open(1).get();
        StageRenderer renderer = Stages.surface(activity);
        GLBaseSurfaceView view = Stages.view(activity);
        float[] p = BlockType.TURN_LEFT.position;
        // BlockType positions run from -1 to 1 with y up. This maps them to pixels with y down, so
        // (0, 0) lands at (540, 960) and (-1, 1) at the top-left corner.
        float x = (p[0] + 1.0f) * Stages.WIDTH / 2;
        float y = (1.0f - p[1]) * Stages.HEIGHT / 2;

        Stages.touch(view, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 0; i < 3; i++) {
            // tempPosition is cloned because the camera changes that array in place. Each frame
            // while the control is held must move it.
            float[] before = Camera.tempPosition.clone();
            Stages.frames(renderer, 1);
            assertFalse(Arrays.equals(before, Camera.tempPosition));
        }
        // After the release, three more frames must leave the camera where it stopped.
        Stages.touch(view, MotionEvent.ACTION_UP, x, y);
        float[] released = Camera.tempPosition.clone();
        Stages.frames(renderer, 3);
        assertTrue(Arrays.equals(released, Camera.tempPosition));
    }

    @Test
    public void aTapSelectsABlockOutsideTheWallsAndNothingElse() throws Exception {
        GLBlocksActivity activity = Stages.open(1).get();
        StageRenderer renderer = Stages.surface(activity);
        GLBaseSurfaceView view = Stages.view(activity);
        Model hovering = Renderer.models.get(Difficulty.count - 1);
        Model inWall = Renderer.models.get(0);

        // A press on model 0's screen point and one near the left edge at mid-height must both
        // leave every block unselected.
        float[] wallBlock = Stages.onScreen(renderer, inWall.translation);
        Stages.touch(view, MotionEvent.ACTION_DOWN, wallBlock[0], wallBlock[1]);
        Stages.touch(view, MotionEvent.ACTION_DOWN, 40, Stages.HEIGHT / 2);
        for (Model block : Renderer.models) {
            assertFalse(block.selected);
        }

        // The last model, pressed at its own screen point, is selected, while model 0 stays
        // unselected.
        float[] free = Stages.onScreen(renderer, hovering.translation);
        Stages.touch(view, MotionEvent.ACTION_DOWN, free[0], free[1]);
        assertTrue(hovering.selected);
        assertFalse(inWall.selected);
    }
}
