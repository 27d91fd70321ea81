/*
 * Provides FolderApi to Dagger: get() resolves an ApiServiceFactory, and the static
 * provideFolderApi turns it into the service through a NetworkModule singleton call, rejecting
 * null.
 */
package com.navercorp.android.mail.data.network.di;

import com.navercorp.android.mail.data.network.ApiServiceFactory;
import com.navercorp.android.mail.data.network.api.FolderApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FolderApiFactory implements Factory<FolderApi> {
  /**
   * Queried on each get(); nothing is stored here, so whether instances are reused depends on the
   * module and the bindings.
   */
  private final Provider<ApiServiceFactory> serviceFactoryProvider;

  public FolderApiFactory(Provider<ApiServiceFactory> serviceFactoryProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
  }

  @Override
  public FolderApi get() {
    return provideFolderApi(serviceFactoryProvider.get());
  }

  public static FolderApiFactory create(Provider<ApiServiceFactory> serviceFactoryProvider) {
    // Every create() call allocates a new factory that wraps the given provider.
    return new FolderApiFactory(serviceFactoryProvider);
  }

  public static FolderApi provideFolderApi(ApiServiceFactory serviceFactory) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideApi(serviceFactory));
  }
}
