/*
 * Shared animation objects and an animating flag, held in static fields that any code in the
 * process can read or replace.
 */
package app.render;

import android.view.animation.Animation;

/**
 * A static class for animation caching
 *
 */
public class AnimationCache {

    public static Animation fadeOut;

    public static Animation fadeIn;

    public static Animation slideOut;

    public static Animation slideIn;

    public static boolean animating = false;
}
