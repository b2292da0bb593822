package app.render;

import java.util.ArrayList;

/**
 * Holds the positions of selectable points and tests whether a touch position falls inside one of them.
 */
public class HitGrid
{
	/**
	 * scale is 0 until assigned. isInside divides by it.
	 */
	public float scale, pointX, pointY;

	public ArrayList<float[]> points = new ArrayList<float[]>();

	public int selectedIndex = -1;

	public float largeRadius, smallRadius, boxHalfHeight, boxHalfWidth;

	/**
	 * Holds each type's position array itself, so later changes to a BlockType position show here.
	 */
	public HitGrid(BlockType[] inGrid)
	{
		// Copy the position of each grid point.
		int len = inGrid.length;
		for (int i = 0; i < len; ++i)
			points.add(inGrid[i].position);

		largeRadius = 0.14f;
		smallRadius = 0.1f;
		boxHalfWidth = 0.11f;
		boxHalfHeight = 0.12f;
	}


	public final float getPointX(int i)
	{
		float x;
		x = points.get(i)[0];
		return x;
	}

	public final float getPointY(int i)
	{
		float y;
		y = points.get(i)[1];
		return y;
	}


	// Compares the squared distance to point i, with y divided by scale, against the squared radius.
	public final boolean isInside(int i, float inRadius, float inX, float inY)
	{
		boolean b;
		float t = inX;
		float p = inY / scale;
		float g = getPointY(i) / scale;
		float w = getPointX(i);
		float x = 0;
		float y = 0;
		float z;
		x = t- w;
		y = p - g;
		z = x*x + y*y;
		// Strict comparison, so a touch exactly on the radius is outside. Example: scale 2, point
		// (0,0), touch (0.3,0.8), radius 0.6 gives 0.25 < 0.36, which is inside.
		if (z < (inRadius*inRadius))
			b = true;
		else
			b = false;

		return b;

	}



}
