/*
 * Forwards a DetailedSearchWord to SearchMainKt.onSearchWordEnter, together with eight captured
 * values, and returns the callee's result. The values are the toast view model, context, expanded
 * state, keyboard controller, query string, search view model, query state and focus state. These
 * are the same eight values SearchSuggestionLambda holds, but in a different constructor order and
 * with the word supplied as the call argument.
 */
package com.navercorp.android.mail.ui.search;

import F3.l;

import android.content.Context;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.platform.SoftwareKeyboardController;

import com.navercorp.android.mail.ui.SearchViewModel;
import com.navercorp.android.mail.ui.ToastViewModel;

public final class SearchTopBarLambda implements l {
    public final Context $context;
    public final SoftwareKeyboardController $keyboardController;
    public final MutableState $queryState;
    public final String $query;
    public final ToastViewModel $navigator;
    public final SearchViewModel $viewModel;
    public final State $focusState;
    public final State $isExpanded$delegate;

    /**
     * focusState comes last here but third in SearchSuggestionLambda. It and isExpanded are both
     * State, so a misplaced argument compiles without error.
     */
    public SearchTopBarLambda(ToastViewModel navigator,
            Context context,
            State isExpanded,
            SoftwareKeyboardController keyboardController,
            String query,
            SearchViewModel viewModel,
            MutableState queryState,
            State focusState) {
        this.$navigator = navigator;
        this.$context = context;
        this.$isExpanded$delegate = isExpanded;
        this.$keyboardController = keyboardController;
        this.$query = query;
        this.$viewModel = viewModel;
        this.$queryState = queryState;
        this.$focusState = focusState;
    }

    @Override
    public final Object invoke(Object searchWord) {
        // The cast accepts null and any DetailedSearchWord; any other non-null type throws
        // ClassCastException before onSearchWordEnter runs.
        return SearchMainKt.onSearchWordEnter(this.$navigator, this.$context, this.$isExpanded$delegate, this.$keyboardController, this.$query, this.$viewModel, this.$queryState, this.$focusState, (DetailedSearchWord) searchWord);
    }
}
