/*
 * Each constant hands its id, clip-space centre, pixel point size and toggle flag to the
 * constructor, which only copies them into final fields.
 */
package app.render;

/**
 * The 15 on-screen controls in typeId order, each at a clip-space position with a point size in
 * pixels for a 1080-pixel-wide screen.
 */
public enum BlockType {
    TILT_UP(0, -0.65f, -0.52f, 150f, false),
    TILT_DOWN(1, -0.65f, -0.8f, 150f, false),
    TURN_LEFT(2, -0.92f, -0.66f, 150f, false),
    TURN_RIGHT(3, -0.38f, -0.66f, 150f, false),
    ZOOM_IN(4, 0.78f, 0.62f, 150f, false),
    ZOOM_OUT(5, 0.78f, 0.42f, 150f, false),
    /**
     * Only the three axis controls, ids 6 to 8, are toggleable.
     */
    AXIS_X(6, 0.78f, 0.2f, 108f, true),
    AXIS_Y(7, 0.78f, 0.05f, 108f, true),
    AXIS_Z(8, 0.78f, -0.1f, 108f, true),
    RETURN(9, -0.8f, 0.9f, 108f, false),
    RESTART(10, -0.5f, 0.9f, 108f, false),
    SOUND(11, 0.78f, 0.9f, 108f, false),
    MULTI_SELECT(12, 0.78f, -0.36f, 220f, false),
    HINT(13, 0.78f, -0.62f, 220f, false),
    TRIES(14, 0.78f, -0.88f, 220f, false);

    public final int typeId;
    public final float[] position;
    public final float scale;
    public final boolean toggleable;

    BlockType(int typeId, float x, float y, float scale, boolean toggleable) {
        this.typeId = typeId;
        // x goes to index 0 and y to index 1; each constant gets its own array.
        this.position = new float[] { x, y };
        this.scale = scale;
        this.toggleable = toggleable;
    }
}
