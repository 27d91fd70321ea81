/*
 * Keeps the arguments of MailListBoxForSearch in final fields and replays that call through invoke
 * once a composer is supplied. invoke passes them in field order, then the composer, then changed,
 * changed1 and defaults untouched, and returns Unit. Its second argument is never read. The paging
 * items, list state and selected list are held by reference, so the callee sees their state at
 * invoke time.
 */
package com.navercorp.android.mail.ui.container;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.paging.compose.LazyPagingItems;

import com.navercorp.android.mail.ui.search.DetailedSearchWord;

import java.util.List;

public final class SearchFieldContent implements Function2 {
    public final LazyPagingItems pagingItems;
    /**
     * query and searchWord have different types, so the compiler keeps them apart.
     */
    public final String query;
    public final DetailedSearchWord searchWord;
    public final List selectedItems;
    /**
     * The caller's LazyListState object itself, so scrolling through either reference is visible
     * to both.
     */
    public final LazyListState listState;
    /**
     * This is a MailContainerType, unlike the MailBoxType the scope-based list holders take.
     */
    public final MailContainerType mailBoxType;
    /**
     * isEditMode, isLandscape, isTablet and isRefreshing are four adjacent booleans, so a swap
     * compiles.
     */
    public final boolean isEditMode;
    public final boolean isLandscape;
    public final boolean isTablet;
    public final boolean isRefreshing;
    /**
     * Boxed, so it may be null, and it is passed on as such.
     */
    public final Integer focusedIndex;
    public final Function0 onRefresh;
    public final Function0 onLoadMore;
    /**
     * onItemClick, onSelectionChange and onSwipe also share type Function1, and emptyContent is a
     * fourth Function2, adding to the clashes listed on invoke.
     */
    public final Function1 onItemClick;
    public final Function1 onSelectionChange;
    public final Function2 itemContent;
    public final Function2 headerContent;
    public final Function2 footerContent;
    public final Function1 onSwipe;
    public final Function2 emptyContent;
    public final int changed;
    public final int changed1;
    public final int defaults;

    public SearchFieldContent(LazyPagingItems pagingItems, String query, DetailedSearchWord searchWord,
            List selectedItems, LazyListState listState, MailContainerType mailBoxType, boolean isEditMode,
            boolean isLandscape, boolean isTablet, boolean isRefreshing, Integer focusedIndex, Function0 onRefresh,
            Function0 onLoadMore, Function1 onItemClick, Function1 onSelectionChange, Function2 itemContent, Function2 headerContent, Function2 footerContent,
            Function1 onSwipe, Function2 emptyContent, int changed, int changed1, int defaults) {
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
     * Several neighbours share a type: onRefresh and onLoadMore are Function0, and itemContent,
     * headerContent and footerContent are Function2. Reordering them compiles but wires the wrong
     * callback.
     */
    @Override
    public final Object invoke(Object composer, Object force) {
        MailListBoxForSearchKtKt.MailListBoxForSearch(pagingItems, query, searchWord, selectedItems, listState, mailBoxType, isEditMode, isLandscape, isTablet, isRefreshing, focusedIndex, onRefresh, onLoadMore, onItemClick, onSelectionChange, itemContent, headerContent, footerContent, onSwipe, emptyContent, (Composer) composer, changed, changed1, defaults);
        return Unit.INSTANCE;
    }
}
