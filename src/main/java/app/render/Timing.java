/*
 * Static frame timing values: a millisecond start time taken when the class loads, elapsed time,
 * speed, and a frame counter that the restart dialog resets to 0.
 */
package app.render;

/**
 * Frame timing
 *
 */
public class Timing {
    public static long startTime = System.currentTimeMillis();

    public static long elapsed = 0;

    public static float speed = 0.0f;

    public static int frame = 0;
}
