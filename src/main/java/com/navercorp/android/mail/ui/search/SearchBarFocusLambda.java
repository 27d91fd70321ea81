/*
 * Wraps the selection of a search-history item as a one-argument callback. The constructor
 * captures seven values: focus manager, toast view model, context, box scope, focus state, search
 * view model and query state. invoke forwards all of them, followed by the item, to
 * SearchMainKt.handleSearchSuggestionClick and returns its result. The object keeps no state
 * beyond these final fields.
 */
package com.navercorp.android.mail.ui.search;

import F3.l;

import android.content.Context;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.focus.FocusManager;

import com.navercorp.android.mail.ui.SearchViewModel;
import com.navercorp.android.mail.ui.ToastViewModel;

public final class SearchBarFocusLambda implements l {
    public final BoxScope $boxScope;
    public final Context $context;
    public final FocusManager $focusManager;
    public final MutableState $queryState;
    public final ToastViewModel $navigator;
    public final State $focusState;
    public final SearchViewModel $viewModel;

    public SearchBarFocusLambda(FocusManager focusManager,
            ToastViewModel navigator,
            Context context,
            BoxScope boxScope,
            State focusState,
            SearchViewModel viewModel,
            MutableState queryState) {
        this.$focusManager = focusManager;
        this.$navigator = navigator;
        this.$context = context;
        this.$boxScope = boxScope;
        this.$focusState = focusState;
        this.$viewModel = viewModel;
        this.$queryState = queryState;
    }

    @Override
    public final Object invoke(Object historyItem) {
        // The argument is cast to SearchHistoryUIState, so any other non-null type throws
        // ClassCastException, while null passes the cast unchanged.
        return SearchMainKt.handleSearchSuggestionClick(this.$focusManager, this.$navigator, this.$context, this.$boxScope, this.$focusState, this.$viewModel, this.$queryState, (SearchHistoryUIState) historyItem);
    }
}
