/*
 * Supplies a NotificationRepository built from the application context. get resolves the Context
 * provider and passes the value to newInstance, which calls the NotificationRepository
 * constructor. The qualifier metadata marks that context as the application context, and the
 * singleton scope metadata leaves reuse of the repository to the component.
 */
package com.navercorp.android.mail.data.push;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
public final class NotificationRepositoryFactory implements Factory<NotificationRepository> {
    private final Provider<Context> contextProvider;

    public NotificationRepositoryFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static NotificationRepositoryFactory create(Provider<Context> contextProvider) {
        return new NotificationRepositoryFactory(contextProvider);
    }

    public static NotificationRepository newInstance(Context context) {
        return new NotificationRepository(context);
    }

    @Override
    public NotificationRepository get() {
        return newInstance(this.contextProvider.get());
    }
}
