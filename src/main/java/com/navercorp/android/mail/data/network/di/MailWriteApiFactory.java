/*
 * Supplies MailWriteApi for injection: get() resolves an ApiServiceFactory through the stored
 * provider, and the static provideMailWriteApi asks the NetworkModule singleton for the service.
 */
package com.navercorp.android.mail.data.network.di;

import com.navercorp.android.mail.data.network.ApiServiceFactory;
import com.navercorp.android.mail.data.network.api.MailWriteApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MailWriteApiFactory implements Factory<MailWriteApi> {
  /**
   * Provider, not a resolved value, so the ApiServiceFactory is looked up again on each get().
   */
  private final Provider<ApiServiceFactory> serviceFactoryProvider;

  public MailWriteApiFactory(Provider<ApiServiceFactory> serviceFactoryProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
  }

  @Override
  public MailWriteApi get() {
    return provideMailWriteApi(serviceFactoryProvider.get());
  }

  public static MailWriteApiFactory create(
      Provider<ApiServiceFactory> serviceFactoryProvider) {
    // A new factory per create() call; no instance is shared, unlike the dependency-free factories
    // that use a holder.
    return new MailWriteApiFactory(serviceFactoryProvider);
  }

  public static MailWriteApi provideMailWriteApi(ApiServiceFactory serviceFactory) {
    // Fails with a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideMailWriteApi(serviceFactory));
  }
}
