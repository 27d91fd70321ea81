/*
 * Empty interface that adds no members, only TypeMarker as supertype.
 */
package app.model;

public interface Unit extends TypeMarker {
}
