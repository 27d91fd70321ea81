package com.naver.nelo.sdk.android.utils;

import org.jetbrains.annotations.NotNull;

public final class MapValues {
    /**
     * This is the four-letter text "null", not a null reference.
     */
    @NotNull
    public static final String NULL_MAP_VALUE = "null";
}
