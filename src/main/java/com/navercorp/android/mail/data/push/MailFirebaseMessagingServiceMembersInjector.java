/*
 * Fills the notificationRepository field of a MailFirebaseMessagingService. injectMembers gets a
 * repository from the provider each time it runs and passes it to the static
 * injectNotificationRepository. The service factory also calls that static method directly, so
 * both paths write the field the same way.
 */
package com.navercorp.android.mail.data.push;

import dagger.MembersInjector;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class MailFirebaseMessagingServiceMembersInjector implements MembersInjector<MailFirebaseMessagingService> {
    /**
     * Not resolved at construction; each injectMembers call asks it for a value.
     */
    private final Provider<NotificationRepository> notificationRepositoryProvider;

    public MailFirebaseMessagingServiceMembersInjector(Provider<NotificationRepository> notificationRepositoryProvider) {
        this.notificationRepositoryProvider = notificationRepositoryProvider;
    }

    public static MembersInjector<MailFirebaseMessagingService> create(Provider<NotificationRepository> notificationRepositoryProvider) {
        return new MailFirebaseMessagingServiceMembersInjector(notificationRepositoryProvider);
    }

    @InjectedFieldSignature("com.navercorp.android.mail.data.push.MailFirebaseMessagingService.notificationRepository")
    public static void injectNotificationRepository(MailFirebaseMessagingService mailFirebaseMessagingService, NotificationRepository notificationRepository) {
        // Plain field write with no null check, so a later call overwrites an earlier value.
        mailFirebaseMessagingService.notificationRepository = notificationRepository;
    }

    @Override
    public void injectMembers(MailFirebaseMessagingService mailFirebaseMessagingService) {
        injectNotificationRepository(mailFirebaseMessagingService, this.notificationRepositoryProvider.get());
    }
}
