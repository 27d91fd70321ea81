/*
 * Lists three alert levels, CLICK, TICK and WARNING. getEntries returns them in that order as a
 * Kotlin EnumEntries list built once from values().
 */
package com.navercorp.android.mail.ui.common;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum AlertLevel {
    CLICK,
    TICK,
    WARNING;

    @NotNull
    public static EnumEntries<AlertLevel> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
