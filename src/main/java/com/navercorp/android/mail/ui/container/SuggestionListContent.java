/*
 * Captures the arguments of MailListBoxForSearch.addMailListItems and applies them to a
 * LazyListScope on invoke, returning the callee's result. It takes no composer or flag words.
 * Every field is final, so new inputs need a new instance.
 */
package com.navercorp.android.mail.ui.container;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.State;
import androidx.paging.compose.LazyPagingItems;

import com.navercorp.android.mail.ui.search.DetailedSearchWord;

import java.util.List;

public final class SuggestionListContent implements Function1 {
    public final LazyPagingItems pagingItems;
    public final MailBoxType mailBoxType;
    public final boolean isEditMode;
    public final List selectedItems;
    /**
     * onItemClick, onItemLongClick, headerContent and footerContent are all Function2, so
     * misordering them compiles.
     */
    public final Function2 onItemClick;
    public final Function2 onItemLongClick;
    public final Integer focusedIndex;
    /**
     * onSelectionChange, onSwipe and onLoadMore share type Function1. onLoadMore here takes one
     * argument, unlike the Function0 onLoadMore in SearchFieldContent.
     */
    public final Function1 onSelectionChange;
    /**
     * A Compose State held by reference, so the callee reads its value at invoke time.
     */
    public final State scrollState;
    public final String query;
    public final DetailedSearchWord searchWord;
    /**
     * isLandscape and isTablet are adjacent booleans, so a swap between them compiles; isEditMode
     * sits earlier.
     */
    public final boolean isLandscape;
    public final boolean isTablet;
    public final Function1 onSwipe;
    public final Function1 onLoadMore;
    public final Function2 headerContent;
    public final Function2 footerContent;

    public SuggestionListContent(LazyPagingItems pagingItems, MailBoxType mailBoxType, boolean isEditMode,
            List selectedItems, Function2 onItemClick, Function2 onItemLongClick, Integer focusedIndex, Function1 onSelectionChange,
            State scrollState, String query, DetailedSearchWord searchWord, boolean isLandscape, boolean isTablet,
            Function1 onSwipe, Function1 onLoadMore, Function2 headerContent, Function2 footerContent) {
        this.pagingItems = pagingItems;
        this.mailBoxType = mailBoxType;
        this.isEditMode = isEditMode;
        this.selectedItems = selectedItems;
        this.onItemClick = onItemClick;
        this.onItemLongClick = onItemLongClick;
        this.focusedIndex = focusedIndex;
        this.onSelectionChange = onSelectionChange;
        this.scrollState = scrollState;
        this.query = query;
        this.searchWord = searchWord;
        this.isLandscape = isLandscape;
        this.isTablet = isTablet;
        this.onSwipe = onSwipe;
        this.onLoadMore = onLoadMore;
        this.headerContent = headerContent;
        this.footerContent = footerContent;
    }

    @Override
    public final Object invoke(Object scope) {
        // A non-LazyListScope argument throws ClassCastException, while null passes the cast.
        return MailListBoxForSearch.addMailListItems(pagingItems, mailBoxType, isEditMode, selectedItems, onItemClick,
                onItemLongClick, focusedIndex, onSelectionChange, scrollState, query, searchWord, isLandscape, isTablet,
                onSwipe, onLoadMore, headerContent, footerContent, (LazyListScope) scope);
    }
}
