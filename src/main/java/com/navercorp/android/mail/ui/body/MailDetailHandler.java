/*
 * Takes a BottomMenuItemType and forwards it, after eleven stored values, to
 * BodyComposables.handleMailDetail, returning the Unit that call yields. The stored set is a
 * BodyLogger, a Function4, a ToastViewModel, a Context, four MutableState, two State and one
 * MutableIntState. The holders are kept by reference, so handleMailDetail works on their current
 * contents.
 */
package com.navercorp.android.mail.ui.body;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

import android.content.Context;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.navercorp.android.mail.ui.ToastViewModel;
import com.navercorp.android.mail.ui.body.viewmodel.BottomMenuItemType;

public final class MailDetailHandler implements Function1 {
    public final Context $errorMessage;
    public final MutableIntState $folderActions;
    public final MutableState $isLoading;
    public final MutableState $searchQuery;
    public final MutableState $selectedItem;
    public final State $sortBy;
    public final ToastViewModel $this_showDropDownMenu;
    public final Function4 $uiState;
    public final BodyLogger $viewModel;
    public final MutableState $webWeight;
    public final State $user;

    /**
     * By position, the BodyLogger fills $viewModel, the Function4 $uiState, the ToastViewModel
     * $this_showDropDownMenu and the Context $errorMessage. The four MutableState go to
     * $webWeight, $selectedItem, $isLoading and $searchQuery in that order.
     */
    public MailDetailHandler(BodyLogger bodyLogger, Function4 function4, ToastViewModel toastViewModel, Context context, MutableState mutableState, State state, MutableState mutableState2, MutableIntState mutableIntState, MutableState mutableState3, State state2, MutableState mutableState4) {
        this.$viewModel = bodyLogger;
        this.$uiState = function4;
        this.$this_showDropDownMenu = toastViewModel;
        this.$errorMessage = context;
        this.$webWeight = mutableState;
        this.$user = state;
        this.$selectedItem = mutableState2;
        this.$folderActions = mutableIntState;
        this.$isLoading = mutableState3;
        this.$sortBy = state2;
        this.$searchQuery = mutableState4;
    }

    /**
     * A null menu item passes the cast; an object of a different type throws ClassCastException.
     */
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Unit unit;
        unit = BodyComposables.handleMailDetail(this.$viewModel, this.$uiState, this.$this_showDropDownMenu, this.$errorMessage, this.$webWeight, this.$user, this.$selectedItem, this.$folderActions, this.$isLoading, this.$sortBy, this.$searchQuery, (BottomMenuItemType) obj);
        return unit;
    }
}
