/*
 * Dagger factory that builds a LoginNetworkDataSource from an AppApi and a NaverProfileApi. get
 * resolves both providers and calls newInstance every time, so the class holds no instance of its
 * own, and the Singleton in ScopeMetadata is applied outside it.
 */
package com.navercorp.android.mail.data.network.datasource;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import com.navercorp.android.mail.data.network.api.AppApi;
import com.navercorp.android.mail.data.network.api.NaverProfileApi;

@ScopeMetadata("javax.inject.Singleton")
@DaggerGenerated
@QualifierMetadata
public final class LoginDataSourceFactory implements Factory<LoginNetworkDataSource> {
  private final Provider<AppApi> loginApiProvider;

  private final Provider<NaverProfileApi> naverProfileApiProvider;

  public LoginDataSourceFactory(Provider<AppApi> loginApiProvider,
      Provider<NaverProfileApi> naverProfileApiProvider) {
    this.loginApiProvider = loginApiProvider;
    this.naverProfileApiProvider = naverProfileApiProvider;
  }

  @Override
  public LoginNetworkDataSource get() {
    // The AppApi comes from loginApiProvider, and the profile API is resolved second; the two are
    // passed by position, so the order here must follow the constructor.
    return newInstance(loginApiProvider.get(), naverProfileApiProvider.get());
  }

  public static LoginDataSourceFactory create(Provider<AppApi> loginApiProvider,
      Provider<NaverProfileApi> naverProfileApiProvider) {
    return new LoginDataSourceFactory(loginApiProvider, naverProfileApiProvider);
  }

  /**
   * Both APIs are passed straight to the LoginNetworkDataSource constructor in the order AppApi,
   * then NaverProfileApi.
   */
  public static LoginNetworkDataSource newInstance(AppApi loginApi,
      NaverProfileApi naverProfileApi) {
    return new LoginNetworkDataSource(loginApi, naverProfileApi);
  }
}
