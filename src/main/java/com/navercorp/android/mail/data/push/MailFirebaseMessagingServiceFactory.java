/*
 * Builds MailFirebaseMessagingService objects with the notificationRepository field already set.
 * get creates the service through newInstance, whose no-argument construction leaves the field
 * empty. It then fills the field by calling the static injector in
 * MailFirebaseMessagingServiceMembersInjector with a repository from the provider.
 */
package com.navercorp.android.mail.data.push;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@ScopeMetadata
@QualifierMetadata
public final class MailFirebaseMessagingServiceFactory implements Factory<MailFirebaseMessagingService> {
    private final Provider<NotificationRepository> notificationRepositoryProvider;

    public MailFirebaseMessagingServiceFactory(Provider<NotificationRepository> notificationRepositoryProvider) {
        this.notificationRepositoryProvider = notificationRepositoryProvider;
    }

    public static MailFirebaseMessagingServiceFactory create(Provider<NotificationRepository> notificationRepositoryProvider) {
        return new MailFirebaseMessagingServiceFactory(notificationRepositoryProvider);
    }

    public static MailFirebaseMessagingService newInstance() {
        return new MailFirebaseMessagingService();
    }

    @Override
    public MailFirebaseMessagingService get() {
        MailFirebaseMessagingService service = newInstance();
        // Injection has to follow construction because the repository is a field, not a
        // constructor argument. Without this line get would return a service whose repository was
        // never assigned.
        MailFirebaseMessagingServiceMembersInjector.injectNotificationRepository(service, this.notificationRepositoryProvider.get());
        return service;
    }
}
