/*
 * Builds EnvironmentRepository for Dagger from the application context, a user-agent provider,
 * AppPreferences, the login and environment network data sources, and a NotificationRepository. It
 * is the only shown repository factory that needs no other repository from this package. The
 * Contact, Folder, Mail and Search factories each take an EnvironmentRepository provider, so this
 * type sits at the base of that chain. get() draws one value per provider and passes them to
 * newInstance, and create wraps the providers in a new factory.
 */
package com.navercorp.android.mail.data.repository;

import android.content.Context;

import app.account.AppPreferences;

import com.navercorp.android.mail.data.network.UserAgentProvider;
import com.navercorp.android.mail.data.network.datasource.EnvironmentDataSource;
import com.navercorp.android.mail.data.network.datasource.LoginNetworkDataSource;
import com.navercorp.android.mail.data.push.NotificationRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class EnvironmentRepositoryFactory implements Factory<EnvironmentRepository> {
  private final Provider<Context> contextProvider;

  /**
   * The field is named for a mail header but typed UserAgentProvider, and its value reaches
   * newInstance as the mailHeader argument.
   */
  private final Provider<UserAgentProvider> mailHeaderProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<LoginNetworkDataSource> loginDataSourceProvider;

  private final Provider<EnvironmentDataSource> environmentDataSourceProvider;

  /**
   * NotificationRepository comes from the push package, so the environment repository gets
   * notification access at construction.
   */
  private final Provider<NotificationRepository> notificationRepositoryProvider;

  public EnvironmentRepositoryFactory(Provider<Context> contextProvider,
      Provider<UserAgentProvider> mailHeaderProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<LoginNetworkDataSource> loginDataSourceProvider,
      Provider<EnvironmentDataSource> environmentDataSourceProvider,
      Provider<NotificationRepository> notificationRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.mailHeaderProvider = mailHeaderProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.loginDataSourceProvider = loginDataSourceProvider;
    this.environmentDataSourceProvider = environmentDataSourceProvider;
    this.notificationRepositoryProvider = notificationRepositoryProvider;
  }

  @Override
  public EnvironmentRepository get() {
    // All six providers are read in order, and each call yields a new EnvironmentRepository.
    // Keeping a single instance, as the Singleton scope metadata describes, is not done in this
    // method.
    return newInstance(contextProvider.get(), mailHeaderProvider.get(), appPreferencesProvider.get(), loginDataSourceProvider.get(), environmentDataSourceProvider.get(), notificationRepositoryProvider.get());
  }

  public static EnvironmentRepositoryFactory create(Provider<Context> contextProvider,
      Provider<UserAgentProvider> mailHeaderProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<LoginNetworkDataSource> loginDataSourceProvider,
      Provider<EnvironmentDataSource> environmentDataSourceProvider,
      Provider<NotificationRepository> notificationRepositoryProvider) {
    return new EnvironmentRepositoryFactory(contextProvider, mailHeaderProvider, appPreferencesProvider, loginDataSourceProvider, environmentDataSourceProvider, notificationRepositoryProvider);
  }

  /**
   * Takes the same six values in the same order as get(), so the repository can be built without
   * providers.
   */
  public static EnvironmentRepository newInstance(Context context, UserAgentProvider mailHeader,
      AppPreferences appPreferences, LoginNetworkDataSource loginDataSource,
      EnvironmentDataSource environmentDataSource,
      NotificationRepository notificationRepository) {
    return new EnvironmentRepository(context, mailHeader, appPreferences, loginDataSource, environmentDataSource, notificationRepository);
  }
}
