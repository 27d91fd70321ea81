package com.navercorp.android.mail.data.network.di;

import com.navercorp.android.mail.data.network.ApiServiceFactory;
import com.navercorp.android.mail.data.network.api.MailApi2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies MailApi2 through NetworkModule.provideMailApi2. No instance is kept here, so each get()
 * goes through the module again.
 */
public final class SearchApiFactory implements Factory<MailApi2> {
  private final Provider<ApiServiceFactory> serviceFactoryProvider;

  public SearchApiFactory(Provider<ApiServiceFactory> serviceFactoryProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
  }

  @Override
  public MailApi2 get() {
    return provideSearchApi(serviceFactoryProvider.get());
  }

  public static SearchApiFactory create(Provider<ApiServiceFactory> serviceFactoryProvider) {
    return new SearchApiFactory(serviceFactoryProvider);
  }

  public static MailApi2 provideSearchApi(ApiServiceFactory serviceFactory) {
    // Throws NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideMailApi2(serviceFactory));
  }
}
