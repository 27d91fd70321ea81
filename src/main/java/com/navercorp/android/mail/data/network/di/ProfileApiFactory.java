package com.navercorp.android.mail.data.network.di;

import com.navercorp.android.mail.data.network.ApiServiceFactory;
import com.navercorp.android.mail.data.network.api.PapagoTextTranslateApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies PapagoTextTranslateApi through NetworkModule.providePapagoTextTranslateApi. No instance
 * is kept here, so each get() resolves the service factory and calls the module again.
 */
public final class ProfileApiFactory implements Factory<PapagoTextTranslateApi> {
  private final Provider<ApiServiceFactory> serviceFactoryProvider;

  public ProfileApiFactory(Provider<ApiServiceFactory> serviceFactoryProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
  }

  @Override
  public PapagoTextTranslateApi get() {
    return provideProfileApi(serviceFactoryProvider.get());
  }

  public static ProfileApiFactory create(Provider<ApiServiceFactory> serviceFactoryProvider) {
    return new ProfileApiFactory(serviceFactoryProvider);
  }

  public static PapagoTextTranslateApi provideProfileApi(ApiServiceFactory serviceFactory) {
    // Throws NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providePapagoTextTranslateApi(serviceFactory));
  }
}
