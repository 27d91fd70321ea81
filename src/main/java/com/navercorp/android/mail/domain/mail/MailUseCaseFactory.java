/*
 * Supplies DeleteMailUseCase objects to Dagger by reading a MailRepository from one provider and
 * passing it to the use case constructor.
 */
package com.navercorp.android.mail.domain.mail;

import com.navercorp.android.mail.data.repository.MailRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MailUseCaseFactory implements Factory<DeleteMailUseCase> {
  private final Provider<MailRepository> mailRepositoryProvider;

  public MailUseCaseFactory(Provider<MailRepository> mailRepositoryProvider) {
    this.mailRepositoryProvider = mailRepositoryProvider;
  }

  /**
   * Each call builds a separate use case and consults the provider again, rather than reading it
   * once at construction.
   */
  @Override
  public DeleteMailUseCase get() {
    return newInstance(mailRepositoryProvider.get());
  }

  public static MailUseCaseFactory create(Provider<MailRepository> mailRepositoryProvider) {
    return new MailUseCaseFactory(mailRepositoryProvider);
  }

  /**
   * Builds the use case directly when a repository is already at hand.
   */
  public static DeleteMailUseCase newInstance(MailRepository mailRepository) {
    return new DeleteMailUseCase(mailRepository);
  }
}
