package com.navercorp.android.mail.data.network.di;

import com.navercorp.android.mail.data.network.ApiServiceFactory;
import com.navercorp.android.mail.data.network.api.MailApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies MailApi through NetworkModule.provideBodyAttachApi. No instance is kept here, so each
 * get() goes through the module again.
 */
public final class MessageApiFactory implements Factory<MailApi> {
  private final Provider<ApiServiceFactory> serviceFactoryProvider;

  public MessageApiFactory(Provider<ApiServiceFactory> serviceFactoryProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
  }

  @Override
  public MailApi get() {
    return provideMessageApi(serviceFactoryProvider.get());
  }

  public static MessageApiFactory create(Provider<ApiServiceFactory> serviceFactoryProvider) {
    return new MessageApiFactory(serviceFactoryProvider);
  }

  /**
   * Static, so a MailApi can be built without a factory instance. A null from the module throws
   * NullPointerException.
   */
  public static MailApi provideMessageApi(ApiServiceFactory serviceFactory) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideBodyAttachApi(serviceFactory));
  }
}
