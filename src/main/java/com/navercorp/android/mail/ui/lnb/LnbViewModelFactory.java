/*
 * Dagger factory that builds a CategoryViewModel from an environment repository, a folder
 * repository, a folder use case and a network monitor. The four providers are stored at
 * construction and asked for values only when get runs. get then calls newInstance, which runs the
 * CategoryViewModel constructor.
 */
package com.navercorp.android.mail.ui.lnb;

import com.navercorp.android.mail.data.repository.EnvironmentRepository;
import com.navercorp.android.mail.data.repository.FolderRepository;
import com.navercorp.android.mail.domain.folder.GetLnbMailFoldersUseCase;
import com.navercorp.android.mail.util.NetworkMonitor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class LnbViewModelFactory implements Factory<CategoryViewModel> {
  private final Provider<EnvironmentRepository> environmentRepositoryProvider;

  private final Provider<FolderRepository> folderRepositoryProvider;

  private final Provider<GetLnbMailFoldersUseCase> getLnbMailFoldersUseCaseProvider;

  private final Provider<NetworkMonitor> networkMonitorProvider;

  public LnbViewModelFactory(Provider<EnvironmentRepository> environmentRepositoryProvider,
      Provider<FolderRepository> folderRepositoryProvider,
      Provider<GetLnbMailFoldersUseCase> getLnbMailFoldersUseCaseProvider,
      Provider<NetworkMonitor> networkMonitorProvider) {
    this.environmentRepositoryProvider = environmentRepositoryProvider;
    this.folderRepositoryProvider = folderRepositoryProvider;
    this.getLnbMailFoldersUseCaseProvider = getLnbMailFoldersUseCaseProvider;
    this.networkMonitorProvider = networkMonitorProvider;
  }

  @Override
  public CategoryViewModel get() {
    // Providers are queried left to right, environment first. Each get asks every provider again
    // and constructs a new CategoryViewModel, so two calls never return the same view model.
    // Whether the dependencies are shared depends on each provider's own scope.
    return newInstance(environmentRepositoryProvider.get(), folderRepositoryProvider.get(), getLnbMailFoldersUseCaseProvider.get(), networkMonitorProvider.get());
  }

  /**
   * Does the same as the constructor; it only gives callers a static entry point.
   */
  public static LnbViewModelFactory create(
      Provider<EnvironmentRepository> environmentRepositoryProvider,
      Provider<FolderRepository> folderRepositoryProvider,
      Provider<GetLnbMailFoldersUseCase> getLnbMailFoldersUseCaseProvider,
      Provider<NetworkMonitor> networkMonitorProvider) {
    return new LnbViewModelFactory(environmentRepositoryProvider, folderRepositoryProvider, getLnbMailFoldersUseCaseProvider, networkMonitorProvider);
  }

  /**
   * Needs no providers, so code that already holds the four dependencies can build the view model
   * directly.
   */
  public static CategoryViewModel newInstance(EnvironmentRepository environmentRepository,
      FolderRepository folderRepository, GetLnbMailFoldersUseCase getLnbMailFoldersUseCase,
      NetworkMonitor networkMonitor) {
    return new CategoryViewModel(environmentRepository, folderRepository, getLnbMailFoldersUseCase, networkMonitor);
  }
}
