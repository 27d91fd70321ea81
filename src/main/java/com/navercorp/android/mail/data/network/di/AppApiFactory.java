/*
 * Dagger factory that supplies AppApi: get() takes an ApiServiceFactory from the held provider and
 * passes it to NetworkModule.provideAppApi. No instance is kept here, so each get() builds through
 * the module again.
 */
package com.navercorp.android.mail.data.network.di;

import com.navercorp.android.mail.data.network.ApiServiceFactory;
import com.navercorp.android.mail.data.network.api.AppApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppApiFactory implements Factory<AppApi> {
  private final Provider<ApiServiceFactory> serviceFactoryProvider;

  public AppApiFactory(Provider<ApiServiceFactory> serviceFactoryProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
  }

  @Override
  public AppApi get() {
    return provideAppApi(serviceFactoryProvider.get());
  }

  public static AppApiFactory create(Provider<ApiServiceFactory> serviceFactoryProvider) {
    return new AppApiFactory(serviceFactoryProvider);
  }

  public static AppApi provideAppApi(ApiServiceFactory serviceFactory) {
    // checkNotNullFromProvides throws here instead of letting a null from the module reach an
    // injection site.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideAppApi(serviceFactory));
  }
}
