/*
 * Dagger factory for Pop3Api that hands the ApiServiceFactory from its provider to
 * NetworkModule.providePop3Api on every get(), keeping no instance between calls.
 */
package com.navercorp.android.mail.data.network.di;

import com.navercorp.android.mail.data.network.ApiServiceFactory;
import com.navercorp.android.mail.data.network.api.Pop3Api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class Pop3ApiFactory implements Factory<Pop3Api> {
  private final Provider<ApiServiceFactory> serviceFactoryProvider;

  public Pop3ApiFactory(Provider<ApiServiceFactory> serviceFactoryProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
  }

  @Override
  public Pop3Api get() {
    return providePop3Api(serviceFactoryProvider.get());
  }

  /**
   * Only wraps the provider; nothing is resolved until get().
   */
  public static Pop3ApiFactory create(Provider<ApiServiceFactory> serviceFactoryProvider) {
    return new Pop3ApiFactory(serviceFactoryProvider);
  }

  public static Pop3Api providePop3Api(ApiServiceFactory serviceFactory) {
    // A null from the module makes checkNotNullFromProvides throw here.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providePop3Api(serviceFactory));
  }
}
