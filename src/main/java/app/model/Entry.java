/*
 * Empty interface that adds no members, only TypeSystemContext as supertype.
 */
package app.model;

public interface Entry extends TypeSystemContext {
}
