package app.model;

/**
 * Empty marker class.
 */
public class Marker {
}
