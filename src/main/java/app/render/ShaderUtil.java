/*
 * Compiles shaders and checks program linking with GLES20, reporting failures only through the
 * log; the static fields hold handles shared with other rendering code.
 */
package app.render;

import android.opengl.GLES20;
import android.util.Log;

public class ShaderUtil {

    public static int samplerHandle;
    public static int colorHandle;
    public static int programId;
    public static int pointSizeHandle;

    public static int compileShader(int type, String code) {
        String msg = "";
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, code);
        GLES20.glCompileShader(shader);
        int[] state = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, state, 0);
        // The shader id is returned whether or not compiling worked; a status of 0 only writes the
        // info log.
        if (state[0] == 0) {
            msg = GLES20.glGetShaderInfoLog(shader);
            Log.e("shader compile", msg);
        }
        return shader;
    }

    public static void checkLink() {
        int[] state = new int[1];
        // Reads the static programId, so that field must hold the program before this is called.
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, state, 0);
        if (state[0] == 0) {
            Log.e("program_link", "failed");
        }
    }

    public static int centerPositionHandle, upperHalfProgramId;

}
