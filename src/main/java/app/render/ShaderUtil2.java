package app.render;

import android.opengl.GLES20;
import android.util.Log;

public class ShaderUtil2 {
    public static int bufferHandleA;
    public static int bufferHandleB;
    public static int bufferHandleC;
    public static int bufferHandleD;
    public static int bufferHandleE;
    public static int bufferHandleF;
    public static int bufferHandleG;
    public static int bufferHandleH;
    public static int bufferHandleI;
    public static int bufferHandleJ;
    public static int bufferHandleK;
    public static int bufferHandleL;
    public static int bufferHandleM;
    public static int bufferHandleN;
    public static int bufferHandleO;
    public static int bufferHandleP;
    public static int bufferHandleQ;
    public static int bufferHandleR;
    public static int bufferHandleS;
    public static int bufferHandleT;
    public static int bufferHandleU;
    public static int bufferHandleV;
    public static int bufferHandleW;
    public static int bufferHandleX;
    public static int bufferHandleY;
    public static int bufferHandleZ;
    public static int vertexCountA;
    public static int vertexCountB;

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
