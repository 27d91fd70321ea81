/*
 * Names four filter choices for search: sender, receiver, contents or none. getEntries returns an
 * EnumEntries list built once from values().
 */
package com.navercorp.android.mail.ui.search;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum SearchFilterType {
    SENDER,
    RECEIVER,
    CONTENTS,
    NONE;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<SearchFilterType> getEntries() {
        return $ENTRIES;
    }
}
