/*
 * Lists the two response formats, each paired with a version string returned by getVersion;
 * getEntries returns a Kotlin EnumEntries view of the constants, built once from values().
 */
package com.navercorp.nid.login.network.repository;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ResponseFormat {
    XML("2.6"),
    JSON("2.7");

    private static final EnumEntries<ResponseFormat> ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String version;

    ResponseFormat(String version) {
        this.version = version;
    }

    @NotNull
    public static EnumEntries<ResponseFormat> getEntries() {
        return ENTRIES;
    }

    @NotNull
    public final String getVersion() {
        return this.version;
    }

}
