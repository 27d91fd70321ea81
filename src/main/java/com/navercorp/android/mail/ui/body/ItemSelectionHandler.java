package com.navercorp.android.mail.ui.body;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

import android.content.Context;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.navercorp.android.mail.ui.ToastViewModel;
import com.navercorp.android.mail.ui.body.viewmodel.BodyViewModel;

/**
 * Runs handleItemSelection for each ContactAction it receives, with nine values fixed at
 * construction. Constructor order is also the forwarding order.
 */
public final class ItemSelectionHandler implements Function1 {
    public final Context $errorState;
    public final MutableState $filterCategory;
    public final MutableState $pageNumber;
    public final Function3 $selectedItem;
    public final MutableState $showDialog;
    public final State $user;
    public final Function4 $viewModel;
    public final BodyViewModel $webViewState;
    public final ToastViewModel $webWeight;

    public ItemSelectionHandler(Function4 function4, BodyViewModel bodyViewModel, Function3 function3, MutableState mutableState, State state, Context context, ToastViewModel toastViewModel, MutableState mutableState2, MutableState mutableState3) {
        this.$viewModel = function4;
        this.$webViewState = bodyViewModel;
        this.$selectedItem = function3;
        this.$showDialog = mutableState;
        this.$user = state;
        this.$errorState = context;
        this.$webWeight = toastViewModel;
        this.$filterCategory = mutableState2;
        this.$pageNumber = mutableState3;
    }

    /**
     * The action arrives as Object and is cast to ContactAction. Null passes the cast and reaches
     * handleItemSelection as null, and any other type throws ClassCastException.
     */
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Unit unit;
        unit = BodyComposables.handleItemSelection(this.$viewModel, this.$webViewState, this.$selectedItem, this.$showDialog, this.$user, this.$errorState, this.$webWeight, this.$filterCategory, this.$pageNumber, (ContactAction) obj);
        return unit;
    }
}
