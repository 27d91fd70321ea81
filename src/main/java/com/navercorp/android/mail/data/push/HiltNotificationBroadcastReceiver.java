/*
 * Base receiver that sets NotificationBroadcastReceiver's fields before BaseReceiver handles a
 * broadcast. onReceive runs inject first, which gets the NotificationBroadcastReceiverComponent
 * entry point from the context's singleton component and injects this object.
 */
package com.navercorp.android.mail.data.push;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.CallSuper;

/**
 * Injects the members of {@link NotificationBroadcastReceiver} once, before the first broadcast is handled.
 */
public abstract class HiltNotificationBroadcastReceiver extends BaseReceiver {
    private volatile boolean injected = false;
    private final Object componentLock = new Object();

    protected void inject(Context context) {
        // The volatile flag is read outside the lock for the common case. The check repeated under
        // the lock stops two concurrent broadcasts from both injecting.
        if (injected) return;
        synchronized (componentLock) {
            if (!injected) {
                ((NotificationBroadcastReceiverComponent) dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager.generatedComponent(context)).inject((NotificationBroadcastReceiver) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
                injected = true;
            }
        }
    }

    @CallSuper
    @Override
    public void onReceive(Context context, Intent intent) {
        inject(context);
        super.onReceive(context, intent);
    }
}
