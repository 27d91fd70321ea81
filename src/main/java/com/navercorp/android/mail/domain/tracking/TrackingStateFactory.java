/*
 * Builds GetReceiptMailListUseCase instances for Dagger from the MailRepository that the provider
 * returns at each get call.
 */
package com.navercorp.android.mail.domain.tracking;

import com.navercorp.android.mail.data.repository.MailRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TrackingStateFactory implements Factory<GetReceiptMailListUseCase> {
  private final Provider<MailRepository> mailRepositoryProvider;

  public TrackingStateFactory(Provider<MailRepository> mailRepositoryProvider) {
    this.mailRepositoryProvider = mailRepositoryProvider;
  }

  /**
   * Returns one new use case per call, built after reading the repository provider; nothing is
   * stored between calls.
   */
  @Override
  public GetReceiptMailListUseCase get() {
    return newInstance(mailRepositoryProvider.get());
  }

  /**
   * Wraps the provider without resolving it.
   */
  public static TrackingStateFactory create(Provider<MailRepository> mailRepositoryProvider) {
    return new TrackingStateFactory(mailRepositoryProvider);
  }

  /**
   * Builds the use case directly from a repository, skipping the provider.
   */
  public static GetReceiptMailListUseCase newInstance(MailRepository mailRepository) {
    return new GetReceiptMailListUseCase(mailRepository);
  }
}
