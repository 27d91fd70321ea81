/*
 * Dagger factory that builds WriteViewModel from seven dependency providers. The static create
 * wraps the providers in a factory, and the instance get resolves each provider and passes the
 * results to the static newInstance, which calls the WriteViewModel constructor directly. Because
 * get calls every provider on each call and constructs a new object, each get returns a fresh view
 * model. Whether the dependencies themselves are shared depends on how their providers are scoped.
 */
package com.navercorp.android.mail.ui.write.viewmodel;

import com.navercorp.android.mail.data.network.ApiBaseUrls;
import com.navercorp.android.mail.data.network.UserAgentProvider;
import com.navercorp.android.mail.data.repository.ContactRepository;
import com.navercorp.android.mail.data.repository.EnvironmentRepository;
import com.navercorp.android.mail.data.repository.MailRepository;
import com.navercorp.android.mail.util.NetworkMonitor;

import app.account.AppPreferences;

import dagger.internal.QualifierMetadata;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class WriteViewModel_Factory implements Factory<WriteViewModel> {


    /**
     * create only calls the constructor. The providers are stored, not called, so no dependency is
     * resolved until get runs.
     */
    public static WriteViewModel_Factory create(
            Provider<NetworkMonitor> networkMonitorProvider,
            Provider<MailRepository> mailRepositoryProvider,
            Provider<EnvironmentRepository> environmentRepositoryProvider,
            Provider<ContactRepository> contactRepositoryProvider,
            Provider<AppPreferences> appPreferencesProvider,
            Provider<ApiBaseUrls> serverHostProvider,
            Provider<UserAgentProvider> mailHeaderProvider
    ) {
        return new WriteViewModel_Factory(
                networkMonitorProvider,
                mailRepositoryProvider,
                environmentRepositoryProvider,
                contactRepositoryProvider,
                appPreferencesProvider,
                serverHostProvider,
                mailHeaderProvider
        );
    }

    /**
     * Lets callers that already hold the dependencies build a WriteViewModel without providers.
     * The arguments are passed through in the order the WriteViewModel constructor takes them,
     * with nothing checked or transformed.
     */
    public static WriteViewModel newInstance(
            NetworkMonitor networkMonitor,
            MailRepository mailRepository,
            EnvironmentRepository environmentRepository,
            ContactRepository contactRepository,
            AppPreferences appPreferences,
            ApiBaseUrls serverHost,
            UserAgentProvider mailHeader
    ) {
        return new WriteViewModel(
                networkMonitor,
                mailRepository,
                environmentRepository,
                contactRepository,
                appPreferences,
                serverHost,
                mailHeader
        );
    }
    /**
     * One provider per constructor parameter, each final and set exactly once in the constructor.
     */
    private final Provider<NetworkMonitor> networkMonitorProvider;
    private final Provider<MailRepository> mailRepositoryProvider;
    private final Provider<EnvironmentRepository> environmentRepositoryProvider;
    private final Provider<ContactRepository> contactRepositoryProvider;
    private final Provider<AppPreferences> appPreferencesProvider;
    private final Provider<ApiBaseUrls> serverHostProvider;
    private final Provider<UserAgentProvider> mailHeaderProvider;

    /**
     * Nulls are not checked here. A null provider fails only later, when get dereferences it.
     */
    public WriteViewModel_Factory(
            Provider<NetworkMonitor> networkMonitorProvider,
            Provider<MailRepository> mailRepositoryProvider,
            Provider<EnvironmentRepository> environmentRepositoryProvider,
            Provider<ContactRepository> contactRepositoryProvider,
            Provider<AppPreferences> appPreferencesProvider,
            Provider<ApiBaseUrls> serverHostProvider,
            Provider<UserAgentProvider> mailHeaderProvider
    ) {
        this.networkMonitorProvider = networkMonitorProvider;
        this.mailRepositoryProvider = mailRepositoryProvider;
        this.environmentRepositoryProvider = environmentRepositoryProvider;
        this.contactRepositoryProvider = contactRepositoryProvider;
        this.appPreferencesProvider = appPreferencesProvider;
        this.serverHostProvider = serverHostProvider;
        this.mailHeaderProvider = mailHeaderProvider;
    }

    /**
     * Providers are called left to right, networkMonitorProvider first and mailHeaderProvider
     * last. If any provider throws, the providers after it are not called and no view model is
     * created.
     */
    @Override
    public WriteViewModel get() {
        return newInstance(
                networkMonitorProvider.get(),
                mailRepositoryProvider.get(),
                environmentRepositoryProvider.get(),
                contactRepositoryProvider.get(),
                appPreferencesProvider.get(),
                serverHostProvider.get(),
                mailHeaderProvider.get()
        );
    }
}
