/*
 * Keeps orbit-camera angles and zoom as static state and turns a control index into a new camera
 * position, which it stores in Camera.tempPosition. The eye starts 30 units along +z from
 * Camera.cameraTarget and is rotated about the target by quaternions, first around x by angleX and
 * then around y by angleY. camera must be set before use, because every entry point null-checks
 * it.
 */
package app.render;

import java.util.Objects;

public class ViewController {
    public static Camera camera;
    public static float zoom = -0.2f;
    /**
     * The starting angles are ±π/5 (36°). angleStep is the change per call and is raised to 0.03
     * by the renderer after repeated slow frames.
     */
    public static double angleY = 0.6283185307179586d;
    public static double angleX = -0.6283185307179586d;
    public static ViewController INSTANCE = new ViewController();
    public static Double angleStep = Double.valueOf(0.02d);

    public static float[] computeEyePosition() {
        Objects.requireNonNull(camera);
        float[] v1 = Camera.cameraTarget;
        float[] modelEyePosition = {v1[0], v1[1], v1[2] + 30.0f};
        float[] newEyePosition = rotateAround(modelEyePosition, v1, angleX, new float[]{1.0f, 0.0f, 0.0f});
        return rotateAround(newEyePosition, v1, angleY, new float[]{0.0f, 1.0f, 0.0f});
    }

    /**
     * Hamilton product with w stored first. The scalar part is w1·w2 minus v1·v2, and the vector
     * part is w1·v2 + w2·v1 + v1×v2.
     */
    public static float[] multiplyQuaternions(float[] quatA, float[] quatB) {
        float[] vectorA = {quatA[1], quatA[2], quatA[3]};
        float[] vectorB = {quatB[1], quatB[2], quatB[3]};
        float dotProduct = (quatA[0] * quatB[0]) - VectorMath.dot(vectorA, vectorB);
        float[] crossProduct = {(vectorA[1] * vectorB[2]) - (vectorA[2] * vectorB[1]), (vectorA[2] * vectorB[0]) - (vectorA[0] * vectorB[2]), (vectorA[0] * vectorB[1]) - (vectorA[1] * vectorB[0])};
        return new float[]{dotProduct, (quatA[0] * quatB[1]) + (quatB[0] * quatA[1]) + crossProduct[0], (quatA[0] * quatB[2]) + (quatB[0] * quatA[2]) + crossProduct[1], (quatA[0] * quatB[3]) + (quatB[0] * quatA[3]) + crossProduct[2]};
    }

    /**
     * Cases 0 and 1 change angleX, 2 and 3 change angleY without bound, 4 and 5 change zoom by
     * 0.01 within [-2.7, 0.4], and -1 only recomputes. The eye position does not depend on zoom,
     * so computing it before the zoom step gives the same result.
     */
    public static void rotateCamera(int i) {
        float[] newAngleY = new float[0];
        switch (i) {
            case -1:
                newAngleY = computeEyePosition();
                break;
            case 0:
                double currentX = angleX;
                // The bound is checked before stepping, so angleX can overshoot once. For example,
                // -1.04 - 0.02 gives -1.06, and the next call snaps it to -π/3 and returns without
                // moving the camera.
                if (currentX <= -1.0471975511965976d) {
                    angleX = -1.0471975511965976d;
                    return;
                }
                angleX = currentX - angleStep.doubleValue();
                newAngleY = computeEyePosition();
                break;
            case 1:
                double currentX2 = angleX;
                if (currentX2 >= 1.0471975511965976d) {
                    angleX = 1.0471975511965976d;
                    return;
                }
                angleX = currentX2 + angleStep.doubleValue();
                newAngleY = computeEyePosition();
                break;
            case 2:
                double currentY = angleY;
                double step = angleStep.doubleValue();
                angleY = currentY + step;
                newAngleY = computeEyePosition();
                break;
            case 3:
                angleY -= angleStep.doubleValue();
                newAngleY = computeEyePosition();
                break;
            case 4:
                float[] newAngleX = computeEyePosition();
                zoom += 0.01f;
                if (zoom >= 0.4f) {
                    zoom = 0.4f;
                }
                newAngleY = newAngleX;
                break;
            case 5:
                float[] newAngleX2 = computeEyePosition();
                zoom -= 0.01f;
                if (zoom <= -2.7f) {
                    zoom = -2.7f;
                }
                newAngleY = newAngleX2;
                break;
        }
        Objects.requireNonNull(camera);
        // The camera sits on the line from the eye toward the target, at eye + (target −
        // eye)·zoom. With the eye 30 units away, a zoom of -0.2 puts the camera 36 units from the
        // target.
        float[] eyeToCamera = VectorMath.subtract(Camera.cameraTarget, newAngleY);
        float[] newCameraPosition = {newAngleY[0] + (eyeToCamera[0] * zoom), newAngleY[1] + (eyeToCamera[1] * zoom), newAngleY[2] + (eyeToCamera[2] * zoom)};
        Objects.requireNonNull(camera);
        Camera.tempPosition = newCameraPosition;
    }

    /**
     * Rotates point about center as q·p·q*, where p is the offset as a pure quaternion and q uses
     * the half angle. The axis must be unit length for this to be a pure rotation.
     */
    public static float[] rotateAround(float[] point, float[] center, double angle, float[] axis) {
        float[] AB = {0.0f, point[0] - center[0], point[1] - center[1], point[2] - center[2]};
        float[] rotationQuat = {(float) Math.cos(angle / 2.0d), axis[0] * ((float) Math.sin(angle / 2.0d)), axis[1] * ((float) Math.sin(angle / 2.0d)), axis[2] * ((float) Math.sin(angle / 2.0d))};
        float[] conjugateRotation = {(float) Math.cos(angle / 2.0d), (-axis[0]) * ((float) Math.sin(angle / 2.0d)), (-axis[1]) * ((float) Math.sin(angle / 2.0d)), (-axis[2]) * ((float) Math.sin(angle / 2.0d))};
        float[] rotationResult = multiplyQuaternions(multiplyQuaternions(rotationQuat, AB), conjugateRotation);
        return new float[]{rotationResult[1] + center[0], rotationResult[2] + center[1], rotationResult[3] + center[2]};
    }
}
