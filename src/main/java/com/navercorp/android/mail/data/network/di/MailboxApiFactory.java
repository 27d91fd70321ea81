package com.navercorp.android.mail.data.network.di;

import com.navercorp.android.mail.data.network.ApiServiceFactory;
import com.navercorp.android.mail.data.network.api.FolderApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies FolderApi through NetworkModule.provideApi. No instance is kept here, so each get()
 * goes through the module again.
 */
public final class MailboxApiFactory implements Factory<FolderApi> {
  private final Provider<ApiServiceFactory> serviceFactoryProvider;

  public MailboxApiFactory(Provider<ApiServiceFactory> serviceFactoryProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
  }

  @Override
  public FolderApi get() {
    return provideMailboxApi(serviceFactoryProvider.get());
  }

  public static MailboxApiFactory create(Provider<ApiServiceFactory> serviceFactoryProvider) {
    return new MailboxApiFactory(serviceFactoryProvider);
  }

  public static FolderApi provideMailboxApi(ApiServiceFactory serviceFactory) {
    // Throws NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideApi(serviceFactory));
  }
}
