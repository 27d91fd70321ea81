package com.navercorp.android.mail.data.network.di;

import com.navercorp.android.mail.data.network.ApiServiceFactory;
import com.navercorp.android.mail.data.network.api.ContactApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies ContactApi through NetworkModule.provideMailAttachApi. Nothing is cached here, so every
 * get() asks the provider and then the module again.
 */
public final class AuthApiFactory implements Factory<ContactApi> {
  private final Provider<ApiServiceFactory> serviceFactoryProvider;

  public AuthApiFactory(Provider<ApiServiceFactory> serviceFactoryProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
  }

  @Override
  public ContactApi get() {
    return provideAuthApi(serviceFactoryProvider.get());
  }

  public static AuthApiFactory create(Provider<ApiServiceFactory> serviceFactoryProvider) {
    return new AuthApiFactory(serviceFactoryProvider);
  }

  public static ContactApi provideAuthApi(ApiServiceFactory serviceFactory) {
    // Throws NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideMailAttachApi(serviceFactory));
  }
}
