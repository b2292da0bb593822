package app.render;

import java.util.ArrayList;

/**
 * Off (primary) and on (secondary) images of the 15 controls, by type id, followed by the
 * remaining tries 1 to 5 shown by control 14, whose own pair shows 0.
 */
public class TextureTable {
    public static ArrayList<TextureInfo> primaryTextures = new ArrayList<>();
    public static ArrayList<TextureInfo> secondaryTextures = new ArrayList<>();

    static {
        // Each PNG is 128×128, the size TextureLoader allocates for.
        for (int i = 0; i < 20; i++) {
            primaryTextures.add(new TextureInfo(i, "control" + i + "_off.png", 128, 128));
            secondaryTextures.add(new TextureInfo(i, "control" + i + "_on.png", 128, 128));
        }
    }
}
