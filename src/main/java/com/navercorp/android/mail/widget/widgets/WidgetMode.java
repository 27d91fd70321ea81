/*
 * Two widget display modes, LIST and SIMPLE; getEntries returns one immutable list built from
 * values() in declaration order.
 */
package com.navercorp.android.mail.widget.widgets;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum WidgetMode {
    LIST,
    SIMPLE;

    private static final EnumEntries<WidgetMode> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<WidgetMode> getEntries() {
        return $ENTRIES;
    }
}
