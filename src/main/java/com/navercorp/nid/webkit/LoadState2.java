/*
 * Names eight load states and exposes them as a Kotlin EnumEntries list, built once from values()
 * when the enum initialises and returned by getEntries.
 */
package com.navercorp.nid.webkit;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum LoadState2 {
    Unknown,
    Initial,
    LoadRequest,
    PageStarted,
    Progressing,
    PageFinished,
    Error,
    Destroyed;

    private static final EnumEntries<LoadState2> entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<LoadState2> getEntries() {
        return entries;
    }
}
