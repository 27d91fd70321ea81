/*
 * Lists the login UI theme choices, each holding a fixed integer returned by getMode; getEntries
 * returns a Kotlin EnumEntries view of the constants, built once from values().
 */
package com.navercorp.nid.login.domain.vo;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

@Keep
public enum NidThemeMode {
    DEFAULT(-100),
    LIGHT(1),
    DARK(2);

    private static final EnumEntries<NidThemeMode> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int mode;

    NidThemeMode(int mode) {
        this.mode = mode;
    }

    @NotNull
    public static EnumEntries<NidThemeMode> getEntries() {
        return $ENTRIES;
    }

    public final int getMode() {
        return mode;
    }

}
