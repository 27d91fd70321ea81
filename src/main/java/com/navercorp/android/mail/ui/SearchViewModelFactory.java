/*
 * Builds SearchViewModel instances from six providers. get() resolves each provider once, in field
 * order, and passes the results to newInstance(), which calls the SearchViewModel constructor in
 * the same order. create() only wraps the constructor. Nothing is cached, so each get() returns a
 * new view model.
 */
package com.navercorp.android.mail.ui;

import com.navercorp.android.mail.data.network.ApiBaseUrls;
import com.navercorp.android.mail.data.repository.EnvironmentRepository;
import com.navercorp.android.mail.data.repository.MailRepository;
import com.navercorp.android.mail.data.repository.SearchRepository;
import com.navercorp.android.mail.util.NetworkMonitor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import app.account.AppPreferences;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class SearchViewModelFactory implements Factory<SearchViewModel> {
    /**
     * The fields, constructor, create(), newInstance() and get() all list the six dependencies in
     * one order. Adding or removing a dependency means changing all five together.
     */
    private final Provider<NetworkMonitor> networkMonitorProvider;
    private final Provider<MailRepository> mailRepositoryProvider;
    private final Provider<SearchRepository> searchRepositoryProvider;
    private final Provider<EnvironmentRepository> environmentRepositoryProvider;
    private final Provider<AppPreferences> appPreferencesProvider;
    private final Provider<ApiBaseUrls> serverHostProvider;

    public SearchViewModelFactory(Provider<NetworkMonitor> networkMonitorProvider, Provider<MailRepository> mailRepositoryProvider, Provider<SearchRepository> searchRepositoryProvider, Provider<EnvironmentRepository> environmentRepositoryProvider, Provider<AppPreferences> appPreferencesProvider, Provider<ApiBaseUrls> serverHostProvider) {
        this.networkMonitorProvider = networkMonitorProvider;
        this.mailRepositoryProvider = mailRepositoryProvider;
        this.searchRepositoryProvider = searchRepositoryProvider;
        this.environmentRepositoryProvider = environmentRepositoryProvider;
        this.appPreferencesProvider = appPreferencesProvider;
        this.serverHostProvider = serverHostProvider;
    }

    /**
     * Static entry point equivalent to calling the constructor.
     */
    public static SearchViewModelFactory create(Provider<NetworkMonitor> networkMonitorProvider, Provider<MailRepository> mailRepositoryProvider, Provider<SearchRepository> searchRepositoryProvider, Provider<EnvironmentRepository> environmentRepositoryProvider, Provider<AppPreferences> appPreferencesProvider, Provider<ApiBaseUrls> serverHostProvider) {
        return new SearchViewModelFactory(networkMonitorProvider, mailRepositoryProvider, searchRepositoryProvider, environmentRepositoryProvider, appPreferencesProvider, serverHostProvider);
    }

    public static SearchViewModel newInstance(NetworkMonitor networkMonitor, MailRepository mailRepository, SearchRepository searchRepository, EnvironmentRepository environmentRepository, AppPreferences appPreferences, ApiBaseUrls serverHost) {
        // Arguments pass through unchecked, so a null from any provider reaches SearchViewModel as
        // null.
        return new SearchViewModel(networkMonitor, mailRepository, searchRepository, environmentRepository, appPreferences, serverHost);
    }

    @Override
    public SearchViewModel get() {
        // If a provider throws, the providers after it are not queried and no view model is built.
        // Whether repositories are shared between instances depends on their own bindings.
        return newInstance(networkMonitorProvider.get(), mailRepositoryProvider.get(), searchRepositoryProvider.get(), environmentRepositoryProvider.get(), appPreferencesProvider.get(), serverHostProvider.get());
    }
}
