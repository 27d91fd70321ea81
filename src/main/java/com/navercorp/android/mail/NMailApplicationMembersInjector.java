/*
 * Sets four fields on an NMailApplication from Dagger providers: the worker factory, app
 * preferences, environment repository and lifecycle observer. The constructor and create only
 * store the providers, and nothing is fetched until injectMembers runs. injectMembers calls get on
 * each provider and passes the result to the matching static inject method. Each static method
 * writes one field directly, so those fields must be at least package-private in NMailApplication.
 * The name in each InjectedFieldSignature must also match the field that method writes. The static
 * methods can be called on their own to set a single field.
 */
package com.navercorp.android.mail;

import androidx.hilt.work.HiltWorkerFactory;

import app.account.AppPreferences;

import com.navercorp.android.mail.data.repository.EnvironmentRepository;
import com.navercorp.android.mail.ui.PrilaTorLifecycleObserver;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class NMailApplicationMembersInjector implements MembersInjector<NMailApplication> {
  private final Provider<HiltWorkerFactory> workerFactoryProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<EnvironmentRepository> environmentRepositoryProvider;

  private final Provider<PrilaTorLifecycleObserver> appLifecycleManagerProvider;

  public NMailApplicationMembersInjector(Provider<HiltWorkerFactory> workerFactoryProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<EnvironmentRepository> environmentRepositoryProvider,
      Provider<PrilaTorLifecycleObserver> appLifecycleManagerProvider) {
    this.workerFactoryProvider = workerFactoryProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.environmentRepositoryProvider = environmentRepositoryProvider;
    this.appLifecycleManagerProvider = appLifecycleManagerProvider;
  }

  public static MembersInjector<NMailApplication> create(
      Provider<HiltWorkerFactory> workerFactoryProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<EnvironmentRepository> environmentRepositoryProvider,
      Provider<PrilaTorLifecycleObserver> appLifecycleManagerProvider) {
    return new NMailApplicationMembersInjector(workerFactoryProvider, appPreferencesProvider, environmentRepositoryProvider, appLifecycleManagerProvider);
  }

  /**
   * The field name appLifecycleManager differs from its type, PrilaTorLifecycleObserver. The
   * signature string must give the field name, not the type.
   */
  @InjectedFieldSignature("com.navercorp.android.mail.NMailApplication.appLifecycleManager")
  public static void injectAppLifecycleManager(NMailApplication instance,
      PrilaTorLifecycleObserver appLifecycleManager) {
    instance.appLifecycleManager = appLifecycleManager;
  }

  @InjectedFieldSignature("com.navercorp.android.mail.NMailApplication.appPreferences")
  public static void injectAppPreferences(NMailApplication instance,
      AppPreferences appPreferences) {
    instance.appPreferences = appPreferences;
  }

  @InjectedFieldSignature("com.navercorp.android.mail.NMailApplication.environmentRepository")
  public static void injectEnvironmentRepository(NMailApplication instance,
      EnvironmentRepository environmentRepository) {
    instance.environmentRepository = environmentRepository;
  }

  @InjectedFieldSignature("com.navercorp.android.mail.NMailApplication.workerFactory")
  public static void injectWorkerFactory(NMailApplication instance,
      HiltWorkerFactory workerFactory) {
    instance.workerFactory = workerFactory;
  }

  /**
   * Writes run in the order worker factory, preferences, environment repository, lifecycle
   * observer. Each get happens just before its write, so if one provider throws, the earlier
   * fields stay set and the later ones stay unset.
   */
  @Override
  public void injectMembers(NMailApplication instance) {
    injectWorkerFactory(instance, workerFactoryProvider.get());
    injectAppPreferences(instance, appPreferencesProvider.get());
    injectEnvironmentRepository(instance, environmentRepositoryProvider.get());
    injectAppLifecycleManager(instance, appLifecycleManagerProvider.get());
  }
}
