/*
 * Sets the notificationRepository field of a DownloadBroadcastReceiver from a provider. Each
 * injectMembers call takes one NotificationRepository from the provider and passes it to the
 * static injectNotificationRepository, which writes the field directly. The receiver's field must
 * therefore stay non-private and keep its name.
 */
package com.navercorp.android.mail.data.network.download;

import dagger.MembersInjector;

import com.navercorp.android.mail.data.push.NotificationRepository;

import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@dagger.internal.DaggerGenerated
@QualifierMetadata
public final class DownloadBroadcastReceiverMembersInjector implements MembersInjector<DownloadBroadcastReceiver> {
    /**
     * Asked for a value on every injectMembers call, so whether receivers share one repository
     * depends on the binding's scope, not on this class.
     */
    private final Provider<NotificationRepository> notificationRepositoryProvider;

    public DownloadBroadcastReceiverMembersInjector(Provider<NotificationRepository> notificationRepositoryProvider) {
        this.notificationRepositoryProvider = notificationRepositoryProvider;
    }

    public static MembersInjector<DownloadBroadcastReceiver> create(Provider<NotificationRepository> notificationRepositoryProvider) {
        return new DownloadBroadcastReceiverMembersInjector(notificationRepositoryProvider);
    }

    @InjectedFieldSignature("com.navercorp.android.mail.data.network.download.DownloadBroadcastReceiver.notificationRepository")
    public static void injectNotificationRepository(DownloadBroadcastReceiver downloadBroadcastReceiver, NotificationRepository notificationRepository) {
        // Direct assignment with no null check, so a null repository is stored as is.
        downloadBroadcastReceiver.notificationRepository = notificationRepository;
    }

    @Override
    public void injectMembers(DownloadBroadcastReceiver downloadBroadcastReceiver) {
        injectNotificationRepository(downloadBroadcastReceiver, this.notificationRepositoryProvider.get());
    }
}
