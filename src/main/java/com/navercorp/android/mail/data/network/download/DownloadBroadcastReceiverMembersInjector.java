package com.navercorp.android.mail.data.network.download;

import D2.g;

import com.navercorp.android.mail.data.push.NotificationRepository;

import dagger.internal.k;
import dagger.internal.w_2;

import javax.inject.Provider;

/**
 * Sets the one injected field of DownloadBroadcastReceiver. The provider is read on every
 * injection, not cached here.
 */
@dagger.internal.e
@w_2
public final class DownloadBroadcastReceiverMembersInjector implements g<DownloadBroadcastReceiver> {
    private final Provider<NotificationRepository> notificationRepositoryProvider;

    public DownloadBroadcastReceiverMembersInjector(Provider<NotificationRepository> notificationRepositoryProvider) {
        this.notificationRepositoryProvider = notificationRepositoryProvider;
    }

    public static g<DownloadBroadcastReceiver> create(Provider<NotificationRepository> notificationRepositoryProvider) {
        return new DownloadBroadcastReceiverMembersInjector(notificationRepositoryProvider);
    }

    /**
     * Writes the field directly, so it must stay visible to this package, and the annotation
     * string must match its full name.
     */
    @k("com.navercorp.android.mail.data.network.download.DownloadBroadcastReceiver.notificationRepository")
    public static void injectNotificationRepository(DownloadBroadcastReceiver downloadBroadcastReceiver, NotificationRepository notificationRepository) {
        downloadBroadcastReceiver.notificationRepository = notificationRepository;
    }

    @Override
    public void b(DownloadBroadcastReceiver downloadBroadcastReceiver) {
        injectNotificationRepository(downloadBroadcastReceiver, this.notificationRepositoryProvider.get());
    }
}
