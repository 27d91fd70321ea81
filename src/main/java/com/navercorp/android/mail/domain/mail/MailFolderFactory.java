/*
 * Creates SyncNewMailsOnPushUseCase objects for Dagger from a MailRepository provider and a
 * FolderRepository provider. get resolves both providers, the mail repository first, and passes
 * them to newInstance in that order, which matches the use case constructor's parameter order.
 */
package com.navercorp.android.mail.domain.mail;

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
public final class MailFolderFactory implements Factory<SyncNewMailsOnPushUseCase> {
  private final Provider<MailRepository> mailRepositoryProvider;

  private final Provider<FolderRepository> folderRepositoryProvider;

  public MailFolderFactory(Provider<MailRepository> mailRepositoryProvider,
      Provider<FolderRepository> folderRepositoryProvider) {
    this.mailRepositoryProvider = mailRepositoryProvider;
    this.folderRepositoryProvider = folderRepositoryProvider;
  }

  /**
   * Nothing is cached: two calls give two use case objects, each built from whatever the providers
   * return at that moment.
   */
  @Override
  public SyncNewMailsOnPushUseCase get() {
    return newInstance(mailRepositoryProvider.get(), folderRepositoryProvider.get());
  }

  /**
   * Keeps the providers unresolved; they are first read inside get.
   */
  public static MailFolderFactory create(Provider<MailRepository> mailRepositoryProvider,
      Provider<FolderRepository> folderRepositoryProvider) {
    return new MailFolderFactory(mailRepositoryProvider, folderRepositoryProvider);
  }

  public static SyncNewMailsOnPushUseCase newInstance(MailRepository mailRepository,
      FolderRepository folderRepository) {
    return new SyncNewMailsOnPushUseCase(mailRepository, folderRepository);
  }
}
