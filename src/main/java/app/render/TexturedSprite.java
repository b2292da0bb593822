/*
 * Draws textured, lit parts of a sprite with one shared shader program. Positions, UVs, normals
 * and indices come from static per-stage buffer lists; draw reads only the first stage and picks a
 * part by the index it is given. Material values come from frameColors, frameColorsAlt or the
 * instance's colors, depending on shaderState. The static needsUpload and lastShaderState cache GL
 * state across all instances. Attribute and texture binding, and material uniforms, are re-sent
 * only when those flags call for it.
 */
package app.render;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.util.ArrayList;
import java.util.Map;

/**
 * Sprite with texture
 *
 */
public class TexturedSprite extends Model implements Cloneable {
    /**
     * Multiplier for the color of a selected part; each channel is capped at 1.
     */
    public static float brightness;
    /**
     * Default size of 512 by 512, which TextureLoader uses to size the pixel buffer for every
     * texture this sprite loads.
     */
    public TextureInfo textureInfo = new TextureInfo(512, 512);
    /**
     * -1 matches none of the states, so the first draw always sends material uniforms.
     */
    public static int lastShaderState = -1;
    /**
     * DIFFUSE, ALT and GRAY choose the material source in draw: frameColors, frameColorsAlt, or
     * this sprite's colors.
     */
    public static final int DIFFUSE = 0;
    public static final int ALT = 1;
    public static final int GRAY = 2;
    public static int drawCount;
    public int shaderState = 0;
    public Map<Integer, Bitmap> bitmaps;
    public boolean visible = false;
    /**
     * Per-part material arrays of at least 13 floats: ambient at 0, diffuse at 4, specular at 8
     * and the exponent at 12.
     */
    public ArrayList<float[]> colors;
    public int[] textureIds;
    public static final float[] whiteColor = {
            1, 1, 1, 1
    };
    public static ArrayList<ArrayList<VertexBuffer>> stageIndices;
    public static ArrayList<ArrayList<TexCoordBuffer>> stageUvs;
    public static ArrayList<ArrayList<NormalBuffer>> stageNormals;
    public static ArrayList<ArrayList<ColorBuffer>> stagePositions;
    public static ArrayList<float[]> frameColors;
    public static ArrayList<float[]> frameColorsAlt;
    /**
     * Static: once any sprite binds attributes and its texture, every sprite's later draws skip
     * binding until this is set true again.
     */
    public static boolean needsUpload = true;

    /**
     * Constructor
     *
     * @param pName
     *            Model name
     */
    public TexturedSprite(String pName) {
        super(pName);
    }

    @Override
    public void update() {
        // Resets to DIFFUSE; draw switches to GRAY only for a selected sprite.
        shaderState = DIFFUSE;
    }

