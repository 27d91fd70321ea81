package com.navercorp.android.mail.data.push;

import android.content.Context;

import dagger.internal.h;
import dagger.internal.w_2;
import dagger.internal.x_2;

import javax.inject.Provider;

/**
 * get builds a new NotificationRepository on every call, using the context the provider returns.
 */
@dagger.internal.e
@x_2("javax.inject.Singleton")
@w_2("dagger.hilt.android.qualifiers.ApplicationContext")
public final class NotificationRepositoryFactory implements h<NotificationRepository> {
    private final Provider<Context> contextProvider;

    public NotificationRepositoryFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static NotificationRepositoryFactory create(Provider<Context> contextProvider) {
        return new NotificationRepositoryFactory(contextProvider);
    }

    /**
     * Static, so a repository can be built from any Context without going through the provider.
     */
    public static NotificationRepository newInstance(Context context) {
        return new NotificationRepository(context);
    }

    @Override
    public NotificationRepository get() {
        return newInstance(this.contextProvider.get());
    }
}
