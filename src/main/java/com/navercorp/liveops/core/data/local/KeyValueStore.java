/*
 * Looks up strings by key with non-null results, and also exposes a nullable ETag and a clear
 * operation.
 */
package com.navercorp.liveops.core.data.local;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface KeyValueStore {
    @NotNull
    String getValue(@NotNull String key);

    @Nullable
    String getETag();

    void clear();
}
