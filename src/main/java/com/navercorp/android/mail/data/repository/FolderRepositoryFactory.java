/*
 * Produces FolderRepository for Dagger from the application context, the folder local and network
 * data sources, the mail local data source, AppPreferences, and EnvironmentRepository. get()
 * resolves every provider and forwards the results to newInstance, the only place that calls the
 * FolderRepository constructor. MailRepositoryFactory and SearchRepositoryFactory both take a
 * FolderRepository provider. Because FolderRepository itself needs an EnvironmentRepository, those
 * repositories depend on environment data both directly and through the folder repository.
 */
package com.navercorp.android.mail.data.repository;

import android.content.Context;

import app.account.AppPreferences;

import com.navercorp.android.mail.data.local.datasource.FolderLocalDataSource;
import com.navercorp.android.mail.data.local.datasource.MailLocalDataSource;
import com.navercorp.android.mail.data.network.datasource.FolderNetworkDataSource;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class FolderRepositoryFactory implements Factory<FolderRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<FolderLocalDataSource> folderLocalDataSourceProvider;

  private final Provider<FolderNetworkDataSource> folderNetworkDataSourceProvider;

  /**
   * Only the local side of mail storage is passed in; unlike ContactRepository, this repository
   * gets no MailNetworkDataSource.
   */
  private final Provider<MailLocalDataSource> mailLocalDataSourceProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<EnvironmentRepository> environmentRepositoryProvider;

  public FolderRepositoryFactory(Provider<Context> contextProvider,
      Provider<FolderLocalDataSource> folderLocalDataSourceProvider,
      Provider<FolderNetworkDataSource> folderNetworkDataSourceProvider,
      Provider<MailLocalDataSource> mailLocalDataSourceProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<EnvironmentRepository> environmentRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.folderLocalDataSourceProvider = folderLocalDataSourceProvider;
    this.folderNetworkDataSourceProvider = folderNetworkDataSourceProvider;
    this.mailLocalDataSourceProvider = mailLocalDataSourceProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.environmentRepositoryProvider = environmentRepositoryProvider;
  }

  @Override
  public FolderRepository get() {
    // Calls each provider once per get(), from left to right, and returns a new FolderRepository
    // every time. A provider that throws prevents construction.
    return newInstance(contextProvider.get(), folderLocalDataSourceProvider.get(), folderNetworkDataSourceProvider.get(), mailLocalDataSourceProvider.get(), appPreferencesProvider.get(), environmentRepositoryProvider.get());
  }

  /**
   * Static wrapper around the constructor that neither validates nor calls the providers.
   */
  public static FolderRepositoryFactory create(Provider<Context> contextProvider,
      Provider<FolderLocalDataSource> folderLocalDataSourceProvider,
      Provider<FolderNetworkDataSource> folderNetworkDataSourceProvider,
      Provider<MailLocalDataSource> mailLocalDataSourceProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<EnvironmentRepository> environmentRepositoryProvider) {
    return new FolderRepositoryFactory(contextProvider, folderLocalDataSourceProvider, folderNetworkDataSourceProvider, mailLocalDataSourceProvider, appPreferencesProvider, environmentRepositoryProvider);
  }

  /**
   * Direct construction path from resolved values, with parameters in the same order get()
   * supplies them.
   */
  public static FolderRepository newInstance(Context context,
      FolderLocalDataSource folderLocalDataSource,
      FolderNetworkDataSource folderNetworkDataSource, MailLocalDataSource mailLocalDataSource,
      AppPreferences appPreferences, EnvironmentRepository environmentRepository) {
    return new FolderRepository(context, folderLocalDataSource, folderNetworkDataSource, mailLocalDataSource, appPreferences, environmentRepository);
  }
}
