/*
 * Builds InstructionViewModel instances for Dagger. get pulls an EnvironmentRepository from the
 * stored provider and hands it to newInstance, which calls the constructor. Unlike KeySetProvider,
 * create returns a new factory on each call, because each factory holds its own provider.
 */
package com.navercorp.android.mail.ui.preprocessing;

import dagger.internal.DaggerGenerated;
import dagger.internal.ScopeMetadata;
import com.navercorp.android.mail.data.repository.EnvironmentRepository;

import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PreprocessingViewModelFactory implements Factory<InstructionViewModel> {
    private final Provider<EnvironmentRepository> environmentRepositoryProvider;

    public PreprocessingViewModelFactory(Provider<EnvironmentRepository> provider) {
        this.environmentRepositoryProvider = provider;
    }

    @Override
    public InstructionViewModel get() {
        // The repository is fetched again on every get, so each view model receives whatever the
        // provider returns at that moment.
        return newInstance(this.environmentRepositoryProvider.get());
    }

    public static PreprocessingViewModelFactory create(Provider<EnvironmentRepository> provider) {
        return new PreprocessingViewModelFactory(provider);
    }

    public static InstructionViewModel newInstance(EnvironmentRepository environmentRepository) {
        return new InstructionViewModel(environmentRepository);
    }
}
