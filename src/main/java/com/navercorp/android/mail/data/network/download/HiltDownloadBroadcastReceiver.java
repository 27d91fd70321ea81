/*
 * Base receiver that runs field injection for DownloadBroadcastReceiver before passing each
 * broadcast on to AbstractDownloadReceiver. onReceive calls inject first, which gets the
 * DownloadBroadcastReceiverInjector entry point from the context's singleton component, so the
 * subclass code then runs with its fields set.
 */
package com.navercorp.android.mail.data.network.download;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.CallSuper;

/**
 * Injects the members of {@link DownloadBroadcastReceiver} once, before the first broadcast is handled.
 */
public abstract class HiltDownloadBroadcastReceiver extends AbstractDownloadReceiver {
    private volatile boolean injected = false;
    private final Object componentLock = new Object();

    protected void inject(Context context) {
        // Lock-free fast path for every later broadcast. The volatile read sees a true written by
        // another thread, and the second check inside the lock keeps two racing broadcasts from
        // both injecting.
        if (injected) return;
        synchronized (componentLock) {
            if (!injected) {
                ((DownloadBroadcastReceiverInjector) BroadcastReceiverComponentManager.generatedComponent(context)).inject((DownloadBroadcastReceiver) UnsafeCasts.unsafeCast(this));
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
