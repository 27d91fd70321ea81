package app.model;

/**
 * A classifier of the type model: the mark that Link, Marker and Relation2 extend.
 */
public interface Classifier {
}
