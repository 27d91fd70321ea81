package com.navercorp.android.mail.data.network.di;

import com.navercorp.android.mail.data.network.ApiServiceFactory;
import com.navercorp.android.mail.data.network.api.Pop3Api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies Pop3Api through NetworkModule.providePop3Api. No instance is kept here, so each get()
 * goes through the module again.
 */
public final class ContactApiFactory implements Factory<Pop3Api> {
  private final Provider<ApiServiceFactory> serviceFactoryProvider;

  public ContactApiFactory(Provider<ApiServiceFactory> serviceFactoryProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
  }

  @Override
  public Pop3Api get() {
    return provideContactApi(serviceFactoryProvider.get());
  }

  public static ContactApiFactory create(Provider<ApiServiceFactory> serviceFactoryProvider) {
    return new ContactApiFactory(serviceFactoryProvider);
  }

  public static Pop3Api provideContactApi(ApiServiceFactory serviceFactory) {
    // Throws NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providePop3Api(serviceFactory));
  }
}
