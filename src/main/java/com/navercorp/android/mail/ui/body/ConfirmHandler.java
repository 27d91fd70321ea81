/*
 * Turns a Boolean into a call to BodyComposables.handleConfirm, passing nine stored values first:
 * a MainViewModel, a Context, a ToastViewModel, two MutableIntState, two MutableState, a read-only
 * State and a Function0. The state holders are kept by reference, so handleConfirm sees whatever
 * they hold when the Boolean arrives.
 */
package com.navercorp.android.mail.ui.body;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import android.content.Context;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.navercorp.android.mail.ui.MainViewModel;
import com.navercorp.android.mail.ui.ToastViewModel;

public final class ConfirmHandler implements Function1 {
    public final Context $final;
    public final ToastViewModel $pendingIndex;
    public final MutableIntState $selectedIndex;
    public final State $sortOrder;
    public final MutableIntState $threshold;
    public final Function0 $uiState;
    public final MutableState $viewModel;
    public final MutableState $webWeight;
    public final MainViewModel $webZoomValue;

    /**
     * The first MutableIntState goes to $selectedIndex and the second to $threshold, and the two
     * MutableState go to $viewModel and $webWeight. Swapping same-typed ones would still compile.
     */
    public ConfirmHandler(MainViewModel mainViewModel, Context context, ToastViewModel toastViewModel, MutableIntState mutableIntState, MutableState mutableState, State state, MutableIntState mutableIntState2, Function0 function0, MutableState mutableState2) {
        this.$webZoomValue = mainViewModel;
        this.$final = context;
        this.$pendingIndex = toastViewModel;
        this.$selectedIndex = mutableIntState;
        this.$viewModel = mutableState;
        this.$sortOrder = state;
        this.$threshold = mutableIntState2;
        this.$uiState = function0;
        this.$webWeight = mutableState2;
    }

    /**
     * A null Boolean throws NullPointerException when unboxed.
     */
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Unit unit;
        unit = BodyComposables.handleConfirm(this.$webZoomValue, this.$final, this.$pendingIndex, this.$selectedIndex, this.$viewModel, this.$sortOrder, this.$threshold, this.$uiState, this.$webWeight, ((Boolean) obj).booleanValue());
        return unit;
    }
}
