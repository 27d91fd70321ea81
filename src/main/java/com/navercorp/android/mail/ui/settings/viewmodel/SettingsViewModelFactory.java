/*
 * Dagger factory that assembles a SettingsViewModel from four dependencies, each reached through
 * its own Provider: a NetworkMonitor, an EnvironmentRepository, a FolderRepository and a
 * FilterFolderNameForEntryScreenUseCase. The factory is made through the constructor or the static
 * create. get then resolves every provider and passes the results to newInstance, which calls the
 * view model's constructor.
 */
package com.navercorp.android.mail.ui.settings.viewmodel;

import com.navercorp.android.mail.data.repository.EnvironmentRepository;
import com.navercorp.android.mail.data.repository.FolderRepository;
import com.navercorp.android.mail.domain.settings.FilterFolderNameForEntryScreenUseCase;
import com.navercorp.android.mail.util.NetworkMonitor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SettingsViewModelFactory implements Factory<SettingsViewModel> {
    /**
     * Fields are declared in a different order than the constructor takes them. Only the parameter
     * order of the constructor, create and newInstance affects wiring.
     */
    private final Provider<EnvironmentRepository> environmentRepositoryProvider;
    private final Provider<FilterFolderNameForEntryScreenUseCase> filterFolderNameForEntryScreenUseCaseProvider;
    private final Provider<FolderRepository> folderRepositoryProvider;
    private final Provider<NetworkMonitor> networkMonitorProvider;

    /**
     * Providers are stored without being called, so no dependency is created until get runs.
     */
    public SettingsViewModelFactory(Provider<NetworkMonitor> networkMonitorProvider2, Provider<EnvironmentRepository> environmentRepositoryProvider2, Provider<FolderRepository> folderRepositoryProvider2, Provider<FilterFolderNameForEntryScreenUseCase> filterFolderNameForEntryScreenUseCaseProvider2) {
        this.networkMonitorProvider = networkMonitorProvider2;
        this.environmentRepositoryProvider = environmentRepositoryProvider2;
        this.folderRepositoryProvider = folderRepositoryProvider2;
        this.filterFolderNameForEntryScreenUseCaseProvider = filterFolderNameForEntryScreenUseCaseProvider2;
    }

    @Override
    public SettingsViewModel get() {
        // Each get call resolves all four providers in this order and builds a new
        // SettingsViewModel. A provider that throws stops construction before the view model
        // exists.
        return newInstance(this.networkMonitorProvider.get(), this.environmentRepositoryProvider.get(), this.folderRepositoryProvider.get(), this.filterFolderNameForEntryScreenUseCaseProvider.get());
    }

    public static SettingsViewModelFactory create(Provider<NetworkMonitor> networkMonitorProvider2, Provider<EnvironmentRepository> environmentRepositoryProvider2, Provider<FolderRepository> folderRepositoryProvider2, Provider<FilterFolderNameForEntryScreenUseCase> filterFolderNameForEntryScreenUseCaseProvider2) {
        return new SettingsViewModelFactory(networkMonitorProvider2, environmentRepositoryProvider2, folderRepositoryProvider2, filterFolderNameForEntryScreenUseCaseProvider2);
    }

    /**
     * Builds the view model from already-resolved dependencies, passing them in the order
     * SettingsViewModel's constructor takes them.
     */
    public static SettingsViewModel newInstance(NetworkMonitor networkMonitor, EnvironmentRepository environmentRepository, FolderRepository folderRepository, FilterFolderNameForEntryScreenUseCase filterFolderNameForEntryScreenUseCase) {
        return new SettingsViewModel(networkMonitor, environmentRepository, folderRepository, filterFolderNameForEntryScreenUseCase);
    }
}
