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
            floatArray[i] = (float) ((intArray[i] * 2) - 1);
        }
        return floatArray;
    }

    /**
     * 35713 is GL_COMPILE_STATUS. A failed compile is only logged and the handle is returned
     * either way, so the caller cannot tell from the return value.
     */
    public static int compileShader(int i, String str) {
        int glCreateShader = GLES20.glCreateShader(i);
        GLES20.glShaderSource(glCreateShader, str);
        GLES20.glCompileShader(glCreateShader);
        int[] iArr = new int[1];
        GLES20.glGetShaderiv(glCreateShader, 35713, iArr, 0);
        if (iArr[0] == 0) {
            Log.e("base_shader_compile", GLES20.glGetShaderInfoLog(glCreateShader));
        }
        return glCreateShader;
    }

    /**
     * Same steps as compileShader, including returning the handle after a failed compile.
     */
    public static int loadShader(int i, String str) {
        int glCreateShader = GLES20.glCreateShader(i);
        GLES20.glShaderSource(glCreateShader, str);
        GLES20.glCompileShader(glCreateShader);
        int[] iArr = new int[1];
        GLES20.glGetShaderiv(glCreateShader, 35713, iArr, 0);
        if (iArr[0] == 0) {
            Log.e("base_shader_compile", GLES20.glGetShaderInfoLog(glCreateShader));
        }
        return glCreateShader;
    }
}
