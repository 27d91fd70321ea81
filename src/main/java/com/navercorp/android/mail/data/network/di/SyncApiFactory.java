package com.navercorp.android.mail.data.network.di;

import com.navercorp.android.mail.data.network.ApiServiceFactory;
import com.navercorp.android.mail.data.network.api.ArrangeApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies ArrangeApi through NetworkModule.provideArrangeApi. No instance is kept here, so each
 * get() goes through the module again.
 */
public final class SyncApiFactory implements Factory<ArrangeApi> {
  private final Provider<ApiServiceFactory> serviceFactoryProvider;

  public SyncApiFactory(Provider<ApiServiceFactory> serviceFactoryProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
  }

  @Override
  public ArrangeApi get() {
    return provideSyncApi(serviceFactoryProvider.get());
  }

  public static SyncApiFactory create(Provider<ApiServiceFactory> serviceFactoryProvider) {
    return new SyncApiFactory(serviceFactoryProvider);
  }

  public static ArrangeApi provideSyncApi(ApiServiceFactory serviceFactory) {
    // Throws NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideArrangeApi(serviceFactory));
  }
}
