/*
 * Supplies DeleteThreadUseCase instances to Dagger, each built from the MailRepository obtained
 * from its single provider.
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
public final class MailQueryFactory implements Factory<DeleteThreadUseCase> {
  private final Provider<MailRepository> mailRepositoryProvider;

  public MailQueryFactory(Provider<MailRepository> mailRepositoryProvider) {
    this.mailRepositoryProvider = mailRepositoryProvider;
  }

  /**
   * Reads the provider on every call and returns a new DeleteThreadUseCase; callers that need one
   * shared instance must keep the result themselves.
   */
  @Override
  public DeleteThreadUseCase get() {
    return newInstance(mailRepositoryProvider.get());
  }

  public static MailQueryFactory create(Provider<MailRepository> mailRepositoryProvider) {
    return new MailQueryFactory(mailRepositoryProvider);
  }

  /**
   * Skips the provider, for callers that already hold a repository.
   */
  public static DeleteThreadUseCase newInstance(MailRepository mailRepository) {
    return new DeleteThreadUseCase(mailRepository);
  }
}
