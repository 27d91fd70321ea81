/*
 * Freezes the arguments of MailMoreListContainer, including paging items, view models and
 * callbacks, so a composer can replay the call through invoke. Construction only copies references
 * into final fields. invoke casts the composer, passes everything in constructor order followed by
 * the four flag words, and returns Unit. The second invoke argument is never read, and the flag
 * words reach the callee with no updateChangedFlags call and no bit set.
 */
package com.navercorp.android.mail.ui.container;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.paging.compose.LazyPagingItems;

import com.navercorp.android.mail.ui.MainViewModel;
import com.navercorp.android.mail.ui.ToastViewModel;
import com.navercorp.android.mail.ui.body.viewmodel.BodyViewModel;
import com.navercorp.android.mail.ui.lnb.CategoryViewModel;
import com.navercorp.android.mail.util.UiState;

import java.util.List;

public final class InboxListContent implements Function2 {
    public final Modifier modifier;
    public final boolean isLandscape;
    /**
     * Held by reference, so the callee sees the paging items' state at invoke time, not at
     * construction.
     */
    public final LazyPagingItems pagingItems;
    public final MainViewModel mainViewModel;
    public final ToastViewModel toastViewModel;
    public final CategoryViewModel categoryViewModel;
    public final UiState uiState;
    public final BodyViewModel bodyViewModel;
    public final MailContainerType mailBoxType;
    /**
     * isEditMode, isRefreshing and isTablet are adjacent booleans, so swapping any two compiles
     * unnoticed.
     */
    public final boolean isEditMode;
    public final boolean isRefreshing;
    public final boolean isTablet;
    /**
     * query is passed as is, null included; nothing here trims or checks it.
     */
    public final String query;
    /**
     * topPadding, bottomPadding and selectedTabIndex are three ints in a row, so a swapped pair
     * still compiles.
     */
    public final int topPadding;
    public final int bottomPadding;
    public final int selectedTabIndex;
    /**
     * Boxed, so it can be null; it is passed on without unboxing, so a null never throws here.
     */
    public final Integer focusedIndex;
    /**
     * Raw List passed by reference, so changes its owner makes after construction are seen at
     * invoke time.
     */
    public final List selectedItems;
    public final Function0 onRefresh;
    public final Function2 itemContent;
    public final Function1 onSelectionChange;
    public final Function2 headerContent;
    public final Function2 footerContent;
    public final Function0 onLoadMore;
    public final Function0 onScrollToTop;
    /**
     * There are three changed words plus defaults, and they go out in this order right after the
     * composer.
     */
    public final int changed;
    public final int changed1;
    public final int changed2;
    public final int defaults;

    public InboxListContent(Modifier modifier, boolean isLandscape, LazyPagingItems pagingItems,
            MainViewModel mainViewModel, ToastViewModel toastViewModel, CategoryViewModel categoryViewModel,
            UiState uiState, BodyViewModel bodyViewModel, MailContainerType mailBoxType, boolean isEditMode,
            boolean isRefreshing, boolean isTablet, String query, int topPadding, int bottomPadding,
            int selectedTabIndex, Integer focusedIndex, List selectedItems, Function0 onRefresh, Function2 itemContent,
            Function1 onSelectionChange, Function2 headerContent, Function2 footerContent, Function0 onLoadMore, Function0 onScrollToTop, int changed,
            int changed1, int changed2, int defaults) {
        this.modifier = modifier;
        this.isLandscape = isLandscape;
        this.pagingItems = pagingItems;
        this.mainViewModel = mainViewModel;
        this.toastViewModel = toastViewModel;
        this.categoryViewModel = categoryViewModel;
        this.uiState = uiState;
        this.bodyViewModel = bodyViewModel;
        this.mailBoxType = mailBoxType;
        this.isEditMode = isEditMode;
        this.isRefreshing = isRefreshing;
        this.isTablet = isTablet;
        this.query = query;
        this.topPadding = topPadding;
        this.bottomPadding = bottomPadding;
        this.selectedTabIndex = selectedTabIndex;
        this.focusedIndex = focusedIndex;
        this.selectedItems = selectedItems;
        this.onRefresh = onRefresh;
        this.itemContent = itemContent;
        this.onSelectionChange = onSelectionChange;
        this.headerContent = headerContent;
        this.footerContent = footerContent;
        this.onLoadMore = onLoadMore;
        this.onScrollToTop = onScrollToTop;
        this.changed = changed;
        this.changed1 = changed1;
        this.changed2 = changed2;
        this.defaults = defaults;
    }

    /**
     * onRefresh, onLoadMore and onScrollToTop share type Function0, while itemContent, headerContent and
     * footerContent share type Function2. changed, changed1, changed2 and defaults go on untouched.
     * composer must be a Composer and force an Integer or null.
     */
    @Override
    public final Object invoke(Object composer, Object force) {
        MailMoreListContainerKt.MailMoreListContainer(modifier, isLandscape, pagingItems, mainViewModel, toastViewModel, categoryViewModel, uiState, bodyViewModel, mailBoxType, isEditMode, isRefreshing, isTablet, query, topPadding, bottomPadding, selectedTabIndex, focusedIndex, selectedItems, onRefresh, itemContent, onSelectionChange, headerContent, footerContent, onLoadMore, onScrollToTop, (Composer) composer, changed, changed1, changed2, defaults);
        return Unit.INSTANCE;
    }
}
