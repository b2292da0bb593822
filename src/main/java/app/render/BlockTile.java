/*
 * Defines a screen tile drawn as one point sprite whose texture follows a shared flipped flag,
 * plus the routine that marks models for a selected layer. Most state is static (armed, flipped,
 * maxTries) and is shared with ToggleTile, Renderer, ScreenProjector and TargetSelector. A touch
 * on a tile of type 12, 13 or 14 flips the state through setFlipped. For type 13 it also adjusts
 * ScreenProjector.secondaryIndex by Difficulty.level and then runs solvePuzzle. draw then chooses
 * the on or off texture from flipped, armed and the type, and renders with the upper-half point
 * program.
 */
package app.render;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.view.MotionEvent;

import app.common.util.GameUtils;

import com.honestastrology.glblocks.GLBaseSurfaceView;

import java.util.ArrayList;

public class BlockTile extends ScreenTile
{
	/**
	 * Set true only by solvePuzzle and false by setFlipped(false); type 13 shows its on texture
	 * only while this is set, and ToggleTile ignores axis changes while it is clear.
	 */
	public static boolean armed;
	public static boolean flipped = false;
	public int[] onTextureIds;
	public int[] offTextureIds;
	public Bitmap[] onBitmaps;
	public Bitmap[] offBitmaps;
	/**
	 * Every constructor resets this from Difficulty.tries; select ignores touches below 1, and
	 * type 14 uses it to index the six-slot texture arrays, so it must stay within 0..5.
	 */
	public static int maxTries = 5;

	public BlockTile(int inTextureSwapId, float[] vertices, float inScale)
	{
		super(inTextureSwapId, vertices, inScale);
		offTextureIds = new int[6];
		onTextureIds = new int[6];

		offBitmaps = new Bitmap[6];
		onBitmaps = new Bitmap[6];


		// Each new tile clears the shared flag, so building tiles also resets the flipped state of
		// all existing ones.
		flipped = false;

		maxTries = Difficulty.tries;

		// Types 12 and 13 leave the arrays empty. Others take slot 0 from the base textures and
		// slots i=1..5 from table entries i+14, so slot 1 loads primary and secondary entry 15.
		if (inTextureSwapId != 12 && inTextureSwapId != 13)
		{
			offBitmaps[0] = bitmapA;
			onBitmaps[0] = bitmapB;
			offTextureIds[0] = textureA;
			onTextureIds[0] = textureB;

			for (int i = 1;  i < 6; ++i)
			{
				TextureFrame f = TextureLoader.instance.loadTexture(TextureTable.primaryTextures.get(i+14));
				offBitmaps[i] = f.bitmap;
				offTextureIds[i] = f.textureId;

				f = TextureLoader.instance.loadTexture(TextureTable.secondaryTextures.get(i+14));
				onBitmaps[i] = f.bitmap;
				onTextureIds[i] = f.textureId;
			}
		}

	}

	/**
	 * Unflipping resets the renderer, gives each transparent model the eye position array as its
	 * translation, and disarms before the flag is stored.
	 */
	public static void setFlipped(boolean f)
	{
		if (!f)
		{
			Renderer.resetAll();

			int len = Renderer.transparentModels.size();
			for (int i = 0; i < len; ++i)
			{
				Renderer.transparentModels.get(i).translation = Renderer.eyePosition;
			}

			armed = false;
		}
		flipped = f;
	}

