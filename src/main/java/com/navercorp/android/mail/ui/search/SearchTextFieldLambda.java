package com.navercorp.android.mail.ui.search;

import F3.a_2;
import F3.l;
import F3.p;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.text.input.TextFieldValue;

import com.navercorp.android.mail.ui.SearchMode;
import com.navercorp.android.mail.util.WidthSizeClass;

/**
 * Passes sixteen captured values to SearchMainKt.showSearchTopper on each composition call.
 */
public final class SearchTextFieldLambda implements p {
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
    public final a_2 $onBackClick;
    public final a_2 $onClearClick;
    public final a_2 $onDismissClick;
    public final a_2 $onSearchClick;
    public final l $onQueryChange;
    public final WidthSizeClass $emailFilter;
    public final TextFieldValue $value;
    public final int $imeAction;

    /**
     * Four a_2 callbacks sit side by side, and so do the enabled, readOnly and isSingleLine
     * booleans. Swapping any pair still compiles, so keep the order matched to showSearchTopper.
     */
    public SearchTextFieldLambda(TextFieldValue value, FocusManager focusManager, SearchMode isExpanded, boolean enabled, boolean readOnly, WidthSizeClass emailFilter, FocusRequester focusRequester, boolean isSingleLine, a_2 onClearClick, a_2 onSearchClick, a_2 onBackClick, a_2 onDismissClick, l onQueryChange, int maxLines, int minLines, int imeAction) {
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
        return SearchMainKt.showSearchTopper(this.$value, this.$focusManager, this.$isExpanded, this.$enabled, this.$readOnly, this.$emailFilter, this.$focusRequester, this.$isSingleLine, this.$onClearClick, this.$onSearchClick, this.$onBackClick, this.$onDismissClick, this.$onQueryChange, this.$maxLines, this.$minLines, this.$imeAction, (Composer) composer, (Integer) changed);
    }
}
