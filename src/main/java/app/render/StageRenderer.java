/*
 * Runs one game stage on the GL thread. onSurfaceCreated builds the shared game objects, and
 * onSurfaceChanged sets the viewport, the projection and the pixel size that touch mapping needs.
 * Each onDrawFrame then advances block motion, checks for the end of the stage, rebuilds the
 * matrices and draws. Touch handlers map screen points to HitGrid control indices and tag SlotPool
 * slots with the pointer holding them, and onDrawFrame repeats onTouch for held slots 0 to 5 every
 * frame. Most state is static on Renderer, Timing, SoundManager and similar classes, and
 * onSurfaceCreated must run first because the other methods dereference the fields it sets.
 */
package app.render;

import android.content.Context;
import android.content.Intent;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.Log;

import app.common.util.GameUtils;
import app.game.blocks.BlockMotion;

import com.honestastrology.glblocks.ConnectActivity;
import com.honestastrology.glblocks.GLBaseSurfaceView;
import com.honestastrology.glblocks.GLBlocksActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class StageRenderer implements GLSurfaceView.Renderer {
    public Context context;
    public GLBlocksActivity activity;
    public BlockSetup gameLogic;
    public GameRenderer stageState;
    public GlRenderer renderState;
    /**
     * Frames drawn since the last FPS measurement; reset to 0 every time fps is recomputed.
     */
    public int frameCount = 0;
    public float fps = 0;
    /**
     * Counts every FPS measurement below 48 since creation. Fast measurements do not reset it.
     */
    public int slowFrameCount = 0;

    public GLBaseSurfaceView surfaceView;

    public StageRenderer(Context context) {
        this.context = context;
    }

    /**
     * Handles a press and returns nothing. It converts pixels to normalised coordinates, sets
     * blockTable.selectedIndex to the first control that contains the point (or -1), and tags that
     * control's slot with event as its pointer id.
     */
    public void handleTouch(float x, float y, int event) {
        BlockSetup logic = this.gameLogic;
        HitGrid blockTable = logic.blockTable;
        // x maps from 0..pointX to -1..1 and y is flipped so the top edge is 1. For example, with
        // pointX 1080, x 810 gives cX = 1620/1080 - 1 = 0.5.
        float cX = (x * 2.0f / ((float) blockTable.pointX)) - 1.0f;
        float cY = ((y * -2.0f) / ((float) blockTable.pointY)) + 1.0f;
        boolean found = false;
        boolean hit = false;
        // The top strip above 0.8 holds controls 9 to 11, tested with smallRadius. The first match
        // wins.
        if (cY > 0.8f) {
            if (blockTable.isInside(9, blockTable.smallRadius, cX, cY)) {
                blockTable.selectedIndex = 9;
                hit = true;
            } else if (blockTable.isInside(10, blockTable.smallRadius, cX, cY)) {
                blockTable.selectedIndex = 10;
                hit = true;
            } else if (blockTable.isInside(11, blockTable.smallRadius, cX, cY)) {
                blockTable.selectedIndex = 11;
                hit = true;
            }
        }
        // Controls 12 to 14 use their own half-extents boxHalfWidth and boxHalfHeight around a
        // centre raised by 0.1. They are tested in the order 12, 14, 13.
        if (!hit && cX > 0.5f) {
            // On the right side, controls 4 and 5 use largeRadius and 6 to 8 use smallRadius. The
            // box tests for 12 to 14 only run if these all miss.
            if (blockTable.isInside(4, blockTable.largeRadius, cX, cY)) {
                blockTable.selectedIndex = 4;
                hit = true;
            } else if (blockTable.isInside(5, blockTable.largeRadius, cX, cY)) {
                blockTable.selectedIndex = 5;
                hit = true;
            } else if (blockTable.isInside(6, blockTable.smallRadius, cX, cY)) {
                blockTable.selectedIndex = 6;
                hit = true;
            } else if (blockTable.isInside(7, blockTable.smallRadius, cX, cY)) {
                blockTable.selectedIndex = 7;
                hit = true;
            } else if (blockTable.isInside(8, blockTable.smallRadius, cX, cY)) {
                blockTable.selectedIndex = 8;
                hit = true;
            } else if (Math.abs(blockTable.getPointX(12) - cX) < blockTable.boxHalfWidth && Math.abs(blockTable.getPointY(12) + 0.1f - cY) < blockTable.boxHalfHeight) {
                blockTable.selectedIndex = 12;
                hit = true;
            } else if (Math.abs(blockTable.getPointX(14) - cX) < blockTable.boxHalfWidth && Math.abs(blockTable.getPointY(14) + 0.1f - cY) < blockTable.boxHalfHeight) {
                blockTable.selectedIndex = 14;
                hit = true;
            } else if (Math.abs(blockTable.getPointX(13) - cX) < blockTable.boxHalfWidth && Math.abs(blockTable.getPointY(13) + 0.1f - cY) < blockTable.boxHalfHeight) {
                blockTable.selectedIndex = 13;
                hit = true;
            }
        }
        // Controls 0 to 3 are only tested in the lower left. A hit from an earlier region skips
        // this whole chain, so that selection is kept; any other miss clears the selection to -1.
        if (!hit && cX < 0.4f && cY < 0.0f) {
            if (blockTable.isInside(0, blockTable.largeRadius, cX, cY)) {
                blockTable.selectedIndex = 0;
                found = true;
            } else if (blockTable.isInside(1, blockTable.largeRadius, cX, cY)) {
                blockTable.selectedIndex = 1;
                found = true;
            } else if (blockTable.isInside(2, blockTable.largeRadius, cX, cY)) {
                blockTable.selectedIndex = 2;
                found = true;
            } else if (blockTable.isInside(3, blockTable.largeRadius, cX, cY)) {
                blockTable.selectedIndex = 3;
                found = true;
            }
            if (!found) {
                blockTable.selectedIndex = -1;
            }
        } else if (!hit) {
            blockTable.selectedIndex = -1;
        }
        // The slot records which pointer owns it, so releasePointer can free it by pointer id when
        // that finger lifts.
        if (blockTable.selectedIndex != -1) {
            Objects.requireNonNull(logic.slotPool);
            SlotPool.slots[blockTable.selectedIndex].used = true;
            SlotPool.slots[blockTable.selectedIndex].index = event;
        }
        // Indices 0 to 5 are not forwarded here, because onDrawFrame calls onTouch for them on
        // every frame while their slot is used. Everything else, including -1, is forwarded once
        // with the raw pixel coordinates.
        if (blockTable.selectedIndex < 0 || blockTable.selectedIndex > 5) {
            logic.renderer.onTouch(blockTable.selectedIndex, x, y);
        }
    }

    /**
     * Scans all 15 slots instead of stopping early, so a pointer that holds more than one slot
     * frees all of them. SlotPool.slots needs at least 15 entries.
     */
    public void releasePointer(int event) {
        Objects.requireNonNull(this.gameLogic.slotPool);
        for (int i = 0; i < 15; i++) {
            if (SlotPool.slots[i].index == event) {
                SlotPool.slots[i].used = false;
                SlotPool.slots[i].index = -1;
            }
        }
    }

    /**
     * Linear scan of the first 15 slots that returns true at the first slot tagged with pointer id
     * x, and false after all 15 miss.
     */
    public boolean isPointerActive(int x) {
        boolean active;
        Objects.requireNonNull(this.gameLogic.slotPool);
        int i = 0;
        while (true) {
            if (i >= 15) {
                active = false;
                break;
            } else if (SlotPool.slots[i].index == x) {
                active = true;
                break;
            } else {
                i++;
            }
        }
        return active;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GameRenderer logic = this.stageState;
        SlotPool pick = this.gameLogic.slotPool;
        Objects.requireNonNull(pick);
        // Held movement controls 0 to 5 fire every frame with zero coordinates, for as long as
        // their pointer stays down.
        for (int i = 0; i < 6; i++) {
            if (SlotPool.slots[i].used) {
                pick.renderer.onTouch(i, 0.0f, 0.0f);
            }
        }
        if (!logic.dragging) {
            if (logic.touchDown) {
                Renderer blockList = logic.blockList;
                // On the first frame of a move, this builds indexMap from each model that needs
                // updating to its blocker from findBlocker. Setting paused stops the map from
                // being rebuilt on later frames of the same move.
                if (!blockList.paused) {
                    ArrayList<Model> generalModels = Renderer.models;
                    HashMap<Integer, Integer> targets = new HashMap<>();
                    int size = generalModels.size();
                    for (int index = 0; index < size; index++) {
                        if (generalModels.get(index).needsUpdate) {
                            int target = BlockMotion.findBlocker(generalModels, index, generalModels.get(index).textureIndex);
                            targets.put(index, target);
                        }
                    }
                    Renderer.indexMap = targets;
                    blockList.paused = true;
                }
            }
            Renderer blockList2 = logic.blockList;
            Objects.requireNonNull(blockList2);
            boolean endFlag = Renderer.indexMap.isEmpty();
            boolean endFlag2;
            if (endFlag) {
                blockList2.paused = false;
                endFlag2 = true;
            } else {
                // The loop iterates over a clone's key set because the body adds entries to
                // indexMap, which would break iteration over the live map. Keys added this way are
                // first visited on the next frame.
                Renderer.iterator = ((HashMap) Renderer.indexMap.clone()).keySet().iterator();
                // Only the first block that is still moving in this frame runs the refresh step
                // below, which then clears the flag. As a result, a move is counted once per frame
                // however many blocks slide.
                blockList2.needsRefresh = true;
                while (Renderer.iterator.hasNext()) {
                    int index = ((Integer) Renderer.iterator.next()).intValue();
                    int baseValue = Renderer.indexMap.get(index);
                    ArrayList<Model> generalModels2 = Renderer.models;
                    float[] baseArr = Difficulty.baseValues;
                    int type = generalModels2.get(index).textureIndex;
                    int axis = BlockMotion.axisOf(type);
                    boolean stopped;
                    // Without a blocker (-1), an even texture index stops at the stage bound
                    // baseArr[axis] and an odd one stops at 0. With a blocker, the block stops
                    // against the blocker's coordinate on the same axis.
                    if (baseValue == -1) {
                        if (type % 2 == 0) {
                            stopped = !BlockMotion.canMove(generalModels2.get(index).translation[axis], baseArr[axis], true);
                        } else {
                            stopped = !BlockMotion.canMove(generalModels2.get(index).translation[axis], 0.0f, true);
                        }
                    } else {
                        stopped = !BlockMotion.canMove(generalModels2.get(index).translation[axis], generalModels2.get(baseValue).translation[axis], false);
                    }
                    // Stopped models are only queued in visibleIds here. They leave indexMap after
                    // the loop, so the map is not shrunk mid-iteration.
                    if (stopped) {
                        Model general = generalModels2.get(index);
                        if (!general.isBarrier) {
                            // snap the moving axis to the grid, keep the other two
                            int moveAxis = BlockMotion.axisOf(general.textureIndex);
                            int newIndex = GameUtils.wrapAxis(moveAxis + 1);
                            int newSecond = GameUtils.wrapAxis(moveAxis - 1);
                            // Only the moving axis is rounded. For example, a block that stopped
                            // at 3.96 snaps to 4.
                            float gx = (float) Math.round(general.translation[moveAxis]);
                            float gy = general.translation[newIndex];
                            float gz = general.translation[newSecond];
                            float[] newTranslation = new float[3];
                            newTranslation[moveAxis] = gx;
                            newTranslation[newIndex] = gy;
                            newTranslation[newSecond] = gz;
                            general.translation = newTranslation;
                            general.needsUpdate = false;
                        } else {
                            general.needsUpdate = false;
                        }
                        generalModels2.get(index).drawn = true;
                        Renderer.visibleIds.add(index);
                        // Stopping without a blocker plays effect 6. Hitting a blocker plays a
                        // random track instead.
                        int sound = 6;
                        if (baseValue > -1) {
                            sound = SoundManager.randomTrack();
                            // The blocker inherits the mover's texture index, and so its
                            // direction. Unless it has already been drawn, it joins indexMap with
                            // its own blocker, so the chain continues on the following frames.
                            generalModels2.get(baseValue).setTextureIndex(generalModels2.get(index).textureIndex);
                            int newIndex2 = BlockMotion.findBlocker(generalModels2, baseValue, generalModels2.get(baseValue).textureIndex);
                            if (!generalModels2.get(baseValue).drawn) {
                                Renderer.indexMap.put(baseValue, newIndex2);
                            }
                        }
                        SoundManager.playEffect(sound);
                    } else {
                        Model general2 = generalModels2.get(index);
                        // A block still moving advances by Model.defaultScale along the axis and
                        // sign given by its texture index: 0 and 1 are plus and minus x, 2 and 3
                        // are y, 4 and 5 are z. At 0.18 it covers one unit in about six frames.
                        // Other indices do not move.
                        switch (general2.textureIndex) {
                            case 0:
                                general2.translation[0] = general2.getX() + Model.defaultScale;
                                break;
                            case 1:
                                general2.translation[0] = general2.getX() - Model.defaultScale;
                                break;
                            case 2:
                                general2.translation[1] = general2.getY() + Model.defaultScale;
                                break;
                            case 3:
                                general2.translation[1] = general2.getY() - Model.defaultScale;
                                break;
                            case 4:
                                general2.translation[2] = general2.getZ() + Model.defaultScale;
                                break;
                            case 5:
                                general2.translation[2] = general2.getZ() - Model.defaultScale;
                                break;
                        }
                        // Runs once per frame while blocks move. When pending is set, time rises by
                        // 0.2 each frame; starting from 0, the ninth frame crosses 1.7. Crossing
                        // it counts one move, posts the label update to the activity instead of
                        // writing views from this thread, and clears pending so the move is counted
                        // once.
                        if (blockList2.needsRefresh) {
                            blockList2.frame++;
                            if (blockList2.pending) {
                                blockList2.time += 0.2f;
                                if (blockList2.time > 1.7f) {
                                    Timing.frame++;
                                    GLBlocksActivity mainUiThread = AppHolder.instance.activity;
                                    mainUiThread.handler.post(new UiUpdater(mainUiThread));
                                    blockList2.pending = false;
                                }
                            }
                            blockList2.needsRefresh = false;
                        }
                    }
                }
                if (!Renderer.visibleIds.isEmpty()) {
                    int size2 = Renderer.visibleIds.size();
                    for (int index2 = 0; index2 < size2; index2++) {
                        Renderer.indexMap.remove(Renderer.visibleIds.get(index2));
                    }
                }
                Renderer.visibleIds.clear();
                // Once every block has stopped, the controls unpause and dirtyFlag is recomputed.
                // That value becomes moveMode a few lines below on a later frame.
                if (Renderer.indexMap.isEmpty()) {
                    blockList2.paused = false;
                    Renderer.indexMap.clear();
                    Renderer.dirtyFlag = Renderer.updateVisibility();
                }
                endFlag2 = Renderer.indexMap.isEmpty();
            }
            // touchDown stays set while any block is still moving, so the motion step keeps
            // running on the next frames.
            if (endFlag2) {
                logic.touchDown = false;
            }
            // moveMode plays a sound at volume 0.2, selects every model and sets dragging. From
            // then on the motion step is skipped and pickCount counts frames instead.
            if (logic.moveMode) {
                SoundManager.musicPool.play(SoundManager.unusedCount, 0.2f, 0.2f, 0, 0, 1.0f);
                Objects.requireNonNull(logic.blockList);
                int modelTotal = Renderer.models.size();
                for (int i2 = 0; i2 < modelTotal; i2++) {
                    Renderer.models.get(i2).selected = true;
                }
                TargetSelector.dragging = false;
                logic.dragging = true;
            } else {
                this.stageState.moveMode = Renderer.dirtyFlag;
            }
        } else {
            logic.pickCount++;
        }
        // Only a count of exactly 60 triggers this, so the end of the stage runs once even though
        // pickCount keeps rising.
        if (this.stageState.pickCount == 60) {
            GLBlocksActivity app = AppHolder.instance.activity;
            Objects.requireNonNull(app);
            int moves = Timing.frame;
            int stage = GLBlocksActivity.stageNumber;
            // The stage counts as cleared only if the moves are within the stage's limit. The
            // highest cleared stage and the per-stage best are saved with commit, which writes
            // synchronously.
            if (moves <= StageCells.getColumn(stage)) {
                if (stage > ClearedStages.getClearedStage()) {
                    ClearedStages.preferences.edit().putInt("cleared_stage", stage).commit();
                }
                // A missing best defaults to 100. For example, 12 moves against no stored value
                // writes 12.
                int stageStat = ClearedStages.preferences.getInt("stage" + String.valueOf(stage), 100);
                if (moves < stageStat) {
                    ClearedStages.preferences.edit().putInt("stage" + String.valueOf(stage), moves).commit();
                    ClearedStages.clearedStages.put(stage, moves);
                }
            }
            // The result screen opens with the stage number and the move count whether or not the
            // stage was cleared, and this activity finishes.
            int lastScore = Timing.frame;
            app.resultIntent = new Intent(app, ConnectActivity.class);
            app.resultIntent.putExtra("stage_number", GLBlocksActivity.stageNumber);
            app.resultIntent.putExtra("last_score", lastScore);
            ConnectActivity.stageEnded = true;
            app.transitioning = true;
            app.startActivity(app.resultIntent);
            app.finish();
        }
        Renderer blockList3 = this.stageState.blockList;
        float[] v = this.stageState.engine.getView();
        float[] p = this.stageState.engine.getProjection();
        Objects.requireNonNull(blockList3);
        blockList3.computeMvp(v, p, Renderer.models);
        Renderer blockList4 = this.stageState.blockList;
        float[] v2 = this.stageState.engine.getView();
        float[] p2 = this.stageState.engine.getProjection();
        Objects.requireNonNull(blockList4);
        // transparentModels is indexed in step with models, so models must have at least as many
        // entries. While dragging, each selected model's overlay shares its translation array and
        // takes currentRotation as rotation. The rest are parked at eyePosition.
        if (Renderer.models.size() != 0) {
            int size3 = Renderer.transparentModels.size();
            for (int i = 0; i < size3; i++) {
                if (Renderer.models.get(i).selected && TargetSelector.dragging) {
                    Renderer.transparentModels.get(i).translation = Renderer.models.get(i).translation;
                    Renderer.transparentModels.get(i).rotation = TargetSelector.currentRotation;
                } else {
                    Renderer.transparentModels.get(i).translation = Renderer.eyePosition;
                }
            }
        }
        ArrayList<Model> transparentModels = Renderer.transparentModels;
        int transparentCount = transparentModels.size();
        for (int i = 0; i < transparentCount; i++) {
            // Overlays at z 250 skip the matrix work. The view is cloned per model because
            // applyModelTransform writes into it, and the stored matrix is projection times the
            // transformed view.
            if (transparentModels.get(i).getZ() != 250.0f) {
                float[] modelMatrix = new float[16];
                float[] viewMatrix = v2.clone();
                blockList4.applyModelTransform(transparentModels, viewMatrix, i);
                Matrix.multiplyMM(modelMatrix, 0, p2, 0, viewMatrix, 0);
                Model general3 = transparentModels.get(i);
                Objects.requireNonNull(general3);
                general3.modelMatrix = modelMatrix.clone();
            }
        }
        blockList4.computeMvp(v2, p2, Renderer.opaqueModels);
        GlRenderer geometric = this.renderState;
        Objects.requireNonNull(geometric);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        Renderer blockList5 = geometric.textureShader.blockList;
        // Passes 0 and 1 of the block list draw before the transparent overlays and the two opaque
        // models.
        blockList5.drawAll(0);
        blockList5.drawAll(1);
        // brightness follows |cos(0.08·n)|, which repeats about every 39 frames (π/0.08).
        // Resetting the counter after 5000 keeps the argument small, at the cost of one jump in
        // phase.
        TexturedSprite.brightness = Math.abs((float) Math.cos(TexturedSprite.drawCount * 0.08d));
        TexturedSprite.drawCount++;
        if (TexturedSprite.drawCount > 5000) {
            TexturedSprite.drawCount = 0;
        }
        Objects.requireNonNull(geometric.textureShader.blockList);
        ArrayList<Model> transparentModels2 = Renderer.transparentModels;
        int modelCount = transparentModels2.size();
        for (int i = 0; i < modelCount; i++) {
            transparentModels2.get(i).drawAll();
        }
        // opaqueModels needs at least two entries, and entry 1 is drawn before entry 0.
        Renderer.opaqueModels.get(1).drawAll();
        Renderer.opaqueModels.get(0).drawAll();
        Objects.requireNonNull(geometric.background);
        // With depth testing off, the tiles draw over the scene regardless of depth.
        // Testing is turned back on for the next frame.
        GLES20.glDisable(GL10.GL_DEPTH_TEST);
        for (int i = 0; i < DialogManager.tileCount; i++) {
            DialogManager.tiles[i].draw();
        }
        GLES20.glEnable(GL10.GL_DEPTH_TEST);
        // playCount is cleared once per frame, so any per-frame sound count starts from 0 again.
        SoundManager.playCount = 0;
        long now = System.currentTimeMillis();
        Timing.elapsed = now;
        // About every 3 seconds, fps is set to frames·1000 divided by the elapsed milliseconds.
        // For example, 150 frames in 3000 ms gives 50.
        if (now - Timing.startTime > 3000) {
            int frames = this.frameCount;
            long measuredAt = System.currentTimeMillis();
            Timing.elapsed = measuredAt;
            float fps2 = (float) (frames * 1000) / (measuredAt - Timing.startTime);
            Timing.speed = fps2;
            Timing.startTime = measuredAt;
            this.fps = fps2;
            this.frameCount = 0;
            Log.e("FPS", String.valueOf(fps2));
            Log.e("velocity", String.valueOf(Model.defaultScale));
            // after repeated slow measurements, move blocks and camera in bigger steps
            if (this.fps < 48.0f) {
                int slowFrames = this.slowFrameCount + 1;
                this.slowFrameCount = slowFrames;
                // On the fourth slow measurement and every one after it, blocks step 0.25 instead
                // of 0.18 per frame and the camera turns 0.03 instead of 0.02 per call.
                if (slowFrames > 3) {
                    Model.defaultScale = 0.25f;
                    ViewController.angleStep = 0.03d;
                }
            }
        }
        // The counter rises after the measurement, so the frame that measures counts toward the
        // next window.
        this.frameCount++;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int w, int h) {
        // Called with the surface size in pixels, after onSurfaceCreated and again whenever the
        // size changes.
        GLES20.glViewport(0, 0, w, h);
        GlRenderer geometric = this.renderState;
        Objects.requireNonNull(geometric);
        geometric.viewport = new int[]{0, 0, w, h};
        GlRenderer geometric2 = this.renderState;
        float width = (float) w;
        float height = (float) h;
        // The frustum spans -aspect to aspect in x and -1 to 1 in y, with its near plane at 3 and
        // far plane at 200. Multiplying by the identity leaves the frustum unchanged. For example,
        // 1080 by 1920 gives aspect 0.5625.
        float aspect = width / height;
        geometric2.scale = aspect;
        float[] identityMatrix = new float[16];
        float[] frustumMatrix = new float[16];
        Matrix.setIdentityM(identityMatrix, 0);
        Matrix.frustumM(frustumMatrix, 0, -aspect, aspect, -1.0f, 1.0f, 3.0f, 200.0f);
        Matrix.multiplyMM(geometric2.projection, 0, identityMatrix, 0, frustumMatrix, 0);
        HitGrid pick = this.gameLogic.blockTable;
        // handleTouch divides by these pixel sizes, so touches before the first surface change
        // would use whatever values HitGrid starts with.
        pick.pointX = width;
        pick.pointY = height;
        pick.scale = aspect;
        GameRenderer stage = this.stageState;
        stage.engine.updateView();
        // The projector copies the scene's current matrices and viewport, and both its selection
        // indices are reset to -1.
        ScreenProjector projector = stage.projectorHolder.projector;
        projector.projectionMatrix = projector.scene.getView();
        projector.viewport = projector.scene.viewport;
        projector.viewMatrix = projector.scene.getProjection();
        ScreenProjector.selectedIndex = -1;
        projector.previousIndex = -1;
        Log.e("geometric calculator", "geo initialize");
        stage.updateMatrices();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        Context context2 = this.context;
        this.renderState = new GlRenderer();
        this.stageState = new GameRenderer(context2, this.renderState);
        this.gameLogic = new BlockSetup(this.stageState, this.renderState);
        this.renderState.textureShader = this.stageState;
        this.renderState.background = DialogManager.instance;
        this.renderState.camera = new Camera();
        this.activity = AppHolder.instance.activity;
        GLBaseSurfaceView view = AppHolder.instance.view;
        this.surfaceView = view;
        view.setTouchEventEnable(true);
        Model.defaultScale = 0.18f;
        GLBlocksActivity activity = this.activity;
        activity.handler.post(new UiUpdater(activity));
    }
}
