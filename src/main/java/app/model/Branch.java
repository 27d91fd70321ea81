/*
 * Empty interface that adds no members, only Element as supertype.
 */
package app.model;

public interface Branch extends Element {
}
