/*
 * Supplies the PapagoTextTranslateApi binding for Dagger: get() resolves an ApiServiceFactory from
 * the injected provider, and the static providePapagoTextTranslateApi passes it to the
 * NetworkModule singleton and rejects a null result.
 */
package com.navercorp.android.mail.data.network.di;

import com.navercorp.android.mail.data.network.ApiServiceFactory;
import com.navercorp.android.mail.data.network.api.PapagoTextTranslateApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PapagoTextTranslateApiFactory implements Factory<PapagoTextTranslateApi> {
  /**
   * Queried again on each get(); this class keeps no built service.
   */
  private final Provider<ApiServiceFactory> serviceFactoryProvider;

  public PapagoTextTranslateApiFactory(Provider<ApiServiceFactory> serviceFactoryProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
  }

  @Override
  public PapagoTextTranslateApi get() {
    return providePapagoTextTranslateApi(serviceFactoryProvider.get());
  }

  /**
   * Returns a fresh factory each time it is called.
   */
  public static PapagoTextTranslateApiFactory create(Provider<ApiServiceFactory> serviceFactoryProvider) {
    return new PapagoTextTranslateApiFactory(serviceFactoryProvider);
  }

  public static PapagoTextTranslateApi providePapagoTextTranslateApi(ApiServiceFactory serviceFactory) {
    // A null from the module throws a NullPointerException here instead of being injected.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providePapagoTextTranslateApi(serviceFactory));
  }
}
