package app.render;

/**
 * An untextured model, built by ObjLoader from vertex//normal faces.
 */
public class PlainModel extends NamedDrawable {
    public PlainModel(String name) {
        super(name);
    }
}
