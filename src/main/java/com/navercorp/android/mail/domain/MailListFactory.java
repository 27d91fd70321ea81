/*
 * Builds MailListUseCase objects for Dagger from four providers: the mail repository, the folder
 * repository, app preferences and the ApiBaseUrls held as serverHost. get takes one value from
 * each provider and hands them to newInstance, which calls the use case constructor in that same
 * order. Reordering the constructor parameters therefore means updating newInstance and the get
 * call together.
 */
package com.navercorp.android.mail.domain;

import app.account.AppPreferences;

import com.navercorp.android.mail.data.network.ApiBaseUrls;
import com.navercorp.android.mail.data.repository.FolderRepository;
import com.navercorp.android.mail.data.repository.MailRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MailListFactory implements Factory<MailListUseCase> {
  private final Provider<MailRepository> mailListRepositoryProvider;

  private final Provider<FolderRepository> folderRepositoryProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<ApiBaseUrls> serverHostProvider;

  public MailListFactory(Provider<MailRepository> mailListRepositoryProvider,
      Provider<FolderRepository> folderRepositoryProvider,
      Provider<AppPreferences> appPreferencesProvider, Provider<ApiBaseUrls> serverHostProvider) {
    this.mailListRepositoryProvider = mailListRepositoryProvider;
    this.folderRepositoryProvider = folderRepositoryProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.serverHostProvider = serverHostProvider;
  }

  /**
   * Each call resolves all four providers and returns a new MailListUseCase; no instance is reused
   * between calls.
   */
  @Override
  public MailListUseCase get() {
    return newInstance(mailListRepositoryProvider.get(), folderRepositoryProvider.get(), appPreferencesProvider.get(), serverHostProvider.get());
  }

  /**
   * Only wraps the providers; none of them is read until get runs.
   */
  public static MailListFactory create(Provider<MailRepository> mailListRepositoryProvider,
      Provider<FolderRepository> folderRepositoryProvider,
      Provider<AppPreferences> appPreferencesProvider, Provider<ApiBaseUrls> serverHostProvider) {
    return new MailListFactory(mailListRepositoryProvider, folderRepositoryProvider, appPreferencesProvider, serverHostProvider);
  }

  public static MailListUseCase newInstance(MailRepository mailListRepository,
      FolderRepository folderRepository, AppPreferences appPreferences, ApiBaseUrls serverHost) {
    return new MailListUseCase(mailListRepository, folderRepository, appPreferences, serverHost);
  }
}
