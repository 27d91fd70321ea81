/*
 * Holds string key constants, and the private constructor leaves INSTANCE as the only instance.
 */
package com.navercorp.liveops.core;

import org.jetbrains.annotations.NotNull;

public final class LiveOpsKeys {
    @NotNull
    public static final LiveOpsKeys INSTANCE = new LiveOpsKeys();
    @NotNull
    public static final String KEY_E_TAG = "etag";

    private LiveOpsKeys() {
    }
}
