/*
 * Two location kinds: a package or a classifier.
 */
package model.location;

public enum LocationKind {
    PACKAGE,
    CLASSIFIER;
}
