/*
 * Supplies a Location, or null when there is none to give.
 */
package model.location;

import org.jetbrains.annotations.Nullable;

public interface LocationProvider {
    @Nullable
    Location getLocation();
}