    @Override
    public void draw(int index) {
        GLES20.glUseProgram(LightingShaders.texturedProgram);

        // Selected parts use GRAY, which reads this instance's own colors, brightened below.
        if (selected) {
            shaderState = GRAY;
            // Since whiteColor is all ones, each channel becomes min(brightness, 1). A brightness
            // of 0.8 gives 0.8, 1.5 gives 1.0, and alpha stays 1.
            float[] brightenedColor = {
                    whiteColor[0] * brightness < 1.0f ? whiteColor[0] * brightness
                            : 1.0f,
                    whiteColor[1] * brightness < 1.0f ? whiteColor[1] * brightness
                            : 1.0f,
                    whiteColor[2] * brightness < 1.0f ? whiteColor[2] * brightness
                            : 1.0f, 1.0f
            };
            // Only the first four floats, the ambient slot, are overwritten; diffuse, specular and
            // exponent are left as they were.
            colors.get(index)[0] = brightenedColor[0];
            colors.get(index)[1] = brightenedColor[1];
            colors.get(index)[2] = brightenedColor[2];
            colors.get(index)[3] = brightenedColor[3];
        }

        if (needsUpload) {
            // Three floats per vertex, tightly packed (stride 0), from the first stage's buffer
            // for this part.
            GLES20.glVertexAttribPointer(
                    LightingShaders.texturedPositionHandle, 3,
                    GLES20.GL_FLOAT, false,
                    0, stagePositions.get(0).get(index).buffer);
            GLES20.glEnableVertexAttribArray(
                    LightingShaders.texturedPositionHandle);

            GLES20.glVertexAttribPointer(
                    LightingShaders.texturedTexUvHandle, 2,
                    GLES20.GL_FLOAT, false,
                    0, stageUvs.get(0).get(index).buffer);
            GLES20.glEnableVertexAttribArray(
                    LightingShaders.texturedTexUvHandle);

            GLES20.glVertexAttribPointer(
                    LightingShaders.texturedNormalHandle, 3,
                    GLES20.GL_FLOAT, false,
                    0, stageNormals.get(0).get(index).buffer);
            GLES20.glEnableVertexAttribArray(
                    LightingShaders.texturedNormalHandle);

            GLES20.glEnableVertexAttribArray(
                    LightingShaders.texturedTexUvHandle);

            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            // The part's texture is bound to unit 0, and the sampler uniform is pointed at that
            // unit.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[index]);
            GLES20.glUniform1i(LightingShaders.texturedTextureHandle, 0);

            needsUpload = false;
        }

        // modelMatrix is sent as the MVP matrix on every draw, whatever the cached state.
        GLES20.glUniformMatrix4fv(LightingShaders.texturedMvpMatrixHandle,
                1, false, modelMatrix, 0);

        // Uniforms are sent only when the state differs from the last one sent by any sprite.
        // Offsets 0, 4 and 8, with a count of 1, each read four floats.
        if (shaderState != lastShaderState) {
            if (shaderState == ALT) {
                GLES20.glUniform4fv(
                        LightingShaders.texturedMaterialAmbientHandle,
                        1, frameColorsAlt.get(index), 0);
                GLES20.glUniform4fv(
                        LightingShaders.texturedMaterialDiffuseHandle,
                        1, frameColorsAlt.get(index), 4);
                GLES20.glUniform4fv(
                        LightingShaders.texturedMaterialSpecularHandle,
                        1, frameColorsAlt.get(index), 8);
                GLES20.glUniform1f(
                        LightingShaders.texturedMaterialExponentHandle,
                        frameColorsAlt.get(index)[12]);
            } else if (shaderState == DIFFUSE) {
                GLES20.glUniform4fv(
                        LightingShaders.texturedMaterialAmbientHandle,
                        1, frameColors.get(index), 0);
                GLES20.glUniform4fv(
                        LightingShaders.texturedMaterialDiffuseHandle,
                        1, frameColors.get(index), 4);
                GLES20.glUniform4fv(
                        LightingShaders.texturedMaterialSpecularHandle,
                        1, frameColors.get(index), 8);
                GLES20.glUniform1f(
                        LightingShaders.texturedMaterialExponentHandle,
                        frameColors.get(index)[12]);
            } else {
                GLES20.glUniform4fv(
                        LightingShaders.texturedMaterialAmbientHandle,
                        1, colors.get(index), 0);
                GLES20.glUniform4fv(
                        LightingShaders.texturedMaterialDiffuseHandle,
                        1, colors.get(index), 4);
                GLES20.glUniform4fv(
                        LightingShaders.texturedMaterialSpecularHandle,
                        1, colors.get(index), 8);
                GLES20.glUniform1f(
                        LightingShaders.texturedMaterialExponentHandle,
                        colors.get(index)[12]);
            }

            lastShaderState = shaderState;
        }

        // Indices are read as unsigned shorts, so each one must be below 65536.
        GLES20.glDrawElements(
                GLES20.GL_TRIANGLES,
                stageIndices.get(0).get(index).count,
                GLES20.GL_UNSIGNED_SHORT, stageIndices.get(0).get(index).buffer);
        drawn = false;
    }

    @Override
    public boolean isPicked() {
        // Picking reports the visible flag.
        return visible;
    }

    public TexturedSprite copy() throws CloneNotSupportedException {
        return (TexturedSprite) super.clone();
    }

    /**
     * Load texture.
     */
    public void loadTexture(String path) {
        // The path is stored before the empty check, so it is set even when no texture loads.
        this.textureInfo.path = path;

        // bitmaps must be non-null. Its size decides how many textures are created.
        if (bitmaps.isEmpty()) {
            return;
        }

        int size = bitmaps.size();

        textureIds = new int[size];
        // Every pass loads the same path. A size of 3 gives three separate GL textures of one
        // image, which replace the bitmaps at keys 0 to 2.
        for (int i = 0; i < size; i++) {
            TextureFrame textureFrame = TextureLoader.instance.loadTexture(this.textureInfo);
            textureIds[i] = textureFrame.textureId;
            Bitmap bitmap = textureFrame.bitmap;
            bitmaps.put(i, bitmap);
        }
    }
}
