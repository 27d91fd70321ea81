/*
 * Dagger factory that wraps a SearchApi provider and yields a SearchNetworkDataSource. get
 * resolves the provider and constructs a new data source on every call; the Singleton in
 * ScopeMetadata is applied outside this class.
 */
package com.navercorp.android.mail.data.network.datasource;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import com.navercorp.android.mail.data.network.api.SearchApi;

@ScopeMetadata("javax.inject.Singleton")
@DaggerGenerated
@QualifierMetadata
public final class MailSearchDataSourceFactory implements Factory<SearchNetworkDataSource> {
  private final Provider<SearchApi> mailSearchApiProvider;

  public MailSearchDataSourceFactory(Provider<SearchApi> mailSearchApiProvider) {
    this.mailSearchApiProvider = mailSearchApiProvider;
  }

  @Override
  public SearchNetworkDataSource get() {
    // The SearchApi is fetched fresh from the provider on each call, so whether the API instance
    // is shared depends on that provider.
    return newInstance(mailSearchApiProvider.get());
  }

  public static MailSearchDataSourceFactory create(Provider<SearchApi> mailSearchApiProvider) {
    return new MailSearchDataSourceFactory(mailSearchApiProvider);
  }

  public static SearchNetworkDataSource newInstance(SearchApi mailSearchApi) {
    return new SearchNetworkDataSource(mailSearchApi);
  }
}
