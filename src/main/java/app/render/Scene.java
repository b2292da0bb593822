package app.render;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The shared models of a stage: the loader, the axis bar that every block's overlay copies, and the
 * block cube in each of its skins.
 */
public class Scene {
    public static ArrayList<TexturedSprite> sprites;
    private static final String[] SKINS = { "cube1.png", "cube2.png" };

    public Context context;
    public ObjLoader loader;
    public PlainModel template;

    public Scene(Context context) {
        this.context = context;
        this.loader = new ObjLoader();
        sprites = new ArrayList<>();
        // The cube is read once; each further skin is a copy with its own textures.
        try {
            template = (PlainModel) loader.loadModel(context, "axisbar.obj");
            TexturedSprite cube = (TexturedSprite) loader.loadModel(context, "cube.obj");
            sprites.add(cube);
            for (String skin : SKINS) {
                TexturedSprite copy = cube.copy();
                copy.loadTexture(skin);
                sprites.add(copy);
            }
        }
        catch (IOException | CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }
}
