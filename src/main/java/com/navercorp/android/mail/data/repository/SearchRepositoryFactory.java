/*
 * Builds SearchRepository for Dagger from the application context, the search local and network
 * data sources, a FolderRepository, and an EnvironmentRepository. get() resolves the five
 * providers and hands their values to newInstance, which calls the SearchRepository constructor.
 * Search therefore depends on two repositories whose factories sit in this package. One of them,
 * FolderRepository, itself needs an EnvironmentRepository.
 */
package com.navercorp.android.mail.data.repository;

import android.content.Context;

import com.navercorp.android.mail.data.local.datasource.SearchLocalDataSource;
import com.navercorp.android.mail.data.network.datasource.SearchNetworkDataSource;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class SearchRepositoryFactory implements Factory<SearchRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<SearchLocalDataSource> searchLocalDataSourceProvider;

  private final Provider<SearchNetworkDataSource> searchNetworkDataSourceProvider;

  /**
   * Search receives the whole folder repository rather than folder data sources, whereas
   * MailRepository is given both.
   */
  private final Provider<FolderRepository> folderRepositoryProvider;

  private final Provider<EnvironmentRepository> environmentRepositoryProvider;

  public SearchRepositoryFactory(Provider<Context> contextProvider,
      Provider<SearchLocalDataSource> searchLocalDataSourceProvider,
      Provider<SearchNetworkDataSource> searchNetworkDataSourceProvider,
      Provider<FolderRepository> folderRepositoryProvider,
      Provider<EnvironmentRepository> environmentRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.searchLocalDataSourceProvider = searchLocalDataSourceProvider;
    this.searchNetworkDataSourceProvider = searchNetworkDataSourceProvider;
    this.folderRepositoryProvider = folderRepositoryProvider;
    this.environmentRepositoryProvider = environmentRepositoryProvider;
  }

  @Override
  public SearchRepository get() {
    // Each call asks all five providers in order and yields a new SearchRepository; the factory
    // stores only providers, never the built repository.
    return newInstance(contextProvider.get(), searchLocalDataSourceProvider.get(), searchNetworkDataSourceProvider.get(), folderRepositoryProvider.get(), environmentRepositoryProvider.get());
  }

  /**
   * Static shortcut to the constructor that leaves the providers uncalled.
   */
  public static SearchRepositoryFactory create(Provider<Context> contextProvider,
      Provider<SearchLocalDataSource> searchLocalDataSourceProvider,
      Provider<SearchNetworkDataSource> searchNetworkDataSourceProvider,
      Provider<FolderRepository> folderRepositoryProvider,
      Provider<EnvironmentRepository> environmentRepositoryProvider) {
    return new SearchRepositoryFactory(contextProvider, searchLocalDataSourceProvider, searchNetworkDataSourceProvider, folderRepositoryProvider, environmentRepositoryProvider);
  }

  /**
   * Constructs the repository from resolved values, in the same argument order as get().
   */
  public static SearchRepository newInstance(Context context,
      SearchLocalDataSource searchLocalDataSource,
      SearchNetworkDataSource searchNetworkDataSource, FolderRepository folderRepository,
      EnvironmentRepository environmentRepository) {
    return new SearchRepository(context, searchLocalDataSource, searchNetworkDataSource, folderRepository, environmentRepository);
  }
}
