/*
 * Keeps the scene's models and per-frame state in static fields, builds each model's MVP matrix
 * and draws every model for one material slot. computeMvp must run before drawAll, since each
 * model's draw uploads the modelMatrix it writes. updateVisibility and resetAll cast every model
 * to TexturedSprite, so models must hold only TexturedSprite instances when they run.
 */
package app.render;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class Renderer {

    public static Renderer instance = new Renderer();
    public static final float[] eyePosition = {0, 0, 250.0f};
    public static ArrayList<Model> models;
    public static HashMap<Integer, Integer> indexMap;
    public static ArrayList<float[]> lightPositions;
    public static ArrayList<Integer> visibleIds;
    public static boolean dirtyFlag;
    public static int expectedCount = 0;
    public static Iterator iterator;
    public static int pickCount;
    public static int visibleCount;
    public static Scene scene;
    public static ArrayList<Model> opaqueModels;
    public static ArrayList<Model> transparentModels;
    public boolean paused = false;
    public int frame = 0;
    public float time;
    public boolean needsRefresh;
    public boolean pending;

    // Marks the models lying at 1 on the axes checked for the current level
    // and tells whether their count equals the expected count.
    public static boolean updateVisibility() {

        visibleCount = 0;

        // Level 1 checks z only, level 2 z then x, level 3 z, y then x; any other level marks
        // nothing, so the result is true only when expectedCount is 0.
        switch (Difficulty.level) {

            case 1:

                for (int i = 0; i < models.size(); i++) {

                    // The test is exact float equality, so a z of 0.9999 does not count.
                    if (models.get(i).getZ() == 1.0f) {
                        ((TexturedSprite) models.get(i)).visible = true;
                        ((TexturedSprite) models.get(i)).shaderState = 1;
                        visibleCount++;
                    } else {
                        ((TexturedSprite) models.get(i)).visible = false;
                        // Hidden models get update(); the base Model's update does nothing.
                        models.get(i).update();
                    }

                }

                break;

            case 2:

                for (int i = 0; i < models.size(); i++) {

                    // The else-if chain counts a model once even if both its z and x are 1.
                    if (models.get(i).getZ() == 1.0f) {
                        ((TexturedSprite) models.get(i)).visible = true;
                        ((TexturedSprite) models.get(i)).shaderState = 1;
                        visibleCount++;
                    } else if ( models.get(i).getX() == 1.0f ) {
                        ((TexturedSprite) models.get(i)).visible = true;
                        ((TexturedSprite) models.get(i)).shaderState = 1;
                        visibleCount++;
                    } else {
                        ((TexturedSprite) models.get(i)).visible = false;
                        models.get(i).update();
                    }

                }

                break;

            case 3:

                for (int i = 0; i < models.size(); i++) {

                    if (models.get(i).getZ() == 1.0f) {
                        ((TexturedSprite) models.get(i)).visible = true;
                        ((TexturedSprite) models.get(i)).shaderState = 1;
                        visibleCount++;
                    } else if ( models.get(i).getY() == 1.0f ) {
                        ((TexturedSprite) models.get(i)).visible = true;
                        ((TexturedSprite) models.get(i)).shaderState = 1;
                        visibleCount++;
                    } else if ( models.get(i).getX() == 1.0f ) {
                        ((TexturedSprite) models.get(i)).visible = true;
                        ((TexturedSprite) models.get(i)).shaderState = 1;
                        visibleCount++;
                    } else {
                        ((TexturedSprite) models.get(i)).visible = false;
                        models.get(i).update();
                    }

                }

                break;

        }

        return visibleCount == expectedCount;

    }

    public static void resetAll(){

        for (int i=0;i<models.size();i++){
            models.get(i).update();
            models.get(i).selected = false;
        }

        updateVisibility();

        ScreenProjector.selectedIndex = -1;

    }

    // Compute the matrices.
    public void computeMvp(float[] vpM, float[] mvpM, ArrayList<Model> al){

        for (int i = 0; i < al.size(); i++) {

            // Each model starts from a fresh copy of vpM; without the clone, every model's
            // transform would pile onto the ones before it.
            float[] scaledModelMatrix = vpM.clone();

            applyModelTransform(al, scaledModelMatrix, i);

            float[] g = new float[16];
            // The result is mvpM × vpM × translation × rotation × scale.
            Matrix.multiplyMM(g, 0, mvpM, 0, scaledModelMatrix, 0);

            al.get(i).modelMatrix = g.clone();

        }

    }

    public final void drawAll(int groupId){

        // Both statics are reset before the loop, so the first model drawn in a pass starts from
        // the same state whatever the previous pass left.
        TexturedSprite.needsUpload = true;

        TexturedSprite.lastShaderState = -1;

        int size = models.size();

        for (int i=0;i<size;i++){

            // groupId is used as the material slot on every model, so each model needs at least
            // groupId + 1 slots.
            models.get(i).draw(groupId);

        }

        GLES20.glDisableVertexAttribArray(LightingShaders.texturedPositionHandle);
        GLES20.glDisableVertexAttribArray(LightingShaders.texturedMvpMatrixHandle);

    }

    // Applies the model's translation, rotation and scale to the matrix.
    public float[] applyModelTransform(ArrayList<Model> al, float[] modelScaledMatrix, int index){
        // The matrix is changed in place and returned. Vertices are scaled first, then rotated,
        // then translated. rotation holds an angle in degrees followed by the axis, and scale
        // gives the factor per axis.
        Matrix.translateM(modelScaledMatrix, 0, al.get(index).getX(), al.get(index).getY(), al.get(index).getZ());
        Matrix.rotateM(modelScaledMatrix, 0, al.get(index).rotation[0], al.get(index).rotation[1], al.get(index).rotation[2], al.get(index).rotation[3]);
        Matrix.scaleM(modelScaledMatrix, 0, al.get(index).scale[0], al.get(index).scale[1], al.get(index).scale[2]);
        return modelScaledMatrix;
    }

}
