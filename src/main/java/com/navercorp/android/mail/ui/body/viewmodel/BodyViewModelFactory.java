/*
 * Builds BodyViewModel instances for Dagger/Hilt from ten providers: nine data and service
 * dependencies plus a Context. The static create method wraps the providers in a factory, get()
 * pulls one value from each provider and hands them to newInstance, and newInstance calls the
 * BodyViewModel constructor directly. Nothing is cached here, so each get() call yields a new view
 * model. Whether its dependencies are shared between view models depends on how the providers
 * themselves are scoped.
 */
package com.navercorp.android.mail.ui.body.viewmodel;

import android.content.Context;

import app.account.AppPreferences;

import com.navercorp.android.mail.data.network.ApiBaseUrls;
import com.navercorp.android.mail.data.push.NotificationRepository;
import com.navercorp.android.mail.data.repository.ContactRepository;
import com.navercorp.android.mail.data.repository.EnvironmentRepository;
import com.navercorp.android.mail.data.repository.FileRepository;
import com.navercorp.android.mail.data.repository.FolderRepository;
import com.navercorp.android.mail.data.repository.MailRepository;
import com.navercorp.android.mail.util.NetworkMonitor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class BodyViewModelFactory implements Factory<BodyViewModel> {
  /**
   * Providers are stored unresolved; constructing the factory calls none of them, and each
   * dependency is fetched only inside get().
   */
  private final Provider<FolderRepository> folderRepository;

  private final Provider<MailRepository> mailRepository;

  private final Provider<EnvironmentRepository> environmentRepository;

  private final Provider<ContactRepository> contactRepository;

  private final Provider<FileRepository> fileRepository;

  private final Provider<NotificationRepository> notificationRepository;

  private final Provider<ApiBaseUrls> serverHost;

  private final Provider<AppPreferences> appPreferences;

  private final Provider<NetworkMonitor> networkMonitor;

  private final Provider<Context> context;

  public BodyViewModelFactory(Provider<FolderRepository> folderRepositoryProvider,
      Provider<MailRepository> mailRepositoryProvider,
      Provider<EnvironmentRepository> environmentRepositoryProvider,
      Provider<ContactRepository> contactRepositoryProvider, Provider<FileRepository> fileRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider,
      Provider<ApiBaseUrls> serverHostProvider, Provider<AppPreferences> appPreferencesProvider,
      Provider<NetworkMonitor> networkMonitorProvider, Provider<Context> contextProvider) {
    this.folderRepository = folderRepositoryProvider;
    this.mailRepository = mailRepositoryProvider;
    this.environmentRepository = environmentRepositoryProvider;
    this.contactRepository = contactRepositoryProvider;
    this.fileRepository = fileRepositoryProvider;
    this.notificationRepository = notificationRepositoryProvider;
    this.serverHost = serverHostProvider;
    this.appPreferences = appPreferencesProvider;
    this.networkMonitor = networkMonitorProvider;
    this.context = contextProvider;
  }

  @Override
  public BodyViewModel get() {
    // Calls each provider's get() once, in constructor-parameter order, and passes the results
    // positionally to newInstance. A provider that throws aborts the build before BodyViewModel is
    // constructed.
    return newInstance(folderRepository.get(), mailRepository.get(), environmentRepository.get(), contactRepository.get(), fileRepository.get(), notificationRepository.get(), serverHost.get(), appPreferences.get(), networkMonitor.get(), context.get());
  }

  /**
   * Static entry point that only forwards the ten providers. It does no checks, so a null provider
   * is first noticed when get() dereferences it and throws NullPointerException.
   */
  public static BodyViewModelFactory create(Provider<FolderRepository> folderRepositoryProvider,
      Provider<MailRepository> mailRepositoryProvider,
      Provider<EnvironmentRepository> environmentRepositoryProvider,
      Provider<ContactRepository> contactRepositoryProvider, Provider<FileRepository> fileRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider,
      Provider<ApiBaseUrls> serverHostProvider, Provider<AppPreferences> appPreferencesProvider,
      Provider<NetworkMonitor> networkMonitorProvider, Provider<Context> contextProvider) {
    return new BodyViewModelFactory(folderRepositoryProvider, mailRepositoryProvider, environmentRepositoryProvider, contactRepositoryProvider, fileRepositoryProvider, notificationRepositoryProvider, serverHostProvider, appPreferencesProvider, networkMonitorProvider, contextProvider);
  }

  /**
   * Builds the view model from instances that are already resolved, with no providers involved;
   * get() delegates here after resolving its providers.
   */
  public static BodyViewModel newInstance(FolderRepository folderRepository,
      MailRepository mailRepository, EnvironmentRepository environmentRepository,
      ContactRepository contactRepository, FileRepository fileRepository,
      NotificationRepository notificationRepository, ApiBaseUrls serverHost,
      AppPreferences appPreferences, NetworkMonitor networkMonitor, Context context) {
    return new BodyViewModel(folderRepository, mailRepository, environmentRepository, contactRepository, fileRepository, notificationRepository, serverHost, appPreferences, networkMonitor, context);
  }
}
