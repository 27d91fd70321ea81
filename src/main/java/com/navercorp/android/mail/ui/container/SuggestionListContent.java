package com.navercorp.android.mail.ui.container;

import F3.l;
import F3.p;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.State;
import androidx.paging.compose.LazyPagingItems;

import com.navercorp.android.mail.ui.search.DetailedSearchWord;

import java.util.List;

/**
 * Captures the arguments of MailListBoxForSearch.addMailListItems and applies them to the list
 * scope passed to invoke. Fields are final, so every call adds items using the values captured
 * here.
 */
public final class SuggestionListContent implements l {
    public final LazyPagingItems pagingItems;
    public final MailBoxType mailBoxType;
    public final boolean isEditMode;
    public final List selectedItems;
    public final p onItemClick;
    public final p onItemLongClick;
    public final Integer focusedIndex;
    public final l onSelectionChange;
    public final State scrollState;
    public final String query;
    public final DetailedSearchWord searchWord;
    public final boolean isLandscape;
    public final boolean isTablet;
    public final l onSwipe;
    public final l onLoadMore;
    public final p headerContent;
    public final p footerContent;

    public SuggestionListContent(LazyPagingItems pagingItems, MailBoxType mailBoxType, boolean isEditMode,
            List selectedItems, p onItemClick, p onItemLongClick, Integer focusedIndex, l onSelectionChange,
            State scrollState, String query, DetailedSearchWord searchWord, boolean isLandscape, boolean isTablet,
            l onSwipe, l onLoadMore, p headerContent, p footerContent) {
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

    /**
     * scope must be a LazyListScope, or a ClassCastException is thrown. onItemClick and
     * onItemLongClick share type p, as do headerContent and footerContent, so swapping either pair
     * would compile unnoticed.
     */
    @Override
    public final Object invoke(Object scope) {
        return MailListBoxForSearch.addMailListItems(pagingItems, mailBoxType, isEditMode, selectedItems, onItemClick,
                onItemLongClick, focusedIndex, onSelectionChange, scrollState, query, searchWord, isLandscape, isTablet,
                onSwipe, onLoadMore, headerContent, footerContent, (LazyListScope) scope);
    }
}
