package com.navercorp.android.mail.ui.util;

import kotlinx.coroutines.flow.SharingStarted;

import org.jetbrains.annotations.NotNull;

public final class UiFlowDefaults {

    /**
     * The upstream keeps running 5000 ms after the last subscriber leaves, so brief gaps don't
     * restart it.
     */
    private static final long timeoutMillis = 5000L;

    @NotNull
    private static final SharingStarted WhileUiSubscribed =
            SharingStarted.Companion.WhileSubscribed$default(SharingStarted.Companion, timeoutMillis, 0L, 2, null);

    @NotNull
    public static final SharingStarted getWhileUiSubscribed() {
        return WhileUiSubscribed;
    }
}
