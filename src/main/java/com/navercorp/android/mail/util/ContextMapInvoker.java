/*
 * Holds five values fixed at construction. Each time Kotlin calls it with a grant-result map, it
 * passes those values unchanged and in the same order to
 * PermissionCheckKtKt.handleMultiplePermissions, with the map as the last argument.
 */
package com.navercorp.android.mail.util;

import kotlin.Unit;
import android.content.Context;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.util.Map;

/**
 * Adapts handleMultiplePermissions to a one-argument Kotlin function, with the other arguments captured
 * when it is constructed.
 */
public final class ContextMapInvoker implements Function1 {
    public final Context context;
    public final Function1 callback;
    public final boolean enabled;
    public final Function0 action;
    public final MutableState state;

    public ContextMapInvoker(Context context, Function1 callback, boolean enabled, Function0 action, MutableState state) {
        this.context = context;
        this.callback = callback;
        this.enabled = enabled;
        this.action = action;
        this.state = state;
    }

    @Override
    public final Object invoke(Object grantResults) {
        // The argument is cast to a raw Map, so a non-Map argument throws ClassCastException here,
        // before the handler runs.
        PermissionCheckKtKt.handleMultiplePermissions(context, callback, enabled, action, state, (Map) grantResults);
        return Unit.INSTANCE;
    }
}
