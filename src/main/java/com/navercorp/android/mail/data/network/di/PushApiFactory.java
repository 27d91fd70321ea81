package com.navercorp.android.mail.data.network.di;

import com.navercorp.android.mail.data.network.ApiServiceFactory;
import com.navercorp.android.mail.data.network.api.ProfileApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies ProfileApi through NetworkModule.provideProfileApi. No instance is kept here, so each
 * get() goes through the module again.
 */
public final class PushApiFactory implements Factory<ProfileApi> {
  private final Provider<ApiServiceFactory> serviceFactoryProvider;

  public PushApiFactory(Provider<ApiServiceFactory> serviceFactoryProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
  }

  @Override
  public ProfileApi get() {
    return providePushApi(serviceFactoryProvider.get());
  }

  public static PushApiFactory create(Provider<ApiServiceFactory> serviceFactoryProvider) {
    return new PushApiFactory(serviceFactoryProvider);
  }

  public static ProfileApi providePushApi(ApiServiceFactory serviceFactory) {
    // Throws NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideProfileApi(serviceFactory));
  }
}
