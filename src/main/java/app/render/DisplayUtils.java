/*
 * Keeps display values in static fields and provides helpers that read the screen size in pixels
 * and make an activity full screen without a title bar.
 */
package app.render;

import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

public class DisplayUtils
{
	public static float density;
	public static int screenWidth;
	public static int screenHeight;
	public static int sdkVersion;

	public static int[] getScreenSize(final Activity activity) {
		final int[] result = new int[2];
		final Display display = activity.getWindowManager().getDefaultDisplay();
		// Display.getSize exists only from API level 13 (HONEYCOMB_MR2), so older versions use the
		// deprecated getWidth and getHeight. Both paths fill result as {width, height}.
		if (sdkVersion < Build.VERSION_CODES.HONEYCOMB_MR2) {
			result[0] = display.getWidth();
			result[1] = display.getHeight();
		}
		else {
			final Point pt = new Point();
			display.getSize(pt);
			result[0] = pt.x;
			result[1] = pt.y;
		}
		return result;
	}
	
	public static float setFullScreen(final Activity activity) {
		// The window feature must be requested before content is set.
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Returns the stored density field as it stands; nothing here computes it.
		return DisplayUtils.density;
	}
}
