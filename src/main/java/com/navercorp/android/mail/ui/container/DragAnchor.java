/*
 * Four drag positions in fixed ordinal order, ExtraOpen at 0 through Close at 3. getEntries
 * returns one list, built once from values() when the class loads.
 */
package com.navercorp.android.mail.ui.container;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum DragAnchor {
    ExtraOpen,
    Tension,
    Open,
    Close;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<DragAnchor> getEntries() {
        return $ENTRIES;
    }
}
