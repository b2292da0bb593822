package app.render;

/**
 * A model with name
 *
 */
public class NamedDrawable extends Model {
    /**
     * Adds nothing to Model beyond the name passed up.
     */
    public NamedDrawable(String name) {
        super(name);
    }
}
