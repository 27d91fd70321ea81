/*
 * Enumerates four search scopes: all, sender, recipient and contents. Each scope has a fixed
 * display title from getTitle, and these titles equal those of SearchField's all, from, to and
 * subjectBodyAttach constants.
 */
package com.navercorp.android.mail.ui.search;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum SearchScope {
    all("전체"),
    sender("보낸사람"),
    recipient("받는사람"),
    contents("내용");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    private final String title;

    @NotNull
    public static EnumEntries<SearchScope> getEntries() {
        return $ENTRIES;
    }

    SearchScope(String title) {
        this.title = title;
    }

    @NotNull
    public final String getTitle() {
        return this.title;
    }
}
