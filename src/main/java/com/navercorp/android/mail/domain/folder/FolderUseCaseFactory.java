/*
 * Provides GetMailListContainerTaskUseCase objects to Dagger, each built from the FolderRepository
 * that folderRepositoryProvider returns when get is called.
 */
package com.navercorp.android.mail.domain.folder;

import com.navercorp.android.mail.data.repository.FolderRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class FolderUseCaseFactory implements Factory<GetMailListContainerTaskUseCase> {
  private final Provider<FolderRepository> folderRepositoryProvider;

  public FolderUseCaseFactory(Provider<FolderRepository> folderRepositoryProvider) {
    this.folderRepositoryProvider = folderRepositoryProvider;
  }

  /**
   * Returns a separate use case per call; whether the repository is shared depends on how its
   * provider is bound.
   */
  @Override
  public GetMailListContainerTaskUseCase get() {
    return newInstance(folderRepositoryProvider.get());
  }

  public static FolderUseCaseFactory create(
      Provider<FolderRepository> folderRepositoryProvider) {
    return new FolderUseCaseFactory(folderRepositoryProvider);
  }

  /**
   * Lets callers that already hold a FolderRepository build the use case without a provider.
   */
  public static GetMailListContainerTaskUseCase newInstance(FolderRepository folderRepository) {
    return new GetMailListContainerTaskUseCase(folderRepository);
  }
}
