/*
 * Adapts a two-argument menu-item callback for the search history screen. The constructor captures
 * twelve values: a show-more flag, the main view model, context, toast view model, item-click and
 * clear callbacks, the items and loading states, and the selection, sort-order, filter and
 * expanded mutable states. invoke passes these, followed by the BottomMenuItemType and a List, to
 * SearchMainKt.onMenuItemClick and returns its result. The State fields hold references rather
 * than copies, so a read made during invoke sees the current value.
 */
package com.navercorp.android.mail.ui.search;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import android.content.Context;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.navercorp.android.mail.ui.MainViewModel;
import com.navercorp.android.mail.ui.ToastViewModel;
import com.navercorp.android.mail.ui.body.viewmodel.BottomMenuItemType;

import java.util.List;

public final class SearchHistoryLambda implements Function2 {
    public final Context $context;
    public final MutableState $expandedState;
    public final MutableState $filter;
    public final State $items;
    public final MutableState $selection;
    public final MutableState $sortOrder;
    public final MainViewModel $state;
    public final ToastViewModel $navigator;
    public final Function0 $onClear;
    public final Function2 $onItemClick;
    public final State $isLoading$delegate;
    public final boolean $showMoreButton;

    /**
     * The constructor order matches the argument order in invoke. selection, sortOrder, filter and
     * expandedState are all MutableState, so swapping two of them at the call site compiles but
     * passes each state in the other's place.
     */
    public SearchHistoryLambda(boolean showMoreButton,
            MainViewModel state,
            Context context,
            ToastViewModel navigator,
            Function2 onItemClick,
            Function0 onClear,
            State items,
            State isLoading,
            MutableState selection,
            MutableState sortOrder,
            MutableState filter,
            MutableState expandedState) {
        this.$showMoreButton = showMoreButton;
        this.$state = state;
        this.$context = context;
        this.$navigator = navigator;
        this.$onItemClick = onItemClick;
        this.$onClear = onClear;
        this.$items = items;
        this.$isLoading$delegate = isLoading;
        this.$selection = selection;
        this.$sortOrder = sortOrder;
        this.$filter = filter;
        this.$expandedState = expandedState;
    }

    @Override
    public final Object invoke(Object menuItem, Object list) {
        // The argument order is menu item, then list. The casts throw ClassCastException if the
        // caller swaps them or passes other non-null types, while null passes both casts.
        return SearchMainKt.onMenuItemClick(this.$showMoreButton, this.$state, this.$context, this.$navigator, this.$onItemClick, this.$onClear, this.$items, this.$isLoading$delegate, this.$selection, this.$sortOrder, this.$filter, this.$expandedState, (BottomMenuItemType) menuItem, (List) list);
    }
}
