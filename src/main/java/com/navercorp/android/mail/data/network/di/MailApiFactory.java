/*
 * Provides MailApi to Dagger: get() takes an ApiServiceFactory from the injected provider and
 * hands it to the static provideMailApi, which gets the service from the NetworkModule singleton.
 */
package com.navercorp.android.mail.data.network.di;

import com.navercorp.android.mail.data.network.ApiServiceFactory;
import com.navercorp.android.mail.data.network.api.MailApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MailApiFactory implements Factory<MailApi> {
  /**
   * Read on every get() call; this factory caches neither the service factory nor the MailApi.
   */
  private final Provider<ApiServiceFactory> serviceFactoryProvider;

  public MailApiFactory(Provider<ApiServiceFactory> serviceFactoryProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
  }

  @Override
  public MailApi get() {
    return provideMailApi(serviceFactoryProvider.get());
  }

  public static MailApiFactory create(Provider<ApiServiceFactory> serviceFactoryProvider) {
    return new MailApiFactory(serviceFactoryProvider);
  }

  public static MailApi provideMailApi(ApiServiceFactory serviceFactory) {
    // A null from the module is rejected with a NullPointerException, so the MailApi binding is
    // never null.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideBodyAttachApi(serviceFactory));
  }
}
