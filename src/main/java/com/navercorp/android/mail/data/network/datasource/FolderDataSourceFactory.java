/*
 * Dagger factory that builds a FolderNetworkDataSource from AppPreferences and a FolderApi. get
 * resolves both providers and delegates to newInstance on every call, so each call yields a new
 * object; the Singleton in ScopeMetadata is only recorded here.
 */
package com.navercorp.android.mail.data.network.datasource;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import app.account.AppPreferences;
import com.navercorp.android.mail.data.network.api.FolderApi;

@ScopeMetadata("javax.inject.Singleton")
@DaggerGenerated
@QualifierMetadata
public final class FolderDataSourceFactory implements Factory<FolderNetworkDataSource> {
  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<FolderApi> folderApiProvider;

  public FolderDataSourceFactory(Provider<AppPreferences> appPreferencesProvider,
      Provider<FolderApi> folderApiProvider) {
    this.appPreferencesProvider = appPreferencesProvider;
    this.folderApiProvider = folderApiProvider;
  }

  @Override
  public FolderNetworkDataSource get() {
    // AppPreferences is resolved before FolderApi, matching the constructor order; if the first
    // provider throws, the second is never asked.
    return newInstance(appPreferencesProvider.get(), folderApiProvider.get());
  }

  public static FolderDataSourceFactory create(Provider<AppPreferences> appPreferencesProvider,
      Provider<FolderApi> folderApiProvider) {
    return new FolderDataSourceFactory(appPreferencesProvider, folderApiProvider);
  }

  /**
   * The argument order must match the FolderNetworkDataSource constructor, with preferences first
   * and the API second.
   */
  public static FolderNetworkDataSource newInstance(AppPreferences appPreferences,
      FolderApi folderApi) {
    return new FolderNetworkDataSource(appPreferences, folderApi);
  }
}
