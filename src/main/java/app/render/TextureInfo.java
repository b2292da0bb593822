package app.render;

/**
 * Model information for texture loading
 *
 */
public class TextureInfo {
    public int width, height;
    public String path;

    public TextureInfo(int id, String path, int width, int height) {
        this.path = path;
        this.width = width;
        this.height = height;
    }

    /**
     * Constructor
     *
     * @param pWidth
     *            Buffer width
     * @param pHeight
     *            Buffer height
     */
    public TextureInfo(int pWidth, int pHeight) {
        // path stays null with this constructor; set it before TextureLoader.loadTexture.
        width = pWidth;
        height = pHeight;
    }
}
