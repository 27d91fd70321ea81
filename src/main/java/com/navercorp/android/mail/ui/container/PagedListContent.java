package com.navercorp.android.mail.ui.container;

import F3.l;
import F3.p;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.State;
import androidx.paging.compose.LazyPagingItems;

import java.util.List;

import kotlinx.coroutines.T_2;

/**
 * Captures the arguments of MailListBoxByConversation.mailListScopeContent and applies them to the
 * list scope passed to invoke. The scope field is the captured T_2, which is distinct from the
 * LazyListScope argument.
 */
public final class PagedListContent implements l {
    public final LazyPagingItems pagingItems;
    public final boolean isEditMode;
    public final List selectedItems;
    public final l onSelectionChange;
    public final p onItemClick;
    public final T_2 scope;
    public final p onItemLongClick;
    public final p itemContent;
    public final Integer focusedIndex;
    public final l onExpand;
    public final State scrollState;
    public final MailBoxType mailBoxType;
    public final boolean isLandscape;
    public final boolean isTablet;
    public final boolean isRefreshing;
    public final boolean isConversationMode;
    public final p headerContent;
    public final p footerContent;
    public final l onSwipe;
    public final p emptyContent;
    public final p loadingContent;

    public PagedListContent(LazyPagingItems pagingItems, boolean isEditMode, List selectedItems, l onSelectionChange,
            p onItemClick, T_2 scope, p onItemLongClick, p itemContent, Integer focusedIndex, l onExpand,
            State scrollState, MailBoxType mailBoxType, boolean isLandscape, boolean isTablet, boolean isRefreshing,
            boolean isConversationMode, p headerContent, p footerContent, l onSwipe, p emptyContent,
            p loadingContent) {
        this.pagingItems = pagingItems;
        this.isEditMode = isEditMode;
        this.selectedItems = selectedItems;
        this.onSelectionChange = onSelectionChange;
        this.onItemClick = onItemClick;
        this.scope = scope;
        this.onItemLongClick = onItemLongClick;
        this.itemContent = itemContent;
        this.focusedIndex = focusedIndex;
        this.onExpand = onExpand;
        this.scrollState = scrollState;
        this.mailBoxType = mailBoxType;
        this.isLandscape = isLandscape;
        this.isTablet = isTablet;
        this.isRefreshing = isRefreshing;
        this.isConversationMode = isConversationMode;
        this.headerContent = headerContent;
        this.footerContent = footerContent;
        this.onSwipe = onSwipe;
        this.emptyContent = emptyContent;
        this.loadingContent = loadingContent;
    }

    /**
     * listScope must be a LazyListScope, or a ClassCastException is thrown. itemContent,
     * onItemClick, onItemLongClick, headerContent, footerContent, emptyContent and loadingContent
     * all share type p, and isLandscape, isTablet, isRefreshing and isConversationMode are
     * adjacent booleans, so misordering any of them compiles silently.
     */
    @Override
    public final Object invoke(Object listScope) {
        return MailListBoxByConversation.mailListScopeContent(pagingItems, isEditMode, selectedItems,
                onSelectionChange, onItemClick, scope, onItemLongClick, itemContent, focusedIndex, onExpand,
                scrollState, mailBoxType, isLandscape, isTablet, isRefreshing, isConversationMode, headerContent,
                footerContent, onSwipe, emptyContent, loadingContent, (LazyListScope) listScope);
    }
}
