/*
 * Keeps GL handles for two shader programs in static fields, a lit one and a textured one, with
 * helpers that compile one shader source and map integers to floats. Neither compile helper links
 * or deletes a shader.
 */
package app.render;

import android.opengl.GLES20;
import android.util.Log;

public class LightingShaders {
    public static int litProgram;
    public static int litMvpMatrixHandle;
    public static int litPositionHandle;
    public static int litNormalHandle;
    public static int litLightDirectionHandle;
    public static int litLightHalfplaneHandle;
    public static int litLightAmbientHandle;
    public static int litLightDiffuseHandle;
    public static int litLightSpecularHandle;
    public static int litMaterialAmbientHandle;
    public static int litMaterialDiffuseHandle;
    public static int litMaterialSpecularHandle;
    public static int litMaterialExponentHandle;
    /**
     * The textured program's handles mirror the lit ones, plus a sampler handle and a UV attribute
     * handle.
     */
    public static int texturedProgram;
    public static int texturedMvpMatrixHandle;
    public static int texturedTextureHandle;
    public static int texturedPositionHandle;
    public static int texturedNormalHandle;
    public static int texturedTexUvHandle;
    public static int texturedLightDirectionHandle;
    public static int texturedLightHalfplaneHandle;
    public static int texturedLightAmbientHandle;
    public static int texturedLightDiffuseHandle;
    public static int texturedLightSpecularHandle;
    public static int texturedMaterialAmbientHandle;
    public static int texturedMaterialDiffuseHandle;
    public static int texturedMaterialSpecularHandle;
    public static int texturedMaterialExponentHandle;

    /**
     * Maps each value n to 2n - 1, so 0 becomes -1 and 1 becomes 1. For example, [0, 1, 2] gives
     * [-1, 1, 3].
     */
    public static float[] toNormalized(int[] intArray) {
        float[] floatArray = new float[intArray.length];
        for (int i = 0; i < intArray.length; i++) {
            // The product 2n is taken in int arithmetic before the cast, so n beyond about 1.07
            // billion wraps; a negative n works, so -1 gives -3.
            floatArray[i] = (float) ((intArray[i] * 2) - 1);
        }
        return floatArray;
    }

    /**
     * A failed compile is only logged and the handle is returned either way, so the caller cannot
     * tell from the return value.
     */
    public static int compileShader(int type, String code) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, code);
        GLES20.glCompileShader(shader);
        // glGetShaderiv writes the compile status into element 0 of this one-element array, where
        // 0 means the compile failed.
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            // The info log holds the compiler's messages for this shader and is logged under a
            // fixed tag, not under the shader type.
            Log.e("base_shader_compile", GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }

    /**
     * Same steps as compileShader, including returning the handle after a failed compile.
     */
    public static int loadShader(int type, String code) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, code);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        // Failures log under the same tag as compileShader, so the log does not show which helper
        // ran.
        if (status[0] == 0) {
            Log.e("base_shader_compile", GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }
}
