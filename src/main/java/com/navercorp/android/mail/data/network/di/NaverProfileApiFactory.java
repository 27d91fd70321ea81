/*
 * Dagger factory whose get() pulls an ApiServiceFactory from the injected provider and passes it
 * to the static provideNaverProfileApi, which can also be called directly with a factory already
 * at hand.
 */
package com.navercorp.android.mail.data.network.di;

import com.navercorp.android.mail.data.network.ApiServiceFactory;
import com.navercorp.android.mail.data.network.api.NaverProfileApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies NaverProfileApi through NetworkModule.provideProfileApi. No instance is kept here, so each
 * get() goes through the module again.
 */
public final class NaverProfileApiFactory implements Factory<NaverProfileApi> {
  /**
   * Read lazily: the provider is asked for its ApiServiceFactory on each get(), not when this
   * factory is built.
   */
  private final Provider<ApiServiceFactory> serviceFactoryProvider;

  public NaverProfileApiFactory(Provider<ApiServiceFactory> serviceFactoryProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
  }

  @Override
  public NaverProfileApi get() {
    return provideNaverProfileApi(serviceFactoryProvider.get());
  }

  public static NaverProfileApiFactory create(Provider<ApiServiceFactory> serviceFactoryProvider) {
    return new NaverProfileApiFactory(serviceFactoryProvider);
  }

  public static NaverProfileApi provideNaverProfileApi(ApiServiceFactory serviceFactory) {
    // checkNotNullFromProvides throws if the module returns null, so get() never yields null.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideProfileApi(serviceFactory));
  }
}
