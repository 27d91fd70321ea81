/*
 * Defines the single search-history action, deleting all history, as a pair of Android resource
 * ids: a string title and a more-info resource.
 */
package com.navercorp.android.mail.ui.search;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum SearchHistoryAction {
    /**
     * 0 is Android's null resource id (Resources.ID_NULL), so this constant names no more-info
     * resource.
     */
    DeleteAllSearchHistory(com.navercorp.android.mail.R.string.delete_all_search_history, 0);

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int moreInfoRes;
    private final int titleRes;

    @NotNull
    public static EnumEntries<SearchHistoryAction> getEntries() {
        return $ENTRIES;
    }

    SearchHistoryAction(int titleRes, int moreInfoRes) {
        this.titleRes = titleRes;
        this.moreInfoRes = moreInfoRes;
    }

    public final int getMoreInfoRes() {
        return this.moreInfoRes;
    }

    public final int getTitleRes() {
        return this.titleRes;
    }
}
