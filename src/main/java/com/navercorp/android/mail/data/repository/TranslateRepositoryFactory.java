/*
 * Supplies TranslateRepository to Dagger from just the application context and a translate network
 * data source. get() resolves both providers and passes them to newInstance. No local data source
 * or other repository is involved.
 */
package com.navercorp.android.mail.data.repository;

import android.content.Context;

import com.navercorp.android.mail.data.network.datasource.TranslateNetworkDataSource;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class TranslateRepositoryFactory implements Factory<TranslateRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<TranslateNetworkDataSource> translateNetworkDataSourceProvider;

  public TranslateRepositoryFactory(Provider<Context> contextProvider,
      Provider<TranslateNetworkDataSource> translateNetworkDataSourceProvider) {
    this.contextProvider = contextProvider;
    this.translateNetworkDataSourceProvider = translateNetworkDataSourceProvider;
  }

  @Override
  public TranslateRepository get() {
    // A new TranslateRepository is built on every call, with the context resolved first and then
    // the network data source.
    return newInstance(contextProvider.get(), translateNetworkDataSourceProvider.get());
  }

  public static TranslateRepositoryFactory create(Provider<Context> contextProvider,
      Provider<TranslateNetworkDataSource> translateNetworkDataSourceProvider) {
    return new TranslateRepositoryFactory(contextProvider, translateNetworkDataSourceProvider);
  }

  /**
   * Lets callers construct the repository from ready values without any providers.
   */
  public static TranslateRepository newInstance(Context context,
      TranslateNetworkDataSource translateNetworkDataSource) {
    return new TranslateRepository(context, translateNetworkDataSource);
  }
}
