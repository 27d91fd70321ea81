/*
 * Lists the two environments, DEV and REAL, and caches their EnumEntries list once so getEntries
 * always returns the same instance.
 */
package com.google.android.play.corecommon2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum Environment2 {

    DEV,
    REAL;

    @NotNull
    private static final EnumEntries<Environment2> entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<Environment2> getEntries() {
        return entries;
    }
}
