/*
 * Defines axis tiles that register in TargetSelector.targets on construction. On touch-down a tile
 * clears the selection when its index is the current axis; otherwise it selects its target and, if
 * BlockTile is armed, unflips or re-solves by Difficulty.level.
 */
package app.render;

import android.view.MotionEvent;

import com.honestastrology.glblocks.GLBaseSurfaceView;

public class ToggleTile extends ScreenTile
{
	public final int index;

	public TargetSelector owner;

	public ToggleTile(int inTextureSwapId, float[] vertices, float inScale)
	{
		super(inTextureSwapId, vertices, inScale);

		owner = TargetSelector.INSTANCE;
		TargetSelector.targets.add(this);
		// The index is the tile's list position, which selectTarget and secondaryIndex compare as
		// an axis number.
		index = TargetSelector.targets.indexOf(this);

	}


	@Override
	public void select()
	{
		// Only react to touch-down events.
		if (GLBaseSurfaceView.getEventAction() != MotionEvent.ACTION_DOWN)
			return;

		final int i = index;

		if (i == ScreenProjector.secondaryIndex)
		{
			owner.clearSelection();
		}

		else
		{
			TargetSelector.selectTarget(i);
			int indx = TargetSelector.selectedIndex;

			// selectTarget left this axis selected, so nothing more happens.
			if (indx == i)
				return;
			else
			{
				if (!BlockTile.armed)
					return;
				else
				{
					// Level 1 unflips for every axis but 2, level 2 unflips for axis 0 and
					// re-solves for others, and level 3 always re-solves.
					switch (Difficulty.level)
					{
						case 1:
							if (i != 2) BlockTile.setFlipped(false);
							break;
						case 2:
							if (i == 0) BlockTile.setFlipped(false);
							else BlockTile.solvePuzzle();
							break;
						case 3:
							BlockTile.solvePuzzle();
							break;
					}
				}
			}
		}
	}

	@Override
	public void deselect()
	{

	}
}
