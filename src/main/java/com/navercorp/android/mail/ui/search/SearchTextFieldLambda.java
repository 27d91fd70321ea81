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
     * Despite its name, this holds a SearchMode, not a boolean.
     */
    public final SearchMode $isExpanded;
    public final boolean $enabled;
    public final boolean $isSingleLine;
    public final int $maxLines;
    public final int $minLines;
    public final boolean $readOnly;
    public final Function0 $onBackClick;
    public final Function0 $onClearClick;
    public final Function0 $onDismissClick;
    public final Function0 $onSearchClick;
    public final Function1 $onQueryChange;
    public final WidthSizeClass $emailFilter;
    public final TextFieldValue $value;
    public final int $imeAction;

    /**
     * Four Function0 callbacks sit side by side, and so do the enabled, readOnly and isSingleLine
     * booleans. Swapping any pair still compiles, so keep the order matched to showSearchTopper.
     */
    public SearchTextFieldLambda(TextFieldValue value, FocusManager focusManager, SearchMode isExpanded, boolean enabled, boolean readOnly, WidthSizeClass emailFilter, FocusRequester focusRequester, boolean isSingleLine, Function0 onClearClick, Function0 onSearchClick, Function0 onBackClick, Function0 onDismissClick, Function1 onQueryChange, int maxLines, int minLines, int imeAction) {
        this.$value = value;
        this.$focusManager = focusManager;
        this.$isExpanded = isExpanded;
        this.$enabled = enabled;
        this.$readOnly = readOnly;
        this.$emailFilter = emailFilter;
        this.$focusRequester = focusRequester;
        this.$isSingleLine = isSingleLine;
        this.$onClearClick = onClearClick;
        this.$onSearchClick = onSearchClick;
        this.$onBackClick = onBackClick;
        this.$onDismissClick = onDismissClick;
        this.$onQueryChange = onQueryChange;
        this.$maxLines = maxLines;
        this.$minLines = minLines;
        this.$imeAction = imeAction;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        SearchMainKtKt.SearchTopper(this.$value, this.$focusManager, this.$isExpanded, this.$enabled, this.$readOnly, this.$emailFilter, this.$focusRequester, this.$isSingleLine, this.$onClearClick, this.$onSearchClick, this.$onBackClick, this.$onDismissClick, this.$onQueryChange, (Composer) composer, this.$maxLines, this.$minLines, this.$imeAction);
        return Unit.INSTANCE;
    }
}
