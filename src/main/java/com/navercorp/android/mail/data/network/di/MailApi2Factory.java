/*
 * Dagger factory for MailApi2 that resolves an ApiServiceFactory from its provider on every get()
 * and hands it to NetworkModule.provideMailApi2; no result is stored between calls.
 */
package com.navercorp.android.mail.data.network.di;

import com.navercorp.android.mail.data.network.ApiServiceFactory;
import com.navercorp.android.mail.data.network.api.MailApi2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MailApi2Factory implements Factory<MailApi2> {
  private final Provider<ApiServiceFactory> serviceFactoryProvider;

  public MailApi2Factory(Provider<ApiServiceFactory> serviceFactoryProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
  }

  @Override
  public MailApi2 get() {
    return provideMailApi2(serviceFactoryProvider.get());
  }

  /**
   * Only wraps the provider, so no ApiServiceFactory is resolved until get() runs.
   */
  public static MailApi2Factory create(Provider<ApiServiceFactory> serviceFactoryProvider) {
    return new MailApi2Factory(serviceFactoryProvider);
  }

  public static MailApi2 provideMailApi2(ApiServiceFactory serviceFactory) {
    // A null from the module fails here with Dagger's provides-method check instead of being
    // injected.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideMailApi2(serviceFactory));
  }
}
