package com.navercorp.android.mail.data.network.di;

import com.navercorp.android.mail.data.network.ApiServiceFactory;
import com.navercorp.android.mail.data.network.api.MailWriteApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies MailWriteApi through NetworkModule.provideMailWriteApi. No instance is kept here, so
 * each get() resolves the service factory and calls the module again.
 */
public final class NotificationApiFactory implements Factory<MailWriteApi> {
  private final Provider<ApiServiceFactory> serviceFactoryProvider;

  public NotificationApiFactory(Provider<ApiServiceFactory> serviceFactoryProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
  }

  @Override
  public MailWriteApi get() {
    return provideNotificationApi(serviceFactoryProvider.get());
  }

  public static NotificationApiFactory create(
      Provider<ApiServiceFactory> serviceFactoryProvider) {
    return new NotificationApiFactory(serviceFactoryProvider);
  }

  public static MailWriteApi provideNotificationApi(ApiServiceFactory serviceFactory) {
    // Throws NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideMailWriteApi(serviceFactory));
  }
}
