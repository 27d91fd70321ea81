package com.navercorp.android.mail.ui.search;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusManager;

import com.navercorp.android.mail.util.WidthSizeClass;

/**
 * Passes fifteen captured values to SearchDetailBoxKt.DetailSearchBox on each composition
 * call.
 */
public final class SearchScreenContentLambda implements Function2 {
    public final Function2 $content;
    public final SearchFilterType $filterType;
    public final int $flag;
    public final Modifier $modifier;
    public final DetailedSearchWord $searchState;
    public final Function0 $onBackButtonClick;
    public final Function1 $onDetailSearch;
    public final Function1 $onFilterTypeClick;
    public final Function0 $onKeywordClearButtonClick;
    public final Function1 $onListItemClick;
    public final Function0 $onRetryClick;
    public final int $page;
    public final int $pageSize;
    public final FocusManager $focusManager;
    /**
     * Despite its name, this holds a WidthSizeClass and goes in the fifth argument position.
     */
    public final WidthSizeClass $scope;

    /**
     * The Function0 and Function1 callbacks are interleaved, and page, pageSize and flag are all int. Same-typed
     * swaps compile, so keep the order matched to DetailSearchBox.
     */
    public SearchScreenContentLambda(Modifier modifier,
            FocusManager focusManager,
            DetailedSearchWord searchState,
            Function1 onDetailSearch,
            WidthSizeClass scope,
            SearchFilterType filterType,
            Function1 onFilterTypeClick,
            Function0 onKeywordClearButtonClick,
            Function0 onBackButtonClick,
            Function1 onListItemClick,
            Function0 onRetryClick,
            Function2 content,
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
        SearchDetailBoxKt.DetailSearchBox(this.$modifier, this.$focusManager, this.$searchState, this.$onDetailSearch, this.$scope, this.$filterType, this.$onFilterTypeClick, this.$onKeywordClearButtonClick, this.$onBackButtonClick, this.$onListItemClick, this.$onRetryClick, this.$content, (Composer) composer, this.$page, this.$pageSize, this.$flag);
        return Unit.INSTANCE;
    }
}
