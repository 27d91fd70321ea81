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
    public final int $flag;
    public final boolean $isLoading;
    public final boolean $isRefreshing;
    public final Function0 $onClear;
    public final Function0 $onLoadMore;
    public final Function1 $onItemClick;
    public final Function2 $onFilterChange;
    public final Function0 $onRetry;
    public final Function2 $onSearch;
    public final int $page;
    public final int $pageSize;
    public final LazyPagingItems $pagingItems;
    public final String $query;
    public final Function2 $onBack;
    public final MainViewModel $state;
    public final DetailedSearchWord $searchState;
    public final LazyListState $listState;
    /**
     * Despite its name, scrollState holds a PreviewSettingInfo. The LazyListState is listState.
     */
    public final PreviewSettingInfo $scrollState;

    /**
     * onRetry, onClear and onLoadMore are all a_2, and onFilterChange, onSearch and onBack are all
     * p. Swaps compile, so keep the order aligned with SearchResultList.
     */
    public SearchResultsLambda(LazyPagingItems pagingItems,
            LazyListState listState,
            String query,
            DetailedSearchWord searchState,
            MainViewModel state,
            BodyViewModel bodyViewModel,
            PreviewSettingInfo scrollState,
            boolean isLoading,
            boolean isRefreshing,
            Function1 onItemClick,
            Function2 onFilterChange,
            Function2 onSearch,
            Function2 onBack,
            Function0 onRetry,
            Function0 onClear,
            Function0 onLoadMore,
            int page,
            int pageSize,
            int flag) {
        this.$pagingItems = pagingItems;
        this.$listState = listState;
        this.$query = query;
        this.$searchState = searchState;
        this.$state = state;
        this.$bodyViewModel = bodyViewModel;
        this.$scrollState = scrollState;
        this.$isLoading = isLoading;
        this.$isRefreshing = isRefreshing;
        this.$onItemClick = onItemClick;
        this.$onFilterChange = onFilterChange;
        this.$onSearch = onSearch;
        this.$onBack = onBack;
        this.$onRetry = onRetry;
        this.$onClear = onClear;
        this.$onLoadMore = onLoadMore;
        this.$page = page;
        this.$pageSize = pageSize;
        this.$flag = flag;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        SearchResultKt.SearchResultList(this.$pagingItems, this.$listState, this.$query, this.$searchState, this.$state, this.$bodyViewModel, this.$scrollState, this.$isLoading, this.$isRefreshing, this.$onItemClick, this.$onFilterChange, this.$onSearch, this.$onBack, this.$onRetry, this.$onClear, this.$onLoadMore, (Composer) composer, this.$page, this.$pageSize, this.$flag);
        return Unit.INSTANCE;
    }
}
