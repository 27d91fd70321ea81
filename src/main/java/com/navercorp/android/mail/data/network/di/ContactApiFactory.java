/*
 * Supplies a ContactApi for Dagger: get() fetches an ApiServiceFactory from the provider and
 * passes it to the static provideContactApi, which obtains the service from the NetworkModule
 * singleton.
 */
package com.navercorp.android.mail.data.network.di;

import com.navercorp.android.mail.data.network.ApiServiceFactory;
import com.navercorp.android.mail.data.network.api.ContactApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContactApiFactory implements Factory<ContactApi> {
  private final Provider<ApiServiceFactory> serviceFactoryProvider;

  public ContactApiFactory(Provider<ApiServiceFactory> serviceFactoryProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
  }

  @Override
  public ContactApi get() {
    // provideContactApi is public and static, so it can also be called with an already resolved
    // ApiServiceFactory, without a factory instance.
    return provideContactApi(serviceFactoryProvider.get());
  }

  public static ContactApiFactory create(Provider<ApiServiceFactory> serviceFactoryProvider) {
    return new ContactApiFactory(serviceFactoryProvider);
  }

  public static ContactApi provideContactApi(ApiServiceFactory serviceFactory) {
    // A null result from the module fails here with a NullPointerException instead of reaching the
    // injection site.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideMailAttachApi(serviceFactory));
  }
}
