/*
 * Stores sixteen values and, when called with a BottomMenuItemType and a List, passes them to
 * BodyComposables.itemList in constructor order, followed by those two arguments. It is a plain
 * Function2 and takes no Composer. Most stored values are MutableState, State and MutableIntState
 * holders kept by reference, so itemList works on their current contents.
 */
package com.navercorp.android.mail.ui.body;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

import android.content.Context;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.navercorp.android.mail.ui.ToastViewModel;
import com.navercorp.android.mail.ui.body.viewmodel.BodyViewModel;
import com.navercorp.android.mail.ui.body.viewmodel.BottomMenuItemType;

import java.util.List;

public final class ItemListContent implements Function2 {
    public final MutableState $errorMessage;
    public final MutableIntState $final;
    public final State $onChange;
    public final Function2 $onClick;
    public final Function0 $onDismiss;
    public final Function4 $onLoad;
    public final MutableState $query;
    public final MutableState $searchQuery;
    public final MutableState $selectedItem;
    public final State $showSpinner;
    public final MutableState $sortBy;
    public final MutableState $validateInput;
    public final BodyLogger $validationMessage;
    public final Context $viewModel;
    public final ToastViewModel $webViewState;
    public final BodyViewModel $webWeight;

    /**
     * Pairing is by position: the Function4 goes to $onLoad, the BodyLogger to $validationMessage,
     * the Context to $viewModel and the BodyViewModel to $webWeight. Six MutableState, two State
     * and one MutableIntState follow in a fixed order that the compiler cannot check among
     * same-typed holders, so keep it identical to the call in invoke.
     */
    public ItemListContent(Function4 function4, BodyLogger bodyLogger, ToastViewModel toastViewModel, Context context, BodyViewModel bodyViewModel, Function2 function2, Function0 function0, MutableState mutableState, State state, MutableState mutableState2, State state2, MutableState mutableState3, MutableState mutableState4, MutableIntState mutableIntState, MutableState mutableState5, MutableState mutableState6) {
        this.$onLoad = function4;
        this.$validationMessage = bodyLogger;
        this.$webViewState = toastViewModel;
        this.$viewModel = context;
        this.$webWeight = bodyViewModel;
        this.$onClick = function2;
        this.$onDismiss = function0;
        this.$errorMessage = mutableState;
        this.$onChange = state;
        this.$selectedItem = mutableState2;
        this.$showSpinner = state2;
        this.$searchQuery = mutableState3;
        this.$query = mutableState4;
        this.$final = mutableIntState;
        this.$sortBy = mutableState5;
        this.$validateInput = mutableState6;
    }

    /**
     * The List is raw, so its element type is not checked at the cast. A first argument that is
     * not a BottomMenuItemType throws ClassCastException.
     */
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Unit unit;
        unit = BodyComposables.itemList(this.$onLoad, this.$validationMessage, this.$webViewState, this.$viewModel, this.$webWeight, this.$onClick, this.$onDismiss, this.$errorMessage, this.$onChange, this.$selectedItem, this.$showSpinner, this.$searchQuery, this.$query, this.$final, this.$sortBy, this.$validateInput, (BottomMenuItemType) obj, (List) obj2);
        return unit;
    }
}
