/*
 * Sets up storage for the camera matrices and places the shared look-at target at the board
 * centre; for example, a board of 8 on every axis gives a target of 4, 4, 4. The constructor also
 * registers the camera with ViewController and sets its starting zoom and angles.
 */
package app.render;

import android.opengl.Matrix;

public class Camera
{
    public float[] viewMatrix;
    public float[] projectionMatrix;
    public float[] mvpMatrix;
    public static float[] tempPosition;
    public static float[] cameraTarget;
    
    static {
        Camera.tempPosition = new float[] { 0.0f, 0.0f, 0.0f };
        Camera.cameraTarget = new float[] { 4.0f, 4.0f, 4.0f };
    }
    
    public Camera() {
        this.viewMatrix = new float[16];
        this.projectionMatrix = new float[16];
        this.mvpMatrix = new float[16];

        Camera.cameraTarget[0] = Difficulty.boardSize[0] / 2.0f;
        Camera.cameraTarget[1] = Difficulty.boardSize[1] / 2.0f;
        Camera.cameraTarget[2] = Difficulty.boardSize[2] / 2.0f;

        ViewController.camera = this;
        ViewController.zoom = Difficulty.defaultZoom;
        // Both angles are pi/5 radians (36 degrees), y positive and x negative, and they are set
        // before the two rotateCamera calls below run.
        ViewController.angleY = 0.6283185307179586;
        ViewController.angleX = -0.6283185307179586;
        ViewController.rotateCamera(-1);
        ViewController.rotateCamera(-1);
        Matrix.setIdentityM(this.viewMatrix, 0);
    }
}
