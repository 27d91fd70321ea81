/*
 * Dagger factory that builds an EnvironmentDataSource from a Context, AppPreferences, an OptionApi
 * and a Pop3Api. create wraps the four providers, and get resolves every provider on each call and
 * builds a new instance through newInstance. The Singleton named in ScopeMetadata is only metadata
 * here; this class itself never caches the result.
 */
package com.navercorp.android.mail.data.network.datasource;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import app.account.AppPreferences;
import com.navercorp.android.mail.data.network.api.OptionApi;
import com.navercorp.android.mail.data.network.api.Pop3Api;

@ScopeMetadata("javax.inject.Singleton")
@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
public final class AppDataSourceFactory implements Factory<EnvironmentDataSource> {
  private final Provider<Context> contextProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<OptionApi> environmentApiProvider;

  private final Provider<Pop3Api> pop3ApiProvider;

  public AppDataSourceFactory(Provider<Context> contextProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<OptionApi> environmentApiProvider, Provider<Pop3Api> pop3ApiProvider) {
    this.contextProvider = contextProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.environmentApiProvider = environmentApiProvider;
    this.pop3ApiProvider = pop3ApiProvider;
  }

  @Override
  public EnvironmentDataSource get() {
    // Providers are resolved left to right in constructor order, so if one throws, construction
    // stops before the later ones are fetched, and a second call to get yields a separate
    // EnvironmentDataSource.
    return newInstance(contextProvider.get(), appPreferencesProvider.get(), environmentApiProvider.get(), pop3ApiProvider.get());
  }

  public static AppDataSourceFactory create(Provider<Context> contextProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<OptionApi> environmentApiProvider, Provider<Pop3Api> pop3ApiProvider) {
    return new AppDataSourceFactory(contextProvider, appPreferencesProvider, environmentApiProvider, pop3ApiProvider);
  }

  /**
   * Lets callers build the data source directly when the dependencies are already at hand; the
   * argument order must match the EnvironmentDataSource constructor.
   */
  public static EnvironmentDataSource newInstance(Context context,
      AppPreferences appPreferences, OptionApi environmentApi, Pop3Api pop3Api) {
    return new EnvironmentDataSource(context, appPreferences, environmentApi, pop3Api);
  }
}
