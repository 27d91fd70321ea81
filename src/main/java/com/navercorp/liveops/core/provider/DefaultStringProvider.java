package com.navercorp.liveops.core.provider;

import org.jetbrains.annotations.NotNull;

public final class DefaultStringProvider implements StringProvider {
    @Override
    @NotNull
    public String get() {
        // The value is returned as is, with no fallback, so it must be non-null to honor the
        // annotation.
        // No user id is known here.
        return "";
    }
}
