/*
 * Four dialog button kinds (update, forced update, later and confirm), with their EnumEntries list
 * cached once for getEntries.
 */
package com.naver.common.sdk.mobile.uns.dialog;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum DialogButton {
    UPDATE,
    FORCE_UPDATE,
    LATER,
    CONFIRM;

    @NotNull
    private static final EnumEntries<DialogButton> entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<DialogButton> getEntries() {
        return entries;
    }
}
