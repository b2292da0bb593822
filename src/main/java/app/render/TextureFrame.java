/*
 * Pairs a loaded bitmap with its GL texture id.
 */
package app.render;

import android.graphics.Bitmap;

public class TextureFrame
{
	public Bitmap bitmap;
	public int textureId;

}
