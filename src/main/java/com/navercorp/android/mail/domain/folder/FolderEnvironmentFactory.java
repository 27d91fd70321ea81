/*
 * Turns an EnvironmentRepository provider into GetLnbMailFoldersUseCase instances for Dagger; get
 * reads the provider and delegates to newInstance, which only calls the use case constructor.
 */
package com.navercorp.android.mail.domain.folder;

import com.navercorp.android.mail.data.repository.EnvironmentRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class FolderEnvironmentFactory implements Factory<GetLnbMailFoldersUseCase> {
  private final Provider<EnvironmentRepository> environmentRepositoryProvider;

  public FolderEnvironmentFactory(Provider<EnvironmentRepository> environmentRepositoryProvider) {
    this.environmentRepositoryProvider = environmentRepositoryProvider;
  }

  /**
   * Builds a new use case on every call and reads the repository provider each time rather than
   * storing its value.
   */
  @Override
  public GetLnbMailFoldersUseCase get() {
    return newInstance(environmentRepositoryProvider.get());
  }

  /**
   * Only wraps the provider; nothing is resolved until get runs.
   */
  public static FolderEnvironmentFactory create(
      Provider<EnvironmentRepository> environmentRepositoryProvider) {
    return new FolderEnvironmentFactory(environmentRepositoryProvider);
  }

  public static GetLnbMailFoldersUseCase newInstance(EnvironmentRepository environmentRepository) {
    return new GetLnbMailFoldersUseCase(environmentRepository);
  }
}
