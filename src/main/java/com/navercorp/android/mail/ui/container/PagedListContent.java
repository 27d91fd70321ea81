/*
 * Captures the arguments of MailListBoxByConversation.mailListScopeContent and applies them to a
 * LazyListScope when invoked, so the holder can serve as a lazy-list content block. It is a
 * Function1 with no composer and no flag words. invoke casts its one argument and returns the
 * callee's result.
 */
package com.navercorp.android.mail.ui.container;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.State;
import androidx.paging.compose.LazyPagingItems;

import java.util.List;

import kotlinx.coroutines.CoroutineScope;

public final class PagedListContent implements Function1 {
    public final LazyPagingItems pagingItems;
    public final boolean isEditMode;
    public final List selectedItems;
    /**
     * onSelectionChange, onExpand and onSwipe all have type Function1, so only their position
     * keeps them apart.
     */
    public final Function1 onSelectionChange;
    /**
     * onItemClick, onItemLongClick, itemContent, headerContent, footerContent, emptyContent and
     * loadingContent are all Function2, so any reordering compiles.
     */
    public final Function2 onItemClick;
    /**
     * This class never launches on or cancels the scope; it is only passed on.
     */
    public final CoroutineScope scope;
    public final Function2 onItemLongClick;
    public final Function2 itemContent;
    public final Integer focusedIndex;
    public final Function1 onExpand;
    /**
     * A Compose State held by reference, so the callee reads its value at invoke time.
     */
    public final State scrollState;
    /**
     * This is a MailBoxType, not the MailContainerType that the composer-taking holders in this
     * package carry.
     */
    public final MailBoxType mailBoxType;
    /**
     * isLandscape, isTablet, isRefreshing and isConversationMode are four booleans in a row, so a
     * swap compiles.
     */
    public final boolean isLandscape;
    public final boolean isTablet;
    public final boolean isRefreshing;
    public final boolean isConversationMode;
    public final Function2 headerContent;
    public final Function2 footerContent;
    public final Function1 onSwipe;
    public final Function2 emptyContent;
    public final Function2 loadingContent;

    public PagedListContent(LazyPagingItems pagingItems, boolean isEditMode, List selectedItems, Function1 onSelectionChange,
            Function2 onItemClick, CoroutineScope scope, Function2 onItemLongClick, Function2 itemContent, Integer focusedIndex, Function1 onExpand,
            State scrollState, MailBoxType mailBoxType, boolean isLandscape, boolean isTablet, boolean isRefreshing,
            boolean isConversationMode, Function2 headerContent, Function2 footerContent, Function1 onSwipe, Function2 emptyContent,
            Function2 loadingContent) {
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

    @Override
    public final Object invoke(Object listScope) {
        // A non-LazyListScope argument throws ClassCastException, while null passes the cast and
        // reaches the callee.
        return MailListBoxByConversation.mailListScopeContent(pagingItems, isEditMode, selectedItems,
                onSelectionChange, onItemClick, scope, onItemLongClick, itemContent, focusedIndex, onExpand,
                scrollState, mailBoxType, isLandscape, isTablet, isRefreshing, isConversationMode, headerContent,
                footerContent, onSwipe, emptyContent, loadingContent, (LazyListScope) listScope);
    }
}
