package app.model;

/**
 * A collection of nodes of the type model, as NodeList is one.
 */
public interface NodeCollection {
}
