/*
 * Dagger factory that builds a MailNetworkDataSource from six Retrofit API interfaces plus an
 * ApiServiceFactory. Each provider is stored by the constructor or by create, and get resolves all
 * seven and hands them to newInstance, creating a new data source on every call. The Singleton in
 * ScopeMetadata is only metadata, so reuse of one instance depends on the component. Because all
 * dependencies are passed by position, the provider order in the constructor, in create, in get
 * and in newInstance must stay identical.
 */
package com.navercorp.android.mail.data.network.datasource;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import com.navercorp.android.mail.data.network.ApiServiceFactory;
import com.navercorp.android.mail.data.network.api.ArrangeApi;
import com.navercorp.android.mail.data.network.api.MailApi;
import com.navercorp.android.mail.data.network.api.MailApi2;
import com.navercorp.android.mail.data.network.api.MailWriteApi;
import com.navercorp.android.mail.data.network.api.OptionApi;
import com.navercorp.android.mail.data.network.api.ReadReceiptApi;

@ScopeMetadata("javax.inject.Singleton")
@DaggerGenerated
@QualifierMetadata
public final class MailDataSourceFactory implements Factory<MailNetworkDataSource> {
  private final Provider<MailApi> mailListApiProvider;

  private final Provider<ArrangeApi> senderListApiProvider;

  private final Provider<MailApi2> mailReadApiProvider;

  private final Provider<ReadReceiptApi> mailReadStatusApiProvider;

  private final Provider<MailWriteApi> mailWriteApiProvider;

  private final Provider<OptionApi> mailEnvironmentApiProvider;

  /**
   * Unlike the other six fields, this supplies an ApiServiceFactory rather than a fixed API
   * interface, and is passed last.
   */
  private final Provider<ApiServiceFactory> serviceFactoryProvider;

  public MailDataSourceFactory(Provider<MailApi> mailListApiProvider,
      Provider<ArrangeApi> senderListApiProvider, Provider<MailApi2> mailReadApiProvider,
      Provider<ReadReceiptApi> mailReadStatusApiProvider,
      Provider<MailWriteApi> mailWriteApiProvider,
      Provider<OptionApi> mailEnvironmentApiProvider,
      Provider<ApiServiceFactory> serviceFactoryProvider) {
    this.mailListApiProvider = mailListApiProvider;
    this.senderListApiProvider = senderListApiProvider;
    this.mailReadApiProvider = mailReadApiProvider;
    this.mailReadStatusApiProvider = mailReadStatusApiProvider;
    this.mailWriteApiProvider = mailWriteApiProvider;
    this.mailEnvironmentApiProvider = mailEnvironmentApiProvider;
    this.serviceFactoryProvider = serviceFactoryProvider;
  }

  @Override
  public MailNetworkDataSource get() {
    // Resolves the seven providers left to right in declaration order; an exception from any
    // provider aborts the call before the later ones are touched, and a successful call always
    // yields a new MailNetworkDataSource.
    return newInstance(mailListApiProvider.get(), senderListApiProvider.get(), mailReadApiProvider.get(), mailReadStatusApiProvider.get(), mailWriteApiProvider.get(), mailEnvironmentApiProvider.get(), serviceFactoryProvider.get());
  }

  /**
   * Static entry point that simply forwards to the constructor; the seven providers must be given
   * in the same order as the fields.
   */
  public static MailDataSourceFactory create(Provider<MailApi> mailListApiProvider,
      Provider<ArrangeApi> senderListApiProvider, Provider<MailApi2> mailReadApiProvider,
      Provider<ReadReceiptApi> mailReadStatusApiProvider,
      Provider<MailWriteApi> mailWriteApiProvider,
      Provider<OptionApi> mailEnvironmentApiProvider,
      Provider<ApiServiceFactory> serviceFactoryProvider) {
    return new MailDataSourceFactory(mailListApiProvider, senderListApiProvider, mailReadApiProvider, mailReadStatusApiProvider, mailWriteApiProvider, mailEnvironmentApiProvider, serviceFactoryProvider);
  }

  /**
   * The parameter order mail list, sender list, read, read status, write, environment, then
   * service factory must match the MailNetworkDataSource constructor, since four of these are
   * interfaces that would not be caught if swapped with a same-typed value.
   */
  public static MailNetworkDataSource newInstance(MailApi mailListApi,
      ArrangeApi senderListApi, MailApi2 mailReadApi, ReadReceiptApi mailReadStatusApi,
      MailWriteApi mailWriteApi, OptionApi mailEnvironmentApi,
      ApiServiceFactory serviceFactory) {
    return new MailNetworkDataSource(mailListApi, senderListApi, mailReadApi, mailReadStatusApi, mailWriteApi, mailEnvironmentApi, serviceFactory);
  }
}
