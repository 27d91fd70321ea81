package com.navercorp.android.mail.ui.container;

import F3.a_2;
import F3.l;
import F3.s;

import android.content.Context;

import com.navercorp.android.mail.ui.ToastViewModel;

import java.util.List;

/**
 * Captures the arguments of UnSpamDialog.handleSpamResult and supplies the Boolean result later
 * through invoke.
 */
public final class ResultLauncher implements l {
    public final s action;
    public final Context context;
    public final ToastViewModel toastViewModel;
    public final List items;
    public final l onComplete;
    public final a_2 onSuccess;
    public final a_2 onFailure;

    public ResultLauncher(s action, Context context, ToastViewModel toastViewModel, List items, l onComplete,
            a_2 onSuccess, a_2 onFailure) {
        this.action = action;
        this.context = context;
        this.toastViewModel = toastViewModel;
        this.items = items;
        this.onComplete = onComplete;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    /**
     * result must be a Boolean or null. Null is passed on as null, and any other type throws
     * ClassCastException.
     */
    @Override
    public final Object invoke(Object result) {
        return UnSpamDialog.handleSpamResult(action, context, toastViewModel, items, onComplete, onSuccess, onFailure,
                (Boolean) result);
    }
}
