/*
 * Dagger factory that builds a FileNetworkDataSource from a UserAgentProvider and an
 * ApiServiceFactory. get resolves both providers and calls newInstance on each invocation, so
 * every call returns a new object; the Singleton in ScopeMetadata is not enforced by this class.
 */
package com.navercorp.android.mail.data.network.datasource;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import com.navercorp.android.mail.data.network.ApiServiceFactory;
import com.navercorp.android.mail.data.network.UserAgentProvider;

@ScopeMetadata("javax.inject.Singleton")
@DaggerGenerated
@QualifierMetadata
public final class MailHeaderDataSourceFactory implements Factory<FileNetworkDataSource> {
  private final Provider<UserAgentProvider> mailHeaderProvider;

  private final Provider<ApiServiceFactory> serviceFactoryProvider;

  public MailHeaderDataSourceFactory(Provider<UserAgentProvider> mailHeaderProvider,
      Provider<ApiServiceFactory> serviceFactoryProvider) {
    this.mailHeaderProvider = mailHeaderProvider;
    this.serviceFactoryProvider = serviceFactoryProvider;
  }

  @Override
  public FileNetworkDataSource get() {
    // The UserAgentProvider is resolved before the ApiServiceFactory, matching the constructor
    // order of FileNetworkDataSource.
    return newInstance(mailHeaderProvider.get(), serviceFactoryProvider.get());
  }

  public static MailHeaderDataSourceFactory create(Provider<UserAgentProvider> mailHeaderProvider,
      Provider<ApiServiceFactory> serviceFactoryProvider) {
    return new MailHeaderDataSourceFactory(mailHeaderProvider, serviceFactoryProvider);
  }

  /**
   * The result type is FileNetworkDataSource, even though the factory name refers to a mail
   * header; the arguments are passed through in order.
   */
  public static FileNetworkDataSource newInstance(UserAgentProvider mailHeader,
      ApiServiceFactory serviceFactory) {
    return new FileNetworkDataSource(mailHeader, serviceFactory);
  }
}
