/*
 * Turns a Boolean into a call to BodyComposables.handleStateChange, preceded by seven stored
 * values: a ToastViewModel, Context, MainViewModel, two State holders, a Function0 and a
 * MutableState. The holders are stored by reference, so handleStateChange reads their values when
 * the Boolean arrives.
 */
package com.navercorp.android.mail.ui.body;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import android.content.Context;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.navercorp.android.mail.ui.MainViewModel;
import com.navercorp.android.mail.ui.ToastViewModel;

public final class StateChangeHandler implements Function1 {
    public final ToastViewModel $onResult;
    public final Context $uiState;
    public final Function0 $webViewState;
    public final MainViewModel $webZoomValue;
    public final State $webstatic;
    public final State $zoomValue;
    public final MutableState $zoomVisible;

    /**
     * The first State goes to $webstatic and the second to $zoomValue, and invoke keeps that
     * order.
     */
    public StateChangeHandler(ToastViewModel toastViewModel, Context context, MainViewModel mainViewModel, State state, State state2, Function0 function0, MutableState mutableState) {
        this.$onResult = toastViewModel;
        this.$uiState = context;
        this.$webZoomValue = mainViewModel;
        this.$webstatic = state;
        this.$zoomValue = state2;
        this.$webViewState = function0;
        this.$zoomVisible = mutableState;
    }

    /**
     * A null Boolean throws NullPointerException on unboxing.
     */
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Unit unit;
        unit = BodyComposables.handleStateChange(this.$onResult, this.$uiState, this.$webZoomValue, this.$webstatic, this.$zoomValue, this.$webViewState, this.$zoomVisible, ((Boolean) obj).booleanValue());
        return unit;
    }
}
