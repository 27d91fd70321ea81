/*
 * Lets SearchResultKt.SearchResultList be called later from a two-argument composition callback.
 * The constructor captures the paging items, list state, query, detailed search word, main and
 * body view models, preview settings, two flags, seven callbacks and three ints. invoke supplies
 * only the Composer, taken from its first argument. It ignores its second argument and returns
 * Unit.INSTANCE, discarding whatever SearchResultList produces.
 */
package com.navercorp.android.mail.ui.search;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.paging.compose.LazyPagingItems;

import com.navercorp.android.mail.ui.MainViewModel;
import com.navercorp.android.mail.ui.body.viewmodel.BodyViewModel;

import input.validation.PreviewSettingInfo;

/**
 * Passes nineteen captured values to SearchResultKt.SearchResultList on each composition call.
 */
public final class SearchResultsLambda implements Function2 {
    public final BodyViewModel $bodyViewModel;
    public final int $defaults;
    /**
     * isConfirmResult and isExpanded are adjacent booleans, so swapping them at the constructor
     * call compiles but flips both flags.
     */
    public final boolean $isConfirmResult;
    public final boolean $isExpanded;
    public final Function0 $onReachLast;
    public final Function0 $onRefresh;
    public final Function1 $onLoaded;
    public final Function2 $onSelectionChange;
    public final Function0 $onClose;
    public final Function2 $onSelectAll;
    /**
     * invoke never reads its own second argument, so these stored ints are passed unchanged on
     * every call, including every repeat call on the same instance.
     */
    public final int $changed;
    public final int $changed1;
    public final LazyPagingItems $mailItems;
    /**
     * The query is a String captured at construction, so later edits to the search text reach
     * SearchResultList only through a new instance.
     */
    public final String $query;
    public final Function2 $onClickDeleteMail;
    public final MainViewModel $mainViewModel;
    public final DetailedSearchWord $detailedSearchWord;
    public final LazyListState $mailLazyListState;
    public final PreviewSettingInfo $settingsUiState;

    /**
     * onClose, onReachLast and onRefresh are all Function0, and onSelectionChange, onSelectAll and
     * onClickDeleteMail are all Function2. Swaps compile, so keep the order aligned with SearchResultList.
     */
    public SearchResultsLambda(LazyPagingItems mailItems,
            LazyListState mailLazyListState,
            String query,
            DetailedSearchWord detailedSearchWord,
            MainViewModel mainViewModel,
            BodyViewModel bodyViewModel,
            PreviewSettingInfo settingsUiState,
            boolean isConfirmResult,
            boolean isExpanded,
            Function1 onLoaded,
            Function2 onSelectionChange,
            Function2 onSelectAll,
            Function2 onClickDeleteMail,
            Function0 onClose,
            Function0 onReachLast,
            Function0 onRefresh,
            int changed,
            int changed1,
            int defaults) {
        // Assignments follow the parameter list one to one. Adding a parameter therefore means
        // adding a field, an assignment here and a matching slot in the call in invoke.
        this.$mailItems = mailItems;
        this.$mailLazyListState = mailLazyListState;
        this.$query = query;
        this.$detailedSearchWord = detailedSearchWord;
        this.$mainViewModel = mainViewModel;
        this.$bodyViewModel = bodyViewModel;
        this.$settingsUiState = settingsUiState;
        this.$isConfirmResult = isConfirmResult;
        this.$isExpanded = isExpanded;
        this.$onLoaded = onLoaded;
        this.$onSelectionChange = onSelectionChange;
        this.$onSelectAll = onSelectAll;
        this.$onClickDeleteMail = onClickDeleteMail;
        this.$onClose = onClose;
        this.$onReachLast = onReachLast;
        this.$onRefresh = onRefresh;
        this.$changed = changed;
        this.$changed1 = changed1;
        this.$defaults = defaults;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // The Composer cast throws ClassCastException for any other non-null type. The captured
        // values follow the constructor order, with the Composer inserted just before the three
        // ints.
        SearchResultKt.SearchResultList(this.$mailItems, this.$mailLazyListState, this.$query, this.$detailedSearchWord, this.$mainViewModel, this.$bodyViewModel, this.$settingsUiState, this.$isConfirmResult, this.$isExpanded, this.$onLoaded, this.$onSelectionChange, this.$onSelectAll, this.$onClickDeleteMail, this.$onClose, this.$onReachLast, this.$onRefresh, (Composer) composer, this.$changed, this.$changed1, this.$defaults);
        return Unit.INSTANCE;
    }
}
