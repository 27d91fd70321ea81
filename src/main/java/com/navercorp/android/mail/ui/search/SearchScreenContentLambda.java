package com.navercorp.android.mail.ui.search;

import F3.a_2;
import F3.l;
import F3.p;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusManager;

import com.navercorp.android.mail.util.WidthSizeClass;

/**
 * Passes fifteen captured values to SearchDetailBoxKt.showDetailSearchBox on each composition
 * call.
 */
public final class SearchScreenContentLambda implements p {
    public final p $content;
    public final SearchFilterType $filterType;
    public final int $flag;
    public final Modifier $modifier;
    public final DetailedSearchWord $searchState;
    public final a_2 $onBackButtonClick;
    public final l $onDetailSearch;
    public final l $onFilterTypeClick;
    public final a_2 $onKeywordClearButtonClick;
    public final l $onListItemClick;
    public final a_2 $onRetryClick;
    public final int $page;
    public final int $pageSize;
    public final FocusManager $focusManager;
    /**
     * Despite its name, this holds a WidthSizeClass and goes in the fifth argument position.
     */
    public final WidthSizeClass $scope;

    /**
     * The a_2 and l callbacks are interleaved, and page, pageSize and flag are all int. Same-typed
     * swaps compile, so keep the order matched to showDetailSearchBox.
     */
    public SearchScreenContentLambda(Modifier modifier,
            FocusManager focusManager,
            DetailedSearchWord searchState,
            l onDetailSearch,
            WidthSizeClass scope,
            SearchFilterType filterType,
            l onFilterTypeClick,
            a_2 onKeywordClearButtonClick,
            a_2 onBackButtonClick,
            l onListItemClick,
            a_2 onRetryClick,
            p content,
            int page,
            int pageSize,
            int flag) {
        this.$modifier = modifier;
        this.$focusManager = focusManager;
        this.$searchState = searchState;
        this.$onDetailSearch = onDetailSearch;
        this.$scope = scope;
        this.$filterType = filterType;
        this.$onFilterTypeClick = onFilterTypeClick;
        this.$onKeywordClearButtonClick = onKeywordClearButtonClick;
        this.$onBackButtonClick = onBackButtonClick;
        this.$onListItemClick = onListItemClick;
        this.$onRetryClick = onRetryClick;
        this.$content = content;
        this.$page = page;
        this.$pageSize = pageSize;
        this.$flag = flag;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        return SearchDetailBoxKt.showDetailSearchBox(this.$modifier, this.$focusManager, this.$searchState, this.$onDetailSearch, this.$scope, this.$filterType, this.$onFilterTypeClick, this.$onKeywordClearButtonClick, this.$onBackButtonClick, this.$onListItemClick, this.$onRetryClick, this.$content, this.$page, this.$pageSize, this.$flag, (Composer) composer, (Integer) changed);
    }
}
