/*
 * Empty interface that adds no members, only Unit as supertype.
 */
package app.model;

public interface Group extends Unit {
}
