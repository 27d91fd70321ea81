package app.model;

/**
 * A type of the type model: the mark that its element kinds (Element, Unit) extend.
 */
public interface TypeMarker {
}