	/**
	 * Uses the selected axis ios (2 when secondaryIndex is -1) and the other two axes from
	 * GameUtils.wrapAxis(ios±1). Light positions covered by a model at coordinate 1 on ios are
	 * dropped. Models off that layer that stand on a remaining position are marked selected,
	 * stacks keep only one, and finally ios becomes the selected target.
	 */
	public static void solvePuzzle()
	{
		armed = true;


		int ios = ScreenProjector.secondaryIndex;
		if (ios == -1)
			ios = 2;

		int oi = GameUtils.wrapAxis(ios + 1);
		int ti = GameUtils.wrapAxis(ios - 1);

		Renderer.resetAll();

		// ArrayList.clone copies the list but not its float arrays, so removing entries leaves
		// Renderer.lightPositions intact.
		ArrayList<float[]> sm = (ArrayList<float[]>) Renderer.lightPositions.clone(); // free positions
		ArrayList<Integer> sh = new ArrayList<Integer>(); // occupied position indices
		ArrayList<Integer> uns = new ArrayList<Integer>(); // models outside the selected layer
		ArrayList<Integer> tm = new ArrayList<Integer>(); // targetModels

		int len = Renderer.models.size();

		for (int i = 0; i < len; ++i)
		{
			if (Renderer.models.get(i).translation[ios] == 1)
			{
				// Only the first pickCount light positions are compared, so pickCount must not
				// exceed the list size.
				for (int j = 0; j < Renderer.pickCount; ++j) // record positions occupied by models of the selected layer
				{
					if (Renderer.models.get(i).translation[oi] == sm.get(j)[0] && Renderer.models.get(i).translation[ti] == sm.get(j)[1])
					{
						sh.add(j);
					}
				}
			}
			else
				uns.add(i);

		}

		// remove sm positions that have models
		int ri = sm.size();
		// Walking indices from high to low means a removal never shifts an index still to be
		// checked.
		while(ri > -1)
		{
			int xl = sh.size();
			{
				for (int b = 0; b < xl; ++b)
				{
					if (ri == sh.get(b))
					{
						sm.remove(ri);
					}
				}

			}
			ri -= 1;

		}

		// find matching position/model and add model index to a List
		len = sm.size();
		for (int i = 0; i < len; ++i)
		{

			for (int j = 0; j < uns.size(); ++j)
			{
				int x = uns.get(j); // get unselected model index
				if (sm.get(i)[0] == Renderer.models.get(x).translation[oi] && sm.get(i)[1] == Renderer.models.get(x).translation[ti])
				{
					tm.add(x);
					Renderer.models.get(x).selected = true;
				}
			}


		}

		// check for stacked models
		len = tm.size();
		// For each pair i<x sharing both other coordinates the earlier model is deselected, so of
		// a stack of three only the last in tm order stays selected.
		for (int i = 0; i < len; ++ i)
		{
			int x = i + 1;
			int b = len;
			while (x < b)
			{
				if (Renderer.models.get(tm.get(i)).translation[oi] == Renderer.models.get(tm.get(x)).translation[oi] &&
						Renderer.models.get(tm.get(i)).translation[ti] == Renderer.models.get(tm.get(x)).translation[ti])
				{
					Renderer.models.get(tm.get(i)).selected = false;
				}

				++x;
			}

		}

		TargetSelector.selectTarget(ios);

		// Set after selectTarget, so the stored index is ios whatever selectTarget chose.
		TargetSelector.selectedIndex = ios;

	}


	@Override
	public void draw()
	{

		// Flipped type 13 shows on only while armed; other flipped types show on and enable
		// multi-select, while unflipped tiles show off and disable it.
		if (flipped)
		{
			if (typeId == 13)
			{
				if (armed) useOnTexture();
				else useOffTexture();
			}
			else
			{
				useOnTexture();
				ScreenProjector.multiSelect = true;
			}
		}

		else
		{
			useOffTexture();
			ScreenProjector.multiSelect = false;
		}

		// Set our shader program
		GLES20.glUseProgram(ShaderUtil.upperHalfProgramId);

		// vertices supply the point centre as a clip-space vec4 and scale is the point size in
		// pixels.
		GLES20.glUniform4fv(ShaderUtil.centerPositionHandle, 1, vertices, 0);
		GLES20.glUniform1f(ShaderUtil.pointSizeHandle, scale);
		float[] colorH = { 1.0f, 1.0f, 1.0f, 1.0f };
		GLES20.glUniform4fv(ShaderUtil.colorHandle, 1, colorH, 0);


		// Source-alpha blending lets transparent texels and the discarded lower half show the
		// scene behind.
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
		if (typeId == 12 || typeId == 14 || typeId == 13)
		{
			// Only react to touch-down events.
			if (GLBaseSurfaceView.getEventAction() != MotionEvent.ACTION_DOWN)
				return;
			// Once tries reach zero the tile no longer toggles.
			if (maxTries < 1)
				return;

			if (flipped)
			{
				setFlipped(false);
			}
			else
			{
				setFlipped(true);

				if (typeId == 13)
				{
					// Level 1 always solves on axis 2; level 2 swaps axis 0 for 2 and keeps 1 or
					// 2.
					if (Difficulty.level == 1)
						ScreenProjector.secondaryIndex = 2;
					else if (Difficulty.level == 2 && ScreenProjector.secondaryIndex == 0)
						ScreenProjector.secondaryIndex = 2;
					solvePuzzle();
				}
			}
		}

	}

	/**
	 * Type 14 picks its texture by remaining tries; e.g. maxTries 3 gives onTextureIds[3].
	 */
	public void useOnTexture()
	{
		if (typeId == 14)
			activeTexture = onTextureIds[maxTries];
		else
			activeTexture = textureB;
	}

	public void useOffTexture()
	{
		if (typeId == 14)
			activeTexture = offTextureIds[maxTries];
		else
			activeTexture = textureA;
	}
}
