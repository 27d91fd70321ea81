/*
 * Maps a ContactAction onto BodyComposables.handleItemSelection, passing nine stored values first:
 * a Function4 and a Function3 callback, the BodyViewModel, three MutableState holders, a State, a
 * Context and a ToastViewModel.
 */
package com.navercorp.android.mail.ui.body;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

import android.content.Context;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.navercorp.android.mail.ui.ToastViewModel;
import com.navercorp.android.mail.ui.body.viewmodel.BodyViewModel;

/**
 * Unlike the handlers here that return Unit, invoke hands back whatever handleItemSelection
 * returns, unchanged.
 */
public final class ItemSelectionHandler implements Function1 {
    public final Context $context;
    public final MutableState $addBookItem;
    public final MutableState $showAddBook;
    public final Function3 $onMailMore;
    public final MutableState $showDialog;
    public final State $profile;
    public final Function4 $onStartWrite;
    public final BodyViewModel $bodyViewModel;
    public final ToastViewModel $toastViewModel;

    /**
     * Fields are declared in a different order from the parameters, but each assignment follows
     * the parameter name, and the call in invoke uses constructor order.
     */
    public ItemSelectionHandler(Function4 onStartWrite, BodyViewModel bodyViewModel, Function3 onMailMore, MutableState showDialog, State profile, Context context, ToastViewModel toastViewModel, MutableState addBookItem, MutableState showAddBook) {
        this.$onStartWrite = onStartWrite;
        this.$bodyViewModel = bodyViewModel;
        this.$onMailMore = onMailMore;
        this.$showDialog = showDialog;
        this.$profile = profile;
        this.$context = context;
        this.$toastViewModel = toastViewModel;
        this.$addBookItem = addBookItem;
        this.$showAddBook = showAddBook;
    }

    /**
     * A null action passes the cast and reaches handleItemSelection as null.
     */
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        return BodyComposables.handleItemSelection(this.$onStartWrite, this.$bodyViewModel, this.$onMailMore, this.$showDialog, this.$profile, this.$context, this.$toastViewModel, this.$addBookItem, this.$showAddBook, (ContactAction) obj);
    }
}
