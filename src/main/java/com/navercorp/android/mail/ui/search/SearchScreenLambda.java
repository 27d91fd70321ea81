package com.navercorp.android.mail.ui.search;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.navercorp.android.mail.ui.MainViewModel;
import com.navercorp.android.mail.ui.SearchViewModel;
import com.navercorp.android.mail.ui.ToastViewModel;
import com.navercorp.android.mail.ui.body.viewmodel.BodyViewModel;
import com.navercorp.android.mail.ui.lnb.CategoryViewModel;
import com.navercorp.android.mail.util.WidthSizeClass;

import input.validation.PreviewSettingInfo;

import java.util.List;

/**
 * Holds twenty captured values and passes them to SearchMainKtKt.SearchMainContainer on each invoke, in
 * constructor order.
 */
public final class SearchScreenLambda implements Function2 {
    public final BodyViewModel $bodyViewModel;
    public final WidthSizeClass $emailFilter;
    public final int $flag;
    public final boolean $isLoading;
    public final boolean $isRefreshing;
    public final Modifier $modifier;
    public final Function1 $onBack;
    public final Function2 $onFilterChange;
    public final Function2 $onItemClick;
    public final Function0 $onRetryClick;
    public final Function2 $onSearch;
    public final int $page;
    public final int $pageSize;
    public final String $query;
    public final MainViewModel $searchState;
    public final ToastViewModel $navigator;
    public final SearchViewModel $viewModel;
    public final PreviewSettingInfo $listState;
    public final List $items;
    public final CategoryViewModel $uiState;

    /**
     * Some names don't match their types: emailFilter is a WidthSizeClass, navigator a
     * ToastViewModel, listState a PreviewSettingInfo. Wire callers by type, not by name.
     */
    public SearchScreenLambda(Modifier modifier,
            SearchViewModel viewModel,
            CategoryViewModel uiState,
            MainViewModel searchState,
            BodyViewModel bodyViewModel,
            ToastViewModel navigator,
            List items,
            PreviewSettingInfo listState,
            boolean isLoading,
            boolean isRefreshing,
            String query,
            WidthSizeClass emailFilter,
            Function2 onItemClick,
            Function2 onFilterChange,
            Function2 onSearch,
            Function1 onBack,
            Function0 onRetryClick,
            int page,
            int pageSize,
            int flag) {
        this.$modifier = modifier;
        this.$viewModel = viewModel;
        this.$uiState = uiState;
        this.$searchState = searchState;
        this.$bodyViewModel = bodyViewModel;
        this.$navigator = navigator;
        this.$items = items;
        this.$listState = listState;
        this.$isLoading = isLoading;
        this.$isRefreshing = isRefreshing;
        this.$query = query;
        this.$emailFilter = emailFilter;
        this.$onItemClick = onItemClick;
        this.$onFilterChange = onFilterChange;
        this.$onSearch = onSearch;
        this.$onBack = onBack;
        this.$onRetryClick = onRetryClick;
        this.$page = page;
        this.$pageSize = pageSize;
        this.$flag = flag;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Keep this order aligned with SearchMainContainer's signature. page, pageSize and flag are all
        // int, so swapping them compiles but passes the wrong values. The Composer and Integer
        // casts throw on other types.
        SearchMainKtKt.SearchMainContainer(this.$modifier, this.$viewModel, this.$uiState, this.$searchState, this.$bodyViewModel, this.$navigator, this.$items, this.$listState, this.$isLoading, this.$isRefreshing, this.$query, this.$emailFilter, this.$onItemClick, this.$onFilterChange, this.$onSearch, this.$onBack, this.$onRetryClick, (Composer) composer, this.$page, this.$pageSize, this.$flag);
        return Unit.INSTANCE;
    }
}
