/*
 * Fills MainActivity's two injected fields from providers. injectMembers asks each provider once,
 * prilaTorStateManager first and toastBroadcastReceiver second, then writes the values straight
 * into the fields through the static helpers. The component can also call those helpers directly
 * with ready instances, so the fields must be visible to this package.
 */
package com.navercorp.android.mail.ui;

import dagger.MembersInjector;

import app.prilator.PrilaTorStateManager;

import com.navercorp.android.mail.data.network.download.DownloadToastReceiver;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
    /**
     * Each provider is held, not resolved, until injectMembers runs. Every injection gets whatever
     * the provider returns at that moment.
     */
    private final Provider<PrilaTorStateManager> prilaTorStateManagerProvider;
    private final Provider<DownloadToastReceiver> toastBroadcastReceiverProvider;

    public MainActivity_MembersInjector(Provider<PrilaTorStateManager> prilaTorStateManagerProvider, Provider<DownloadToastReceiver> toastBroadcastReceiverProvider) {
        this.prilaTorStateManagerProvider = prilaTorStateManagerProvider;
        this.toastBroadcastReceiverProvider = toastBroadcastReceiverProvider;
    }

    public static MembersInjector<MainActivity> create(Provider<PrilaTorStateManager> prilaTorStateManagerProvider, Provider<DownloadToastReceiver> toastBroadcastReceiverProvider) {
        return new MainActivity_MembersInjector(prilaTorStateManagerProvider, toastBroadcastReceiverProvider);
    }

    @InjectedFieldSignature("com.navercorp.android.mail.ui.MainActivity.prilaTorStateManager")
    public static void injectPrilaTorStateManager(MainActivity instance, PrilaTorStateManager prilaTorStateManager) {
        // Plain field write with no null check, so a null from the provider is stored as is.
        instance.prilaTorStateManager = prilaTorStateManager;
    }

    @InjectedFieldSignature("com.navercorp.android.mail.ui.MainActivity.toastBroadcastReceiver")
    public static void injectToastBroadcastReceiver(MainActivity instance, DownloadToastReceiver toastBroadcastReceiver) {
        instance.toastBroadcastReceiver = toastBroadcastReceiver;
    }

    @Override
    public void injectMembers(MainActivity instance) {
        // The order is fixed: if the first provider throws, the second field is left untouched.
        injectPrilaTorStateManager(instance, this.prilaTorStateManagerProvider.get());
        injectToastBroadcastReceiver(instance, this.toastBroadcastReceiverProvider.get());
    }
}
