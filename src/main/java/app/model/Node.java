package app.model;

/**
 * A node of the type model, as NodeList holds them.
 */
public interface Node {
}
