package com.navercorp.android.mail.data.push;

import D2.g;

import dagger.internal.k;
import dagger.internal.w_2;

import javax.inject.Provider;

@dagger.internal.e
@w_2
public final class MailFirebaseMessagingServiceMembersInjector implements g<MailFirebaseMessagingService> {
    private final Provider<NotificationRepository> notificationRepositoryProvider;

    public MailFirebaseMessagingServiceMembersInjector(Provider<NotificationRepository> notificationRepositoryProvider) {
        this.notificationRepositoryProvider = notificationRepositoryProvider;
    }

    public static g<MailFirebaseMessagingService> create(Provider<NotificationRepository> notificationRepositoryProvider) {
        return new MailFirebaseMessagingServiceMembersInjector(notificationRepositoryProvider);
    }

    /**
     * Writes the field directly, so it must stay visible to this package, and the string must
     * match its full name.
     */
    @k("com.navercorp.android.mail.data.push.MailFirebaseMessagingService.notificationRepository")
    public static void injectNotificationRepository(MailFirebaseMessagingService mailFirebaseMessagingService, NotificationRepository notificationRepository) {
        mailFirebaseMessagingService.notificationRepository = notificationRepository;
    }

    @Override
    public void b(MailFirebaseMessagingService mailFirebaseMessagingService) {
        injectNotificationRepository(mailFirebaseMessagingService, this.notificationRepositoryProvider.get());
    }
}
