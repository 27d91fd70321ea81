/*
 * A named place with a Position, both declared non-null.
 */
package model.location;

import org.jetbrains.annotations.NotNull;

public interface Location {
    @NotNull
    String getName();

    @NotNull
    Position getPosition();
}
