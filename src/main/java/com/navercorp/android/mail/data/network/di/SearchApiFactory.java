/*
 * Supplies SearchApi for injection: get() pulls an ApiServiceFactory from the stored provider and
 * the static provideSearchApi builds the service through the NetworkModule singleton.
 */
package com.navercorp.android.mail.data.network.di;

import com.navercorp.android.mail.data.network.ApiServiceFactory;
import com.navercorp.android.mail.data.network.api.SearchApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SearchApiFactory implements Factory<SearchApi> {
  /**
   * Looked up on each get(); the factory itself stores no result.
   */
  private final Provider<ApiServiceFactory> serviceFactoryProvider;

  public SearchApiFactory(Provider<ApiServiceFactory> serviceFactoryProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
  }

  @Override
  public SearchApi get() {
    return provideSearchApi(serviceFactoryProvider.get());
  }

  public static SearchApiFactory create(Provider<ApiServiceFactory> serviceFactoryProvider) {
    // A new factory per call, wrapping the given provider.
    return new SearchApiFactory(serviceFactoryProvider);
  }

  public static SearchApi provideSearchApi(ApiServiceFactory serviceFactory) {
    // A null from the module is rejected with a NullPointerException before it can be injected.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideMailSearchApi(serviceFactory));
  }
}
