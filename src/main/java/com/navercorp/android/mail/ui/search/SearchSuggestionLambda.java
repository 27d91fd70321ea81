/*
 * Packages eight captured values into a callback whose invoke takes no arguments: toast view
 * model, context, focus state, expanded state, keyboard controller, query string, search view
 * model and query state. invoke forwards them to SearchMainKt.onSearchTopperClick and returns its
 * result. The query String is fixed at construction, while the State objects are passed as
 * references, so their current values are what the callee reads.
 */
package com.navercorp.android.mail.ui.search;

import F3.a_2;

import android.content.Context;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.platform.SoftwareKeyboardController;

import com.navercorp.android.mail.ui.SearchViewModel;
import com.navercorp.android.mail.ui.ToastViewModel;

public final class SearchSuggestionLambda implements a_2 {
    public final Context $context;
    public final SoftwareKeyboardController $keyboardController;
    public final State $focusState;
    public final MutableState $queryState;
    public final String $query;
    public final ToastViewModel $navigator;
    public final SearchViewModel $viewModel;
    public final State $isExpanded$delegate;

    /**
     * The parameter order differs from the field declaration order, and invoke follows the
     * parameter order. focusState and isExpanded are both State, so swapping them compiles.
     */
    public SearchSuggestionLambda(ToastViewModel navigator, Context context, State focusState, State isExpanded, SoftwareKeyboardController keyboardController, String query, SearchViewModel viewModel, MutableState queryState) {
        this.$navigator = navigator;
        this.$context = context;
        this.$focusState = focusState;
        this.$isExpanded$delegate = isExpanded;
        this.$keyboardController = keyboardController;
        this.$query = query;
        this.$viewModel = viewModel;
        this.$queryState = queryState;
    }

    @Override
    public final Object invoke() {
        return SearchMainKt.onSearchTopperClick(this.$navigator, this.$context, this.$focusState, this.$isExpanded$delegate, this.$keyboardController, this.$query, this.$viewModel, this.$queryState);
    }
}
