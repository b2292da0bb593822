/*
 * A 2D button drawn as one textured point sprite at a fixed position. It loads two textures for
 * its typeId, shows textureA normally and switches to textureB when selected. Drawing sets up the
 * shader program, a vec4 centre, a point size, a white colour and alpha blending before issuing
 * the point.
 */
package app.render;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.honestastrology.glblocks.GLBlocksActivity;

public class ScreenTile
{
    public final float[] vertices;
    public final float scale;
    public Bitmap bitmapA;
    public Bitmap bitmapB;
    public int textureA;
    public int textureB;
    public int activeTexture;
    public final int typeId;
    
    public ScreenTile(final int type, final float[] position, final float scale) {
        this.typeId = type;
        // Stored as a vec4 with z 0 and w 1 so it can be sent whole to the centre position
        // uniform.
        this.vertices = new float[] { position[0], position[1], 0.0f, 1.0f };
        // The point size sent to the shader is the given scale multiplied by the activity's
        // scaleFactor.
        this.scale = scale * GLBlocksActivity.scaleFactor;
        // typeId needs an entry in both texture tables: the primary texture is the normal look and
        // the secondary texture is the selected look.
        final TextureFrame rec = TextureLoader.instance.loadTexture(TextureTable.primaryTextures.get(type));
        this.textureA = rec.textureId;
        this.bitmapA = rec.bitmap;
        final TextureFrame recB = TextureLoader.instance.loadTexture(TextureTable.secondaryTextures.get(type));
        this.textureB = recB.textureId;
        this.bitmapB = recB.bitmap;
        this.activeTexture = this.textureA;
    }
    
    public void draw() {
        GLES20.glUseProgram(ShaderUtil.programId);
        GLES20.glUniform4fv(ShaderUtil.centerPositionHandle, 1, this.vertices, 0);
        GLES20.glUniform1f(ShaderUtil.pointSizeHandle, this.scale);
        GLES20.glUniform4fv(ShaderUtil.colorHandle, 1, new float[] { 1.0f, 1.0f, 1.0f, 1.0f }, 0);
        // Texture unit 0 matches the sampler value set below.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.activeTexture);
        GLES20.glUniform1i(ShaderUtil.samplerHandle, 0);
        // Draws a single point.
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, 1);
        // Resetting right after the draw call means a select shows textureB for the next draw
        // only.
        this.deselect();
    }
    
    public void select() {
        this.activeTexture = this.textureB;
        // Types 9 and 10 open a dialog on the main thread, since touches arrive on the GL thread;
        // any other type passes its id to rotateCamera.
        if (this.typeId == 9) {
            AppHolder.instance.activity.runOnUiThread(() -> DialogManager.showDialog(this.typeId));
        }
        else if (this.typeId == 10) {
            AppHolder.instance.activity.runOnUiThread(() -> DialogManager.showDialog(this.typeId));
        }
        else {
            ViewController.rotateCamera(this.typeId);
        }
    }
    
    public void deselect() {
        this.activeTexture = this.textureA;
    }
}
