/*
 * Supplies the ArrangeApi for Dagger injection: get() pulls an ApiServiceFactory from the injected
 * provider and hands it to the static provideArrangeApi, which asks the NetworkModule singleton to
 * build the service.
 */
package com.navercorp.android.mail.data.network.di;

import com.navercorp.android.mail.data.network.ApiServiceFactory;
import com.navercorp.android.mail.data.network.api.ArrangeApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ArrangeApiFactory implements Factory<ArrangeApi> {
  /**
   * Resolved again on every get(); this class keeps no ApiServiceFactory or ArrangeApi of its own.
   */
  private final Provider<ApiServiceFactory> serviceFactoryProvider;

  public ArrangeApiFactory(Provider<ApiServiceFactory> serviceFactoryProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
  }

  @Override
  public ArrangeApi get() {
    return provideArrangeApi(serviceFactoryProvider.get());
  }

  public static ArrangeApiFactory create(Provider<ApiServiceFactory> serviceFactoryProvider) {
    return new ArrangeApiFactory(serviceFactoryProvider);
  }

  public static ArrangeApi provideArrangeApi(ApiServiceFactory serviceFactory) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so
    // injection sites never receive a null ArrangeApi.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideArrangeApi(serviceFactory));
  }
}
