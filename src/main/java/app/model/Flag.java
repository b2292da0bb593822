package app.model;

/**
 * Simple boolean wrapper
 */
public class Flag {
    /**
     * Public and mutable; callers read and write it directly.
     */
    public boolean enabled;
}
