package com.navercorp.android.mail.ui.container;

import F3.a_2;
import F3.l;
import F3.p;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.paging.compose.LazyPagingItems;

import com.navercorp.android.mail.ui.search.DetailedSearchWord;

import java.util.List;

/**
 * Captures the arguments of MailListBoxForSearch.mailListBoxForSearch for replay with a composer.
 * changed, changed1 and defaults are handed on untouched and must stay in step with the target's
 * parameter list.
 */
public final class SearchFieldContent implements p {
    public final LazyPagingItems pagingItems;
    public final String query;
    public final DetailedSearchWord searchWord;
    public final List selectedItems;
    public final LazyListState listState;
    public final MailBoxType mailBoxType;
    public final boolean isEditMode;
    public final boolean isLandscape;
    public final boolean isTablet;
    public final boolean isRefreshing;
    public final Integer focusedIndex;
    public final a_2 onRefresh;
    public final a_2 onLoadMore;
    public final l onItemClick;
    public final l onSelectionChange;
    public final p itemContent;
    public final p headerContent;
    public final p footerContent;
    public final l onSwipe;
    public final p emptyContent;
    public final int changed;
    public final int changed1;
    public final int defaults;

    public SearchFieldContent(LazyPagingItems pagingItems, String query, DetailedSearchWord searchWord,
            List selectedItems, LazyListState listState, MailBoxType mailBoxType, boolean isEditMode,
            boolean isLandscape, boolean isTablet, boolean isRefreshing, Integer focusedIndex, a_2 onRefresh,
            a_2 onLoadMore, l onItemClick, l onSelectionChange, p itemContent, p headerContent, p footerContent,
            l onSwipe, p emptyContent, int changed, int changed1, int defaults) {
        this.pagingItems = pagingItems;
        this.query = query;
        this.searchWord = searchWord;
        this.selectedItems = selectedItems;
        this.listState = listState;
        this.mailBoxType = mailBoxType;
        this.isEditMode = isEditMode;
        this.isLandscape = isLandscape;
        this.isTablet = isTablet;
        this.isRefreshing = isRefreshing;
        this.focusedIndex = focusedIndex;
        this.onRefresh = onRefresh;
        this.onLoadMore = onLoadMore;
        this.onItemClick = onItemClick;
        this.onSelectionChange = onSelectionChange;
        this.itemContent = itemContent;
        this.headerContent = headerContent;
        this.footerContent = footerContent;
        this.onSwipe = onSwipe;
        this.emptyContent = emptyContent;
        this.changed = changed;
        this.changed1 = changed1;
        this.defaults = defaults;
    }

    /**
     * composer must be a Composer and force an Integer or null, or a ClassCastException is thrown.
     * Several neighbours share a type: onRefresh and onLoadMore are a_2, and itemContent,
     * headerContent and footerContent are p. Reordering them compiles but wires the wrong
     * callback.
     */
    @Override
    public final Object invoke(Object composer, Object force) {
        return MailListBoxForSearch.mailListBoxForSearch(pagingItems, query, searchWord, selectedItems, listState,
                mailBoxType, isEditMode, isLandscape, isTablet, isRefreshing, focusedIndex, onRefresh, onLoadMore,
                onItemClick, onSelectionChange, itemContent, headerContent, footerContent, onSwipe, emptyContent,
                changed, changed1, defaults, (Composer) composer, (Integer) force);
    }
}
