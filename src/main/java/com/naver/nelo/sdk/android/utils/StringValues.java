/*
 * Shared string constants: an empty value and a placeholder for an unknown rotation.
 */
package com.naver.nelo.sdk.android.utils;

import org.jetbrains.annotations.NotNull;

public final class StringValues {
    @NotNull
    public static final String VALUE_EMPTY = "";
    @NotNull
    public static final String VALUE_ROTATION_UNKNOWN = "ROTATION_UNKNOWN";
}
