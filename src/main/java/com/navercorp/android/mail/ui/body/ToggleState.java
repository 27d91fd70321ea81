/*
 * Defines three states, Enable, Selected and Disabled, visible only inside this package;
 * getEntries returns them in declaration order.
 */
package com.navercorp.android.mail.ui.body;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

enum ToggleState {
    Enable,
    Selected,
    Disabled;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<ToggleState> getEntries() {
        return $ENTRIES;
    }
}
