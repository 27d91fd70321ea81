package app.model;

import org.jetbrains.annotations.NotNull;

/** Represents a direction value. */
public enum Direction {
    IN("in"),
    OUT("out"),
    /**
     * INV prints as an empty string, unlike IN and OUT.
     */
    INV("");

    /** A string representation. */
    @NotNull
    private final String presentation;

    /**
     * Creates a new instance of this enum type directly.
     * @param presentation a string representation.
     */
    Direction(final String presentation) {
        this.presentation = presentation;
    }

    /** {@inheritDoc} */
    @NotNull
    @Override
    public String toString() {
        // Returns the presentation, not the constant name.
        return presentation;
    }
}
