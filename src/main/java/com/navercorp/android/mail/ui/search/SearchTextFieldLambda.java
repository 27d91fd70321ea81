/*
 * Captures the inputs of SearchMainKtKt.SearchTopper so it can be called from a two-argument
 * callback that contributes only the Composer. The inputs are the text value, focus manager and
 * requester, search mode, three booleans, width size class, four Function0 callbacks, a Function1
 * value-change callback and three ints. invoke does not read its second argument and returns
 * Unit.INSTANCE whatever SearchTopper produces.
 */
package com.navercorp.android.mail.ui.search;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.text.input.TextFieldValue;

import com.navercorp.android.mail.ui.SearchMode;
import com.navercorp.android.mail.util.WidthSizeClass;

/**
 * Passes sixteen captured values to SearchMainKtKt.SearchTopper on each composition call.
 */
public final class SearchTextFieldLambda implements Function2 {
    public final FocusManager $focusManager;
    public final FocusRequester $focusRequester;
    /**
     * The search mode is fixed per instance, so a mode change reaches SearchTopper only through a
     * newly built lambda.
     */
    public final SearchMode $searchState;
    public final boolean $isDetailOpen;
    public final boolean $isBodyShown;
    /**
     * These ints, together with $defaults, are the only int arguments SearchTopper receives from
     * invoke, because the second invoke argument is not forwarded.
     */
    public final int $changed;
    public final int $changed1;
    public final boolean $isFocusRequested;
    public final Function0 $onSearch;
    public final Function0 $onClickBack;
    public final Function0 $onDetailClick;
    public final Function0 $onClear;
    public final Function1 $onValueChange;
    public final WidthSizeClass $screenInfo;
    /**
     * The reference is fixed at construction, so passing a different TextFieldValue needs a new
     * instance of this class.
     */
    public final TextFieldValue $value;
    public final int $defaults;

    /**
     * Four Function0 callbacks sit side by side, and so do the isDetailOpen, isFocusRequested and isBodyShown
     * booleans. Swapping any pair still compiles, so keep the order matched to showSearchTopper.
     */
    public SearchTextFieldLambda(TextFieldValue value, FocusManager focusManager, SearchMode searchState, boolean isDetailOpen, boolean isFocusRequested, WidthSizeClass screenInfo, FocusRequester focusRequester, boolean isBodyShown, Function0 onClickBack, Function0 onClear, Function0 onSearch, Function0 onDetailClick, Function1 onValueChange, int changed, int changed1, int defaults) {
        // The assignments follow the parameter order, which the call in invoke repeats. A new
        // parameter must go into the same position in both places.
        this.$value = value;
        this.$focusManager = focusManager;
        this.$searchState = searchState;
        this.$isDetailOpen = isDetailOpen;
        this.$isFocusRequested = isFocusRequested;
        this.$screenInfo = screenInfo;
        this.$focusRequester = focusRequester;
        this.$isBodyShown = isBodyShown;
        this.$onClickBack = onClickBack;
        this.$onClear = onClear;
        this.$onSearch = onSearch;
        this.$onDetailClick = onDetailClick;
        this.$onValueChange = onValueChange;
        this.$changed = changed;
        this.$changed1 = changed1;
        this.$defaults = defaults;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // The Composer cast throws ClassCastException for other non-null types, and the result of
        // SearchTopper is dropped.
        SearchMainKtKt.SearchTopper(this.$value, this.$focusManager, this.$searchState, this.$isDetailOpen, this.$isFocusRequested, this.$screenInfo, this.$focusRequester, this.$isBodyShown, this.$onClickBack, this.$onClear, this.$onSearch, this.$onDetailClick, this.$onValueChange, (Composer) composer, this.$changed, this.$changed1, this.$defaults);
        return Unit.INSTANCE;
    }
}
