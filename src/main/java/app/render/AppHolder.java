/*
 * Holds one shared static instance that keeps the running activity and surface view, and each
 * construction also creates an Android Handler that is not kept.
 */
package app.render;

import android.os.Handler;

import com.honestastrology.glblocks.GLBaseSurfaceView;
import com.honestastrology.glblocks.GLBlocksActivity;

public class AppHolder
{

	public GLBlocksActivity activity;
	public GLBaseSurfaceView view;
	public static AppHolder instance = new AppHolder();

	public AppHolder()
	{
		new Handler();
	}
}
