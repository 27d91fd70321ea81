/*
 * Lists three focus states for a search field, and getEntries returns an EnumEntries list built
 * once from values().
 */
package com.navercorp.android.mail.ui.search;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

enum FocusState2 {
    Focused,
    UnfocusedEmpty,
    UnfocusedNotEmpty;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<FocusState2> getEntries() {
        return $ENTRIES;
    }
}
