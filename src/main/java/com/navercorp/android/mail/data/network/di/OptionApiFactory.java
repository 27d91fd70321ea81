/*
 * Dagger factory for OptionApi: get() resolves an ApiServiceFactory from the provider and builds
 * the API through NetworkModule.provideDetailApi, the module method this factory calls for its
 * OptionApi. No instance is cached here.
 */
package com.navercorp.android.mail.data.network.di;

import com.navercorp.android.mail.data.network.ApiServiceFactory;
import com.navercorp.android.mail.data.network.api.OptionApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OptionApiFactory implements Factory<OptionApi> {
  private final Provider<ApiServiceFactory> serviceFactoryProvider;

  public OptionApiFactory(Provider<ApiServiceFactory> serviceFactoryProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
  }

  @Override
  public OptionApi get() {
    return provideOptionApi(serviceFactoryProvider.get());
  }

  public static OptionApiFactory create(Provider<ApiServiceFactory> serviceFactoryProvider) {
    return new OptionApiFactory(serviceFactoryProvider);
  }

  public static OptionApi provideOptionApi(ApiServiceFactory serviceFactory) {
    // checkNotNullFromProvides turns a null from the module into an immediate exception.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideDetailApi(serviceFactory));
  }
}
