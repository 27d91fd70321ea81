/*
 * Supplies ContactRepository to Dagger by gathering seven dependencies: the application context,
 * local and network data sources for both contacts and mail, AppPreferences, and
 * EnvironmentRepository. get() reads one value from every stored provider, in constructor order,
 * and passes them to newInstance, which alone calls the ContactRepository constructor. Resolving a
 * contact repository therefore also resolves an EnvironmentRepository provider, and
 * EnvironmentRepositoryFactory in this package builds that type. The javax.inject.Singleton scope
 * recorded in ScopeMetadata is only metadata, because get() itself caches nothing.
 */
package com.navercorp.android.mail.data.repository;

import android.content.Context;

import app.account.AppPreferences;

import com.navercorp.android.mail.data.local.datasource.ContactLocalDataSource;
import com.navercorp.android.mail.data.local.datasource.MailLocalDataSource;
import com.navercorp.android.mail.data.network.datasource.ContactNetworkDataSource;
import com.navercorp.android.mail.data.network.datasource.MailNetworkDataSource;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class ContactRepositoryFactory implements Factory<ContactRepository> {
  /**
   * Provider for the Context qualified as the application context in the QualifierMetadata.
   */
  private final Provider<Context> contextProvider;

  private final Provider<ContactLocalDataSource> contactLocalDataSourceProvider;

  private final Provider<ContactNetworkDataSource> contactNetworkDataSourceProvider;

  /**
   * The mail data sources sit alongside the contact ones, so a ContactRepository receives local
   * and network access to mail as well as to contacts.
   */
  private final Provider<MailLocalDataSource> mailLocalDataSourceProvider;

  private final Provider<MailNetworkDataSource> mailNetworkDataSourceProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<EnvironmentRepository> environmentRepositoryProvider;

  public ContactRepositoryFactory(Provider<Context> contextProvider,
      Provider<ContactLocalDataSource> contactLocalDataSourceProvider,
      Provider<ContactNetworkDataSource> contactNetworkDataSourceProvider,
      Provider<MailLocalDataSource> mailLocalDataSourceProvider,
      Provider<MailNetworkDataSource> mailNetworkDataSourceProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<EnvironmentRepository> environmentRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.contactLocalDataSourceProvider = contactLocalDataSourceProvider;
    this.contactNetworkDataSourceProvider = contactNetworkDataSourceProvider;
    this.mailLocalDataSourceProvider = mailLocalDataSourceProvider;
    this.mailNetworkDataSourceProvider = mailNetworkDataSourceProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.environmentRepositoryProvider = environmentRepositoryProvider;
  }

  @Override
  public ContactRepository get() {
    // Every call queries all seven providers from left to right and returns a freshly constructed
    // repository. An exception from any provider stops the chain before the constructor runs.
    return newInstance(contextProvider.get(), contactLocalDataSourceProvider.get(), contactNetworkDataSourceProvider.get(), mailLocalDataSourceProvider.get(), mailNetworkDataSourceProvider.get(), appPreferencesProvider.get(), environmentRepositoryProvider.get());
  }

  /**
   * Only forwards the providers to the constructor, without calling or checking them.
   */
  public static ContactRepositoryFactory create(Provider<Context> contextProvider,
      Provider<ContactLocalDataSource> contactLocalDataSourceProvider,
      Provider<ContactNetworkDataSource> contactNetworkDataSourceProvider,
      Provider<MailLocalDataSource> mailLocalDataSourceProvider,
      Provider<MailNetworkDataSource> mailNetworkDataSourceProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<EnvironmentRepository> environmentRepositoryProvider) {
    return new ContactRepositoryFactory(contextProvider, contactLocalDataSourceProvider, contactNetworkDataSourceProvider, mailLocalDataSourceProvider, mailNetworkDataSourceProvider, appPreferencesProvider, environmentRepositoryProvider);
  }

  /**
   * Builds a ContactRepository directly from already resolved values, with no providers, in the
   * same argument order as get().
   */
  public static ContactRepository newInstance(Context context,
      ContactLocalDataSource contactLocalDataSource,
      ContactNetworkDataSource contactNetworkDataSource, MailLocalDataSource mailLocalDataSource,
      MailNetworkDataSource mailNetworkDataSource, AppPreferences appPreferences,
      EnvironmentRepository environmentRepository) {
    return new ContactRepository(context, contactLocalDataSource, contactNetworkDataSource, mailLocalDataSource, mailNetworkDataSource, appPreferences, environmentRepository);
  }
}
