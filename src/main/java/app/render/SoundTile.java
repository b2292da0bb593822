package app.render;

import android.media.MediaPlayer;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.honestastrology.glblocks.GLBaseSurfaceView;

/**
 * Toggles mute. It shows textureA while sound is on and textureB while muted.
 */
public class SoundTile extends ScreenTile
{
	public SoundTile(int inTextureSwapId, float[] vertices, float inScale)
	{
		super(inTextureSwapId, vertices, inScale);
		// Starts on the muted texture when sound is already muted.
		if (SoundManager.muted)
			activeTexture = textureB;

	}

	@Override
	public void draw()
	{

		// Set our shader program
		GLES20.glUseProgram(ShaderUtil.programId);

		GLES20.glUniform4fv(ShaderUtil.centerPositionHandle, 1, vertices, 0);
		GLES20.glUniform1f(ShaderUtil.pointSizeHandle, scale);
		float[] colorH = { 1.0f, 1.0f, 1.0f, 1.0f };
		GLES20.glUniform4fv(ShaderUtil.colorHandle, 1, colorH, 0);


		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

		// Set the active texture unit to texture unit 0.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		// Bind the texture to this unit.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, activeTexture);

		// Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.
		GLES20.glUniform1i(ShaderUtil.samplerHandle, 0);

		// Draw as Points
		GLES20.glDrawArrays(GLES20.GL_POINTS, 0, 1);

	}

	@Override
	public void select()
	{
		// Only react to touch-down events.
		if (GLBaseSurfaceView.getEventAction() != MotionEvent.ACTION_DOWN)
			return;

		if (SoundManager.muted)
		{
			SoundManager.muted = false;
			SoundManager.play();
			activeTexture = textureA;
		}
		else
		{
			SoundManager.muted = true;
			MediaPlayer player = SoundManager.currentPlayer;
			// currentPlayer may be null. MediaPlayer.pause() is valid only in certain states, so
			// it is called only while playing.
			if (player != null)
			{
				if (player.isPlaying())
				{
					SoundManager.currentPlayer.pause();
				}
			}
			activeTexture = textureB;
		}

	}


}
