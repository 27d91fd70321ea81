/*
 * Builds TranslateViewModel instances for Dagger. The three providers are stored at construction.
 * Each get call pulls one value from each provider and hands them to newInstance, which calls the
 * TranslateViewModel constructor. Nothing is cached here, so every get yields a new view model.
 * create and newInstance give static access to the same two steps.
 */
package com.navercorp.android.mail.ui.translate;

import app.account.AppPreferences;

import com.navercorp.android.mail.data.repository.EnvironmentRepository;
import com.navercorp.android.mail.data.repository.TranslateRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TranslateViewModelFactory implements Factory<TranslateViewModel> {
  private final Provider<EnvironmentRepository> environmentRepositoryProvider;

  private final Provider<TranslateRepository> translateRepositoryProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  public TranslateViewModelFactory(Provider<EnvironmentRepository> environmentRepositoryProvider,
      Provider<TranslateRepository> translateRepositoryProvider,
      Provider<AppPreferences> appPreferencesProvider) {
    this.environmentRepositoryProvider = environmentRepositoryProvider;
    this.translateRepositoryProvider = translateRepositoryProvider;
    this.appPreferencesProvider = appPreferencesProvider;
  }

  @Override
  public TranslateViewModel get() {
    // Java evaluates arguments left to right, so on every call the environment provider is asked
    // first, then the translate provider, then the preferences provider.
    return newInstance(environmentRepositoryProvider.get(), translateRepositoryProvider.get(), appPreferencesProvider.get());
  }

  public static TranslateViewModelFactory create(
      Provider<EnvironmentRepository> environmentRepositoryProvider,
      Provider<TranslateRepository> translateRepositoryProvider,
      Provider<AppPreferences> appPreferencesProvider) {
    // Each create call makes a new factory. The providers are not called until get runs.
    return new TranslateViewModelFactory(environmentRepositoryProvider, translateRepositoryProvider, appPreferencesProvider);
  }

  public static TranslateViewModel newInstance(EnvironmentRepository environmentRepository,
      TranslateRepository translateRepository, AppPreferences appPreferences) {
    return new TranslateViewModel(environmentRepository, translateRepository, appPreferences);
  }
}
