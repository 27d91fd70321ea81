/*
 * Captures the arguments of SearchDetailBoxKt.DetailSearchBox so it can be called later from a
 * two-argument callback. These are the modifier, focus manager, current detailed search word,
 * width size class, filter type, seven callbacks and three ints. invoke casts its first argument
 * to Composer, does not read its second, and returns Unit.INSTANCE.
 */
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
    public final Function2 $onSearchWordChanged;
    /**
     * The filter type is fixed per instance, so switching between sender, receiver, contents or
     * none requires building a new lambda.
     */
    public final SearchFilterType $filterType;
    public final int $defaults;
    public final Modifier $modifier;
    /**
     * The reference is fixed at construction, so passing a different DetailedSearchWord needs a
     * new instance of this class.
     */
    public final DetailedSearchWord $searchWord;
    public final Function0 $onClickBack;
    /**
     * updateDetailedSearchWord, onFocusChanged and onSearch are all Function1, so any two can
     * trade places at the constructor call without a compile error.
     */
    public final Function1 $updateDetailedSearchWord;
    public final Function1 $onFocusChanged;
    public final Function0 $onDispose;
    public final Function1 $onSearch;
    public final Function0 $onSearchBtnClicked;
    /**
     * invoke ignores its own second argument, so these captured ints reach DetailSearchBox
     * unchanged on every call.
     */
    public final int $changed;
    public final int $changed1;
    public final FocusManager $focusManager;
    public final WidthSizeClass $widthSizeClass;

    /**
     * The Function0 and Function1 callbacks are interleaved, and changed, changed1 and defaults are all int. Same-typed
     * swaps compile, so keep the order matched to DetailSearchBox.
     */
    public SearchScreenContentLambda(Modifier modifier,
            FocusManager focusManager,
            DetailedSearchWord searchWord,
            Function1 updateDetailedSearchWord,
            WidthSizeClass widthSizeClass,
            SearchFilterType filterType,
            Function1 onFocusChanged,
            Function0 onDispose,
            Function0 onClickBack,
            Function1 onSearch,
            Function0 onSearchBtnClicked,
            Function2 onSearchWordChanged,
            int changed,
            int changed1,
            int defaults) {
        // The assignments mirror the parameter order, and the call in invoke uses the same order.
        // Keeping all three in step avoids silent same-type swaps.
        this.$modifier = modifier;
        this.$focusManager = focusManager;
        this.$searchWord = searchWord;
        this.$updateDetailedSearchWord = updateDetailedSearchWord;
        this.$widthSizeClass = widthSizeClass;
        this.$filterType = filterType;
        this.$onFocusChanged = onFocusChanged;
        this.$onDispose = onDispose;
        this.$onClickBack = onClickBack;
        this.$onSearch = onSearch;
        this.$onSearchBtnClicked = onSearchBtnClicked;
        this.$onSearchWordChanged = onSearchWordChanged;
        this.$changed = changed;
        this.$changed1 = changed1;
        this.$defaults = defaults;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // The Composer cast throws ClassCastException for any other non-null argument.
        // DetailSearchBox's result is dropped and Unit returned in its place.
        SearchDetailBoxKt.DetailSearchBox(this.$modifier, this.$focusManager, this.$searchWord, this.$updateDetailedSearchWord, this.$widthSizeClass, this.$filterType, this.$onFocusChanged, this.$onDispose, this.$onClickBack, this.$onSearch, this.$onSearchBtnClicked, this.$onSearchWordChanged, (Composer) composer, this.$changed, this.$changed1, this.$defaults);
        return Unit.INSTANCE;
    }
}
