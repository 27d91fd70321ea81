/*
 * Names the three recipient fields as enum constants. getEntries returns them in declaration
 * order: TO, then CC, then BCC.
 */
package com.navercorp.android.mail.ui.write;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum RecipientField {
    TO,
    CC,
    BCC;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<RecipientField> getEntries() {
        return $ENTRIES;
    }
}
