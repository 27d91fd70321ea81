/*
 * Enumerates ten searchable mail fields, from single fields such as sender or subject to combined
 * and whole-mail choices. Each constant carries a fixed display title returned by getTitle, and
 * getEntries returns an EnumEntries list built once from values().
 */
package com.navercorp.android.mail.ui.search;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum SearchField {
    from("보낸사람"),
    to("받는사람"),
    toCC("받는사람+참조"),
    subject("제목"),
    body("본문"),
    attach("첨부파일"),
    subjectBody("제목+본문"),
    subjectBodyAttach("내용"),
    match("정확히 일치하는 내용"),
    all("전체");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    private final String title;

    @NotNull
    public static EnumEntries<SearchField> getEntries() {
        return $ENTRIES;
    }

    SearchField(String title) {
        this.title = title;
    }

    @NotNull
    public final String getTitle() {
        return this.title;
    }
}
