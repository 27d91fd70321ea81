/*
 * Builds FileRepository instances for Dagger from four providers: the application context, local
 * and network file data sources, and a user-agent provider. get() pulls one value from each
 * provider and hands them to newInstance, which is where the FileRepository constructor is called.
 * create is the static way to wrap the providers in a new factory. Its ScopeMetadata names no
 * scope, unlike the sibling factories, which carry javax.inject.Singleton.
 */
package com.navercorp.android.mail.data.repository;

import android.content.Context;

import com.navercorp.android.mail.data.local.datasource.FileLocalDataSource;
import com.navercorp.android.mail.data.network.UserAgentProvider;
import com.navercorp.android.mail.data.network.datasource.FileNetworkDataSource;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class AccountRepositoryFactory implements Factory<FileRepository> {
  /**
   * Holds the Context qualified as the application context by the QualifierMetadata above.
   */
  private final Provider<Context> contextProvider;

  private final Provider<FileLocalDataSource> localDataSourceProvider;

  private final Provider<FileNetworkDataSource> networkDataSourceProvider;

  /**
   * Filled from the constructor's headerProvider argument; only the name differs.
   */
  private final Provider<UserAgentProvider> mailHeaderProvider;

  public AccountRepositoryFactory(Provider<Context> contextProvider,
      Provider<FileLocalDataSource> localDataSourceProvider,
      Provider<FileNetworkDataSource> networkDataSourceProvider,
      Provider<UserAgentProvider> headerProvider) {
    this.contextProvider = contextProvider;
    this.localDataSourceProvider = localDataSourceProvider;
    this.networkDataSourceProvider = networkDataSourceProvider;
    this.mailHeaderProvider = headerProvider;
  }

  @Override
  public FileRepository get() {
    // Each call asks every provider again and constructs a new FileRepository, so nothing is kept
    // between calls. Arguments are evaluated left to right, so a provider that throws stops the
    // later ones from being asked.
    return newInstance(contextProvider.get(), localDataSourceProvider.get(), networkDataSourceProvider.get(), mailHeaderProvider.get());
  }

  public static AccountRepositoryFactory create(Provider<Context> contextProvider,
      Provider<FileLocalDataSource> localDataSourceProvider,
      Provider<FileNetworkDataSource> networkDataSourceProvider,
      Provider<UserAgentProvider> headerProvider) {
    return new AccountRepositoryFactory(contextProvider, localDataSourceProvider, networkDataSourceProvider, headerProvider);
  }

  public static FileRepository newInstance(Context context, FileLocalDataSource localDataSource,
      FileNetworkDataSource networkDataSource, UserAgentProvider header) {
    return new FileRepository(context, localDataSource, networkDataSource, header);
  }
}
