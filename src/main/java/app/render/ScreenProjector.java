/*
 * Holds the matrices and viewport used to map world points to the screen, plus picking state
 * shared with the touch code. selectedIndex and multiSelect are static, so every projector sees
 * the same selection.
 */
package app.render;

import android.opengl.Matrix;

import java.util.HashMap;

public class ScreenProjector
{
    public int[] viewport;
    /**
     * Index into Renderer.models of the selected block; -1, set in the static block below, means
     * none.
     */
    public static int selectedIndex;
    public static int secondaryIndex = -1;
    public int previousIndex;
    public static boolean multiSelect = false;
    public float[] xAxisScreen;
    public float[] yAxisScreen;
    public float[] zAxisScreen;
    public GlRenderer scene;
    public float[] clipResult;
    public float[] viewMatrix;
    public float[] projectionMatrix;
    public float[] mvpMatrix;
    public HashMap<Integer, Float> hitDistances;
    public float minDistance;
    public double xAxisAngle;
    public double yAxisAngle;
    public double zAxisAngle;
    public double dragLength;
    public float minDepth;
    
    static {
        ScreenProjector.selectedIndex = -1;
    }
    
    public ScreenProjector(final GlRenderer world) {
        this.previousIndex = -1;
        this.clipResult = new float[4];
        this.mvpMatrix = new float[16];
        this.clipPlanes = new float[] { 0.0f, 1.0f };
        this.xAxisScreen = new float[2];
        this.yAxisScreen = new float[2];
        this.zAxisScreen = new float[2];
        this.scene = world;
    }
    
    public final float[] clipPlanes;
    
    // Projects a world point to screen coordinates relative to the viewport centre.
    public float[] toScreen(final float[] worldPoint) {
        Matrix.multiplyMM(this.mvpMatrix, 0, this.viewMatrix, 0, this.projectionMatrix, 0);
        Matrix.multiplyMV(this.clipResult, 0, this.mvpMatrix, 0, worldPoint, 0);
        final float clipX = this.clipResult[0] / this.clipResult[3];
        final float clipY = this.clipResult[1] / this.clipResult[3];
        // Maps normalised device coordinates from -1..1 to 0..size and flips y. For example, width
        // 800, height 480 and clip 0.5, 0.5 give 600, 120, then 200, -120 after centring, so
        // positive clip y comes out negative.
        final float screenX = (clipX * this.viewport[2] + this.viewport[2]) / 2.0f;
        final float screenY = (-(clipY * this.viewport[3]) + this.viewport[3]) / 2.0f;
        // viewport[2] / 2 is integer division, so an odd width of 801 subtracts 400.
        return new float[] { screenX - this.viewport[2] / 2, screenY - this.viewport[3] / 2 };
    }
}
