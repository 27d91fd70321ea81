/*
 * Holds eleven captured values (two view models, an Android Context, several Compose state holders
 * and a no-argument callback). When invoked with a number and a text, it passes all of them plus
 * those two arguments to BodyComposables.renderBodyContent and returns that call's result. Only
 * references are stored, so the state holders stay shared with whoever built this instance.
 */
package com.navercorp.android.mail.ui.body;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import android.content.Context;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.navercorp.android.mail.ui.MainViewModel;
import com.navercorp.android.mail.ui.ToastViewModel;

// Generated lambda class that forwards its captured values to BodyComposables.renderBodyContent
public final class BodyContentInvoker implements Function2 {
    public final MainViewModel viewModel;
    public final ToastViewModel navigator;
    public final Context context;
    public final MutableState bodyState;
    public final MutableIntState pageIndex;
    public final MutableIntState scrollOffset;
    public final MutableState selectedItems;
    public final State uiState;
    public final MutableState loadingState;
    public final MutableIntState itemCount;
    public final Function0 callback;
    
    public BodyContentInvoker(MainViewModel viewModel, ToastViewModel navigator, Context context, MutableState bodyState, MutableIntState pageIndex, MutableIntState scrollOffset, MutableState selectedItems, State uiState, MutableState loadingState, MutableIntState itemCount, Function0 callback) {
        this.viewModel = viewModel;
        this.navigator = navigator;
        this.context = context;
        this.bodyState = bodyState;
        this.pageIndex = pageIndex;
        this.scrollOffset = scrollOffset;
        this.selectedItems = selectedItems;
        this.uiState = uiState;
        this.loadingState = loadingState;
        this.itemCount = itemCount;
        this.callback = callback;
    }
    
    @Override
    public final Object invoke(final Object number, final Object text) {
        // The first argument is cast to Integer and the second to String, so any other runtime
        // type throws ClassCastException before renderBodyContent runs. The captured values go
        // first, in constructor order, which has to match renderBodyContent's parameter order.
        return BodyComposables.renderBodyContent(viewModel, navigator, context, bodyState, pageIndex, scrollOffset, selectedItems, uiState, loadingState, itemCount, callback, (Integer) number, (String) text);
    }
}
