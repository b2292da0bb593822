/*
 * Loads PNG assets into OpenGL ES 2.0 textures; the GL calls need a current context on the calling
 * thread. Constructing a loader publishes it as the static instance that TexturedSprite uses, and
 * every generated texture name is appended to textureIds. loadTexture decodes the image and copies
 * its pixels into a direct buffer sized from the TextureInfo. It then uploads the buffer as RGBA
 * and returns the texture handle together with the bitmap.
 */
package app.render;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

/**
 * Texture loader class
 *
 */
public class TextureLoader {
    public static ArrayList<Integer> textureIds = new ArrayList<Integer>();
    public Context context;

    public static TextureLoader instance;

    /**
     * Constructor
     */
    public TextureLoader(Context pContext) {
        context = pContext;
        // The most recently constructed loader replaces any earlier one.
        instance = this;
    }

    /**
     * Load a PNG asset into a GL texture.
     *
     * @return texture handle and the loaded bitmap
     */
    public TextureFrame loadTexture(TextureInfo textureInfo) {
        AssetManager am = context.getResources().getAssets();
        Bitmap bitmap = null;

        String path = textureInfo.path;
        // The extension is added only when ".png" appears nowhere in the path: "block" becomes
        // "block.png", but "a.png.bak" is kept as it is.
        if (path.contains(".png") == false) {
            path += ".png";
        }

        // load image
        try {
            InputStream is = am.open(path);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            // A read failure is only logged, and bitmap is still null when it reaches
            // copyPixelsToBuffer.
            Log.e("loading_texture", e.getLocalizedMessage());
        }

        final int[] textureHandle = new int[1];
        GLES20.glGenTextures(1, textureHandle, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandle[0]);
        textureIds.add(textureHandle[0]);

        // Four bytes per pixel, so a 512 by 512 TextureInfo gives 1,048,576 bytes.
        // copyPixelsToBuffer needs at least the bitmap's byte count, so width and height must
        // cover the decoded image.
        ByteBuffer buffer = ByteBuffer.allocateDirect(
                textureInfo.width * textureInfo.height * 4).order(
                        ByteOrder.nativeOrder());
        // Copying advances the buffer position, so the position is set back to 0 before the upload
        // reads from it.
        bitmap.copyPixelsToBuffer(buffer);
        ((Buffer) buffer).position(0);

        // An alignment of 1 tells GL that rows are tightly packed, with no padding to 4-byte
        // boundaries.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA,
                textureInfo.width, textureInfo.height, 0, GLES20.GL_RGBA,
                GLES20.GL_UNSIGNED_BYTE, buffer);
        // Nearest filtering applies when the texture is minified and linear when it is magnified.
        // Neither filter uses mipmaps, so none are generated.
        GLES20.glTexParameteri(
                GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_MIN_FILTER,
                GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_MAG_FILTER,
                GLES20.GL_LINEAR);

        TextureFrame result = new TextureFrame();
        result.textureId = textureHandle[0];
        result.bitmap = bitmap;
        return result;
    }
}
