/*
 * Empty interface that adds no members, only Classifier as supertype.
 */
package app.model;

public interface Relation2 extends Classifier {
}
