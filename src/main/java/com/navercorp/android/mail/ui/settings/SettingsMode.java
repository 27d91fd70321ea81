/*
 * Names three settings layout modes, SIMPLE, SCROLLABLE and NORMAL. The entries list is built once
 * from values() and keeps that order.
 */
package com.navercorp.android.mail.ui.settings;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum SettingsMode {
    SIMPLE,
    SCROLLABLE,
    NORMAL;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<SettingsMode> getEntries() {
        return entries;
    }
}
