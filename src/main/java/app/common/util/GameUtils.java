package app.common.util;

import android.opengl.GLES20;
import android.util.Log;

public class GameUtils {

    /**
     * Logs the pending GL error, if any, under the given tag.
     */
    public static void checkGlError(String op) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            Log.e(op, "glError " + error);
        }
    }

    /**
     * Wraps an axis index into 0..2, so 3 gives 0 and -1 gives 2.
     */
    public static int wrapAxis(int axis) {
        return ((axis % 3) + 3) % 3;
    }
}
