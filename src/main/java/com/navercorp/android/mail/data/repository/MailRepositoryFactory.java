/*
 * Supplies MailRepository to Dagger and has the largest dependency set among these factories, with
 * eleven providers. They cover the application context, mail and folder local storage, the mail
 * network data source, sender and sending-status local stores, AppPreferences, ApiBaseUrls, a
 * user-agent provider, FolderRepository and EnvironmentRepository. get() reads each provider once,
 * in the fixed order of newInstance's parameters, and passes the values to the MailRepository
 * constructor. Since FolderRepository is itself built with an EnvironmentRepository, the mail
 * repository reaches environment state both directly and through the folder repository. create is
 * the static way to wrap all eleven providers.
 */
package com.navercorp.android.mail.data.repository;

import android.content.Context;

import app.account.AppPreferences;

import com.navercorp.android.mail.data.local.datasource.FolderLocalDataSource;
import com.navercorp.android.mail.data.local.datasource.MailLocalDataSource;
import com.navercorp.android.mail.data.local.datasource.SenderLocalDataSource;
import com.navercorp.android.mail.data.local.datasource.SendingStatusLocalDataSource;
import com.navercorp.android.mail.data.network.ApiBaseUrls;
import com.navercorp.android.mail.data.network.UserAgentProvider;
import com.navercorp.android.mail.data.network.datasource.MailNetworkDataSource;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class MailRepositoryFactory implements Factory<MailRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<MailLocalDataSource> mailLocalDataSourceProvider;

  private final Provider<MailNetworkDataSource> mailNetworkDataSourceProvider;

  /**
   * Folder storage reaches the mail repository two ways: directly through this local data source,
   * and through the FolderRepository provider below.
   */
  private final Provider<FolderLocalDataSource> folderLocalDataSourceProvider;

  private final Provider<FolderRepository> folderRepositoryProvider;

  /**
   * The sender and sending-status stores are injected only as local data sources; no network
   * counterpart for them is provided.
   */
  private final Provider<SenderLocalDataSource> senderLocalDataSourceProvider;

  private final Provider<SendingStatusLocalDataSource> sendingStatusLocalDataSourceProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<EnvironmentRepository> environmentRepositoryProvider;

  /**
   * Named serverHost but typed ApiBaseUrls, and its value arrives in newInstance as the serverHost
   * argument.
   */
  private final Provider<ApiBaseUrls> serverHostProvider;

  /**
   * Set from the constructor's headerProvider parameter.
   */
  private final Provider<UserAgentProvider> mailHeaderProvider;

  public MailRepositoryFactory(Provider<Context> contextProvider,
      Provider<MailLocalDataSource> mailLocalDataSourceProvider,
      Provider<MailNetworkDataSource> mailNetworkDataSourceProvider,
      Provider<FolderLocalDataSource> folderLocalDataSourceProvider,
      Provider<FolderRepository> folderRepositoryProvider,
      Provider<SenderLocalDataSource> senderLocalDataSourceProvider,
      Provider<SendingStatusLocalDataSource> sendingStatusLocalDataSourceProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<EnvironmentRepository> environmentRepositoryProvider,
      Provider<ApiBaseUrls> serverHostProvider, Provider<UserAgentProvider> headerProvider) {
    this.contextProvider = contextProvider;
    this.mailLocalDataSourceProvider = mailLocalDataSourceProvider;
    this.mailNetworkDataSourceProvider = mailNetworkDataSourceProvider;
    this.folderLocalDataSourceProvider = folderLocalDataSourceProvider;
    this.folderRepositoryProvider = folderRepositoryProvider;
    this.senderLocalDataSourceProvider = senderLocalDataSourceProvider;
    this.sendingStatusLocalDataSourceProvider = sendingStatusLocalDataSourceProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.environmentRepositoryProvider = environmentRepositoryProvider;
    this.serverHostProvider = serverHostProvider;
    this.mailHeaderProvider = headerProvider;
  }

  @Override
  public MailRepository get() {
    // All eleven providers are queried on every call, in the order listed, and each call produces
    // a new MailRepository. The Singleton scope in ScopeMetadata is not enforced by this method.
    // If any provider throws, the providers after it are skipped and no repository is built.
    return newInstance(contextProvider.get(), mailLocalDataSourceProvider.get(), mailNetworkDataSourceProvider.get(), folderLocalDataSourceProvider.get(), folderRepositoryProvider.get(), senderLocalDataSourceProvider.get(), sendingStatusLocalDataSourceProvider.get(), appPreferencesProvider.get(), environmentRepositoryProvider.get(), serverHostProvider.get(), mailHeaderProvider.get());
  }

  /**
   * Forwards the providers unchanged to the constructor, in the same order.
   */
  public static MailRepositoryFactory create(Provider<Context> contextProvider,
      Provider<MailLocalDataSource> mailLocalDataSourceProvider,
      Provider<MailNetworkDataSource> mailNetworkDataSourceProvider,
      Provider<FolderLocalDataSource> folderLocalDataSourceProvider,
      Provider<FolderRepository> folderRepositoryProvider,
      Provider<SenderLocalDataSource> senderLocalDataSourceProvider,
      Provider<SendingStatusLocalDataSource> sendingStatusLocalDataSourceProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<EnvironmentRepository> environmentRepositoryProvider,
      Provider<ApiBaseUrls> serverHostProvider, Provider<UserAgentProvider> headerProvider) {
    return new MailRepositoryFactory(contextProvider, mailLocalDataSourceProvider, mailNetworkDataSourceProvider, folderLocalDataSourceProvider, folderRepositoryProvider, senderLocalDataSourceProvider, sendingStatusLocalDataSourceProvider, appPreferencesProvider, environmentRepositoryProvider, serverHostProvider, headerProvider);
  }

  /**
   * Builds a MailRepository from already resolved values without touching any provider, using the
   * argument order that get() follows.
   */
  public static MailRepository newInstance(Context context, MailLocalDataSource mailLocalDataSource,
      MailNetworkDataSource mailNetworkDataSource,
      FolderLocalDataSource folderLocalDataSource, FolderRepository folderRepository,
      SenderLocalDataSource senderLocalDataSource,
      SendingStatusLocalDataSource sendingStatusLocalDataSource, AppPreferences appPreferences,
      EnvironmentRepository environmentRepository, ApiBaseUrls serverHost,
      UserAgentProvider header) {
    return new MailRepository(context, mailLocalDataSource, mailNetworkDataSource, folderLocalDataSource, folderRepository, senderLocalDataSource, sendingStatusLocalDataSource, appPreferences, environmentRepository, serverHost, header);
  }
}
