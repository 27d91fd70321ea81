/*
 * Provides ReadReceiptApi to Dagger: get() reads an ApiServiceFactory from the provider and the
 * static provideReadReceiptApi obtains the service from the NetworkModule singleton.
 */
package com.navercorp.android.mail.data.network.di;

import com.navercorp.android.mail.data.network.ApiServiceFactory;
import com.navercorp.android.mail.data.network.api.ReadReceiptApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ReadReceiptApiFactory implements Factory<ReadReceiptApi> {
  /**
   * Resolved on every get(); no ApiServiceFactory or ReadReceiptApi is held between calls.
   */
  private final Provider<ApiServiceFactory> serviceFactoryProvider;

  public ReadReceiptApiFactory(Provider<ApiServiceFactory> serviceFactoryProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
  }

  @Override
  public ReadReceiptApi get() {
    return provideReadReceiptApi(serviceFactoryProvider.get());
  }

  public static ReadReceiptApiFactory create(Provider<ApiServiceFactory> serviceFactoryProvider) {
    // Each call wraps the given provider in a new factory.
    return new ReadReceiptApiFactory(serviceFactoryProvider);
  }

  public static ReadReceiptApi provideReadReceiptApi(ApiServiceFactory serviceFactory) {
    // checkNotNullFromProvides turns a null from the module into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideReadReceiptApi(serviceFactory));
  }
}
