/*
 * Empty interface that adds no members, only Element as supertype.
 */
package app.model;

public interface Pair2 extends Element {
}
