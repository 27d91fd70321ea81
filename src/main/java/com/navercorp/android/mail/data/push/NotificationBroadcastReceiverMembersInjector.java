/*
 * Sets four repository fields of a NotificationBroadcastReceiver: the mail, folder, notification
 * and environment repositories. Each field has its own static inject method that assigns it
 * directly. injectMembers resolves the four providers and calls those methods in a fixed order.
 * Because the fields are written from another class, they must stay non-private and keep these
 * names.
 */
package com.navercorp.android.mail.data.push;

import dagger.MembersInjector;

import com.navercorp.android.mail.data.repository.EnvironmentRepository;
import com.navercorp.android.mail.data.repository.FolderRepository;
import com.navercorp.android.mail.data.repository.MailRepository;

import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@dagger.internal.DaggerGenerated
@QualifierMetadata
public final class NotificationBroadcastReceiverMembersInjector implements MembersInjector<NotificationBroadcastReceiver> {
    /**
     * The four providers are stored unresolved, and nothing is fetched until injectMembers runs.
     */
    private final Provider<MailRepository> mailRepositoryProvider;
    private final Provider<FolderRepository> folderRepositoryProvider;
    private final Provider<NotificationRepository> notificationRepositoryProvider;
    private final Provider<EnvironmentRepository> environmentRepositoryProvider;

    /**
     * The constructor takes its arguments in the order mail, folder, notification, environment,
     * and create uses the same order. The four provider types all differ, so swapping two of them
     * fails to compile and an order mistake shows up at build time.
     */
    public NotificationBroadcastReceiverMembersInjector(Provider<MailRepository> mailRepositoryProvider, Provider<FolderRepository> folderRepositoryProvider, Provider<NotificationRepository> notificationRepositoryProvider, Provider<EnvironmentRepository> environmentRepositoryProvider) {
        this.mailRepositoryProvider = mailRepositoryProvider;
        this.folderRepositoryProvider = folderRepositoryProvider;
        this.notificationRepositoryProvider = notificationRepositoryProvider;
        this.environmentRepositoryProvider = environmentRepositoryProvider;
    }

    public static MembersInjector<NotificationBroadcastReceiver> create(Provider<MailRepository> mailRepositoryProvider, Provider<FolderRepository> folderRepositoryProvider, Provider<NotificationRepository> notificationRepositoryProvider, Provider<EnvironmentRepository> environmentRepositoryProvider) {
        return new NotificationBroadcastReceiverMembersInjector(mailRepositoryProvider, folderRepositoryProvider, notificationRepositoryProvider, environmentRepositoryProvider);
    }

    /**
     * Being static, this lets other code set this one field without a MembersInjector instance.
     * There is no null check, so a null repository is stored as is.
     */
    @InjectedFieldSignature("com.navercorp.android.mail.data.push.NotificationBroadcastReceiver.environmentRepository")
    public static void injectEnvironmentRepository(NotificationBroadcastReceiver notificationBroadcastReceiver, EnvironmentRepository environmentRepository) {
        notificationBroadcastReceiver.environmentRepository = environmentRepository;
    }

    @InjectedFieldSignature("com.navercorp.android.mail.data.push.NotificationBroadcastReceiver.folderRepository")
    public static void injectFolderRepository(NotificationBroadcastReceiver notificationBroadcastReceiver, FolderRepository folderRepository) {
        notificationBroadcastReceiver.folderRepository = folderRepository;
    }

    @InjectedFieldSignature("com.navercorp.android.mail.data.push.NotificationBroadcastReceiver.mailRepository")
    public static void injectMailRepository(NotificationBroadcastReceiver notificationBroadcastReceiver, MailRepository mailRepository) {
        notificationBroadcastReceiver.mailRepository = mailRepository;
    }

    @InjectedFieldSignature("com.navercorp.android.mail.data.push.NotificationBroadcastReceiver.notificationRepository")
    public static void injectNotificationRepository(NotificationBroadcastReceiver notificationBroadcastReceiver, NotificationRepository notificationRepository) {
        notificationBroadcastReceiver.notificationRepository = notificationRepository;
    }

    @Override
    public void injectMembers(NotificationBroadcastReceiver notificationBroadcastReceiver) {
        injectMailRepository(notificationBroadcastReceiver, this.mailRepositoryProvider.get());
        injectFolderRepository(notificationBroadcastReceiver, this.folderRepositoryProvider.get());
        injectNotificationRepository(notificationBroadcastReceiver, this.notificationRepositoryProvider.get());
        injectEnvironmentRepository(notificationBroadcastReceiver, this.environmentRepositoryProvider.get());
    }
}
