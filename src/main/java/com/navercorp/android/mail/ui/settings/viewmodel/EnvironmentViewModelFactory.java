/*
 * Dagger factory that builds a SettingFontSizeViewModel from an EnvironmentRepository supplied
 * through a Provider.
 */
package com.navercorp.android.mail.ui.settings.viewmodel;

import com.navercorp.android.mail.data.repository.EnvironmentRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class EnvironmentViewModelFactory implements Factory<SettingFontSizeViewModel> {
    private final Provider<EnvironmentRepository> environmentRepositoryProvider;

    public EnvironmentViewModelFactory(Provider<EnvironmentRepository> environmentRepositoryProvider2) {
        this.environmentRepositoryProvider = environmentRepositoryProvider2;
    }

    @Override
    public SettingFontSizeViewModel get() {
        // The provider is asked again on every get, and each call builds a new view model. Whether
        // the repository itself is shared depends on that provider.
        return newInstance(this.environmentRepositoryProvider.get());
    }

    public static EnvironmentViewModelFactory create(Provider<EnvironmentRepository> environmentRepositoryProvider2) {
        return new EnvironmentViewModelFactory(environmentRepositoryProvider2);
    }

    /**
     * Static entry point that builds the view model straight from a repository, without going
     * through a provider.
     */
    public static SettingFontSizeViewModel newInstance(EnvironmentRepository environmentRepository) {
        return new SettingFontSizeViewModel(environmentRepository);
    }
}
