/*
 * Adapts UnSpamDialogKt.handleSpamResult to a one-argument callback. The constructor fixes every
 * other argument, and each invoke runs the handler once with the given result and returns Unit. It
 * can be invoked any number of times, reusing the same captured list and callbacks.
 */
package com.navercorp.android.mail.ui.container;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function5;

import android.content.Context;

import com.navercorp.android.mail.ui.ToastViewModel;

import java.util.List;

/**
 * Captures the arguments of UnSpamDialogKt.handleSpamResult and supplies the Boolean result later
 * through invoke.
 */
public final class ResultLauncher implements Function1 {
    public final Function5 action;
    public final Context context;
    public final ToastViewModel toastViewModel;
    /**
     * Raw List passed by reference, so changes made to it before invoke reach the handler.
     */
    public final List items;
    public final Function1 onComplete;
    /**
     * onSuccess and onFailure are both Function0, so swapping them at construction compiles.
     */
    public final Function0 onSuccess;
    public final Function0 onFailure;

    public ResultLauncher(Function5 action, Context context, ToastViewModel toastViewModel, List items, Function1 onComplete,
            Function0 onSuccess, Function0 onFailure) {
        this.action = action;
        this.context = context;
        this.toastViewModel = toastViewModel;
        this.items = items;
        this.onComplete = onComplete;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    /**
     * result must be a Boolean: null throws NullPointerException on unboxing, and any other type
     * ClassCastException.
     */
    @Override
    public final Object invoke(Object result) {
        UnSpamDialogKt.handleSpamResult(action, context, toastViewModel, items, onComplete, onSuccess, onFailure,
                (Boolean) result);
        return Unit.INSTANCE;
    }
}
