/*
 * Builds the 3D game scene and turns touches into selections. The constructor loads textures and
 * the shared Scene, then fills Renderer's static lists: Difficulty.count bars sharing one template
 * mesh, a wall cube and a board plane sized from Difficulty.boardSize, one textured cube per block
 * at Difficulty.positions, and a grid of light positions with pick and expected counts. onTouch
 * either selects a screen tile or casts a ray from the touch point and marks the nearest block
 * close to it. updateMatrices refreshes the projector's matrices and the on-screen directions of
 * the three axes.
 */
package app.render;

import android.content.Context;
import android.opengl.GLU;
import android.util.Log;
import android.view.MotionEvent;

import com.honestastrology.glblocks.GLBaseSurfaceView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

public class GameRenderer
{
    public GlRenderer engine;
    public DialogManager scene;
    public ProjectorHolder projectorHolder;
    public Renderer blockList;
    public boolean touchDown;
    public boolean moveMode;
    public boolean dragging;
    public int pickCount;
    public GameRenderer(final Context ctx, final GlRenderer engine) {
        this.touchDown = false;
        this.moveMode = false;
        this.dragging = false;
        this.pickCount = 0;
        this.engine = engine;
        // StateInitializer and TextureLoader are created and discarded, so only the effects of
        // their constructors matter here.
        new StateInitializer();
        final long startTime = System.currentTimeMillis();
        new TextureLoader(ctx);
        Renderer.scene = new Scene(ctx);
        Renderer.models = new ArrayList<Model>();
        Renderer.indexMap = new HashMap<>();
        Renderer.visibleIds = new ArrayList<>();
        final Scene scene = Renderer.scene;
        Objects.requireNonNull(scene);
        // Each bar is its own drawable but shares the template's index, position and normal groups
        // instead of copying them. Each is stretched five times along z and placed at 0, 7, 250.
        final ArrayList<Model> crosshairs = new ArrayList<Model>();
        for (int i = 0; i < Difficulty.count; ++i) {
            crosshairs.add(new NamedDrawable("axisbar"));
            ((NamedDrawable)crosshairs.get(i)).indexGroups = scene.template.indexGroups;
            ((NamedDrawable)crosshairs.get(i)).positionGroups = scene.template.positionGroups;
            ((NamedDrawable)crosshairs.get(i)).normalGroups = scene.template.normalGroups;
            crosshairs.get(i).setMaterials(scene.template.materialOverrides);
            crosshairs.get(i).scale = new float[] { 1.0f, 1.0f, 5.0f };
            crosshairs.get(i).rotation = new float[] { 0.0f, 0.0f, 0.0f, 1.0f };
            crosshairs.get(i).translation = new float[] { 0.0f, 7.0f, 250.0f };
        }
        Renderer.transparentModels = crosshairs;
        final Scene scene2 = Renderer.scene;
        Objects.requireNonNull(scene2);
        final ArrayList<Model> walls = new ArrayList<Model>();
        try {
            // Both models come from the Scene loader, and the code below expects the wall cube at
            // index 0 and the board at index 1.
            walls.add((NamedDrawable)scene2.loader.loadModel(scene2.context, "bluecubewall.obj"));
            walls.add((NamedDrawable)scene2.loader.loadModel(scene2.context, "testboard.obj"));
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        // Centred on the board; scale holds the half-size plus 0.15 per axis, e.g. board 8 gives
        // 4.15.
        walls.get(0).scale = new float[] { Difficulty.boardSize[0] / 2.0f + 0.15f, Difficulty.boardSize[1] / 2.0f + 0.15f, Difficulty.boardSize[2] / 2.0f + 0.15f };
        walls.get(0).rotation = new float[] { 0.0f, 0.0f, 0.0f, 1.0f };
        walls.get(0).translation = new float[] { Difficulty.boardSize[0] / 2.0f, Difficulty.boardSize[1] / 2.0f, Difficulty.boardSize[2] / 2.0f };
        // The board plane gets the half-size plus 0.01 on x and z, a smaller margin than the
        // cube's 0.15. It is centred on x and y and sits just below z = 0.
        walls.get(1).scale = new float[] { Difficulty.boardSize[0] / 2.0f + 0.01f, 1.0f, Difficulty.boardSize[2] / 2.0f + 0.01f };
        walls.get(1).rotation = new float[] { 90.0f, 1.0f, 0.0f, 0.0f };
        walls.get(1).translation = new float[] { Difficulty.boardSize[0] / 2.0f, Difficulty.boardSize[1] / 2.0f, -0.1f };
        Renderer.opaqueModels = walls;
        Objects.requireNonNull(Renderer.scene);
        final ArrayList<Model> blocks = new ArrayList<Model>();
        // Every block uses the same sprite, picked once from Scene.sprites by Difficulty.spriteId.
        final int chosenSprite = Difficulty.spriteId;
        for (int j = 0; j < Difficulty.count; ++j) {
            blocks.add(new TexturedSprite("cube"));
            final TexturedSprite sprite = (TexturedSprite)blocks.get(j);
            final TexturedSprite chosen = Scene.sprites.get(chosenSprite);
            Objects.requireNonNull(sprite);
            sprite.colors = new ArrayList<float[]>();
            // Each block gets its own copy of every 13-value frame colour, so changing one block's
            // colours does not reach the shared frameColors list or other blocks.
            for (int m = 0; m < TexturedSprite.frameColors.size(); ++m) {
                final float[] data = { TexturedSprite.frameColors.get(m)[0], TexturedSprite.frameColors.get(m)[1], TexturedSprite.frameColors.get(m)[2], TexturedSprite.frameColors.get(m)[3], TexturedSprite.frameColors.get(m)[4], TexturedSprite.frameColors.get(m)[5], TexturedSprite.frameColors.get(m)[6], TexturedSprite.frameColors.get(m)[7], TexturedSprite.frameColors.get(m)[8], TexturedSprite.frameColors.get(m)[9], TexturedSprite.frameColors.get(m)[10], TexturedSprite.frameColors.get(m)[11], TexturedSprite.frameColors.get(m)[12] };
                sprite.colors.add(data);
            }
            // Texture ids and bitmaps are shared by reference with the chosen sprite, not copied.
            sprite.textureIds = chosen.textureIds;
            sprite.bitmaps = chosen.bitmaps;
            blocks.get(j).scale = new float[] { 1.0f, 1.0f, 1.0f };
            blocks.get(j).rotation = new float[] { 0.0f, 0.0f, 0.0f, 1.0f };
            final Model model = blocks.get(j);
            // Difficulty.positions packs x, y, z per block, so block j reads indexes 3j to 3j+2;
            // for example, block 2 reads 6, 7 and 8.
            final float x = Difficulty.positions[j * 3];
            final float y = Difficulty.positions[j * 3 + 1];
            final float z = Difficulty.positions[j * 3 + 2];
            final float[] translation = model.translation;
            translation[0] = x;
            translation[1] = y;
            translation[2] = z;
        }
        Renderer.models = blocks;
        // steps is half the board's x size, truncated, and pickCount is its square; for example,
        // board 8 gives steps 4 and pickCount 16.
        final int steps = (int)Difficulty.boardSize[0] / 2;
        Renderer.pickCount = (int)Math.pow(steps, 2.0);
        // With steps 4 and pickCount 16, layout 1 gives 16, layout 2 gives 16*2-4 = 28, layout 3
        // gives 48-12+1 = 37, and any other layout gives 0.
        switch (Difficulty.layout) {
            case 1: {
                Renderer.expectedCount = Renderer.pickCount;
                break;
            }
            case 2: {
                Renderer.expectedCount = Renderer.pickCount * 2 - steps;
                break;
            }
            case 3: {
                Renderer.expectedCount = Renderer.pickCount * 3 - steps * 3 + 1;
                break;
            }
            default: {
                Renderer.expectedCount = 0;
                break;
            }
        }
        Renderer.lightPositions = new ArrayList<float[]>(Renderer.pickCount);
        // Adds one x, y pair per 2-by-2 cell at odd coordinates, row by row with x varying
        // fastest. For example, steps 2 gives (1,1), (3,1), (1,3), (3,3), so the list ends up
        // pickCount long.
        for (int n = 0; n < steps; ++n) {
            for (int k = 0; k < steps; ++k) {
                final float[] data2 = { k * 2.0f + 1.0f, n * 2.0f + 1.0f };
                Renderer.lightPositions.add(data2);
            }
        }
        Renderer.updateVisibility();
        Renderer.dirtyFlag = false;
        final long duration = System.currentTimeMillis() - startTime;
        // Logs the load time in milliseconds at error level under the tag loading_time.
        Log.e("loading_time", "rap " + String.valueOf(duration));
        this.blockList = Renderer.instance;
        this.projectorHolder = new ProjectorHolder(this.engine);
    }
    
    /**
     * A blockIndex above -1 means a screen tile was touched, so that tile is selected and the
     * matrices are refreshed. Otherwise the touch picks a block in the 3D scene. blockIndex is
     * returned unchanged in both cases.
     */
    public int onTouch(final int blockIndex, final float touchX, final float touchY) {
        if (blockIndex > -1) {
            DialogManager.tiles[blockIndex].select();
            this.updateMatrices();
        }
        else {
            final ProjectorHolder sensor = this.projectorHolder;
            final ArrayList<Model> models = Renderer.models;
            Objects.requireNonNull(sensor);
            // Picking happens only on a touch down.
            if (GLBaseSurfaceView.getEventAction() == MotionEvent.ACTION_DOWN) {
                final ScreenProjector projector = sensor.projector;
                // Screen y grows downward while OpenGL window y grows upward, so the touch y is
                // flipped against the viewport height.
                final float y = projector.viewport[3] - touchY;
                final float[] nearCoords = new float[4];
                final float[] farCoords = new float[4];
                // Unprojecting at window depth 0 and 1 gives points on the near and far planes.
                // Dividing by w below turns them into the 3D points that define the picking ray.
                GLU.gluUnProject(touchX, y, 0.0f, projector.projectionMatrix, 0, projector.viewMatrix, 0, projector.viewport, 0, nearCoords, 0);
                GLU.gluUnProject(touchX, y, 1.0f, projector.projectionMatrix, 0, projector.viewMatrix, 0, projector.viewport, 0, farCoords, 0);
                final float[] rayOrigin = { nearCoords[0] / nearCoords[3], nearCoords[1] / nearCoords[3], nearCoords[2] / nearCoords[3] };
                final float[] rayEnd = { farCoords[0] / farCoords[3], farCoords[1] / farCoords[3], farCoords[2] / farCoords[3] };
                final float[] rayDir = { rayEnd[0] - rayOrigin[0], rayEnd[1] - rayOrigin[1], rayEnd[2] - rayOrigin[2] };
                final float dirLen = VectorMath.dot(rayDir, rayDir);
                projector.hitDistances = new HashMap<>();
                final int size = models.size();
                boolean neverHit = true;
                boolean firstCheck = true;
                for (int index = 0; index < size; ++index) {
                    // Barrier models and models already picked are skipped and cannot be selected.
                    if (!models.get(index).isBarrier && !models.get(index).isPicked()) {
                        final float[] worldPos = models.get(index).translation;
                        final float[] worldPointCopy = VectorMath.subtract(worldPos, rayOrigin);
                        final float pointLen = VectorMath.dot(worldPointCopy, worldPointCopy);
                        final float originDot = VectorMath.dot(rayDir, worldPointCopy);
                        // squared distance of the block from the picking ray
                        final float perpDist = pointLen - originDot * originDot / dirLen;
                        // The straight distance from the ray origin, used to choose among blocks
                        // that all lie close to the ray.
                        final float euclideanDist = (float)Math.sqrt(worldPointCopy[2] * worldPointCopy[2] + (worldPointCopy[1] * worldPointCopy[1] + worldPointCopy[0] * worldPointCopy[0]));
                        // A block is hit when its squared distance from the ray is under 2, about
                        // 1.41 units. For example, a block 1 unit off the ray gives 1 and is hit,
                        // while one 1.5 off gives 2.25 and is not.
                        if (2.0f > perpDist) {
                            projector.hitDistances.put(index, euclideanDist);
                            neverHit = false;
                        }
                        // minDepth and minDistance track the smallest values over every candidate,
                        // hit or not, starting from the first candidate checked.
                        if (firstCheck) {
                            projector.minDepth = perpDist;
                            projector.minDistance = euclideanDist;
                            firstCheck = false;
                        }
                        if (projector.minDepth > perpDist) {
                            projector.minDepth = perpDist;
                        }
                        if (projector.minDistance > euclideanDist) {
                            projector.minDistance = euclideanDist;
                        }
                    }
                }
                if (!neverHit) {
                    // Starts from any hit and keeps the one nearest the ray origin. Because the
                    // comparison is strict, a tie keeps the earlier entry in HashMap iteration
                    // order.
                    final Iterator<Integer> hitIter = projector.hitDistances.keySet().iterator();
                    if (hitIter.hasNext()) {
                        final Integer first = hitIter.next();
                        float minDist = projector.hitDistances.get(first);
                        // The old selection is remembered before selectedIndex changes so it can
                        // be cleared below. This happens only when something was hit, so a miss
                        // leaves both values unchanged.
                        projector.previousIndex = ScreenProjector.selectedIndex;
                        ScreenProjector.selectedIndex = first;
                        while (hitIter.hasNext()) {
                            final Integer category = hitIter.next();
                            if (minDist > projector.hitDistances.get(category)) {
                                minDist = projector.hitDistances.get(category);
                                ScreenProjector.selectedIndex = category;
                            }
                        }
                    }
                    if (ScreenProjector.selectedIndex > -1) {
                        // In single-select mode the previous block is updated, deselected and, if
                        // visible, given shader state 1. If it is the same block as the new hit,
                        // it is selected again just below.
                        if (projector.previousIndex > -1 && !ScreenProjector.multiSelect) {
                            models.get(projector.previousIndex).update();
                            models.get(projector.previousIndex).selected = false;
                            // The cast holds for the models built in the constructor, since every
                            // one is a TexturedSprite.
                            final TexturedSprite texModel = (TexturedSprite)models.get(projector.previousIndex);
                            if (texModel.visible) {
                                texModel.shaderState = 1;
                            }
                        }
                        // In multi-select mode a touch toggles the hit block: a selected one is
                        // cleared as above, an unselected one is marked selected, and other
                        // selections stay as they are.
                        if (ScreenProjector.multiSelect) {
                            if (models.get(ScreenProjector.selectedIndex).selected) {
                                models.get(ScreenProjector.selectedIndex).update();
                                models.get(ScreenProjector.selectedIndex).selected = false;
                                final TexturedSprite texModel2 = (TexturedSprite)models.get(ScreenProjector.selectedIndex);
                                if (texModel2.visible) {
                                    texModel2.shaderState = 1;
                                }
                            }
                            else {
                                models.get(ScreenProjector.selectedIndex).selected = true;
                            }
                        }
                        else {
                            models.get(ScreenProjector.selectedIndex).selected = true;
                        }
                    }
                }
            }
            return blockIndex;
        }
        return blockIndex;
    }
    
    /**
     * Refreshes the engine view and copies it into the projector as its projection matrix. It then
     * projects points one unit from the camera target along z, x and y to find where each axis
     * points on screen, relative to the viewport centre.
     */
    public void updateMatrices() {
        this.engine.updateView();
        final ProjectorHolder projSys = this.projectorHolder;
        projSys.projector.projectionMatrix = projSys.projector.scene.getView();
        final ProjectorHolder projSys2 = this.projectorHolder;
        Objects.requireNonNull(projSys2.projector.scene.camera);
        final float[] targetPos = Camera.cameraTarget;
        final float[] targetPlusZ = { targetPos[0], targetPos[1], targetPos[2] + 1.0f, 1.0f };
        final float[] targetPlusX = { targetPos[0] + 1.0f, targetPos[1], targetPos[2], 1.0f };
        final float[] targetPlusY = { targetPos[0], targetPos[1] + 1.0f, targetPos[2], 1.0f, 0.0f };
        // zAxisScreen gets the target +1 on z, xAxisScreen +1 on x, and yAxisScreen +1 on y.
        // multiplyMV reads only the first four values of targetPlusY.
        projSys2.projector.zAxisScreen = projSys2.projector.toScreen(targetPlusZ);
        projSys2.projector.xAxisScreen = projSys2.projector.toScreen(targetPlusX);
        projSys2.projector.yAxisScreen = projSys2.projector.toScreen(targetPlusY);
    }
}
