/*
 * Creates PendingJobWorker instances by combining two run-time arguments, the app context and the
 * WorkerParameters, with eight dependencies held as providers. createWorker resolves every
 * provider at the moment a worker is requested and passes the values, in constructor order, to
 * newInstance, which calls the PendingJobWorker constructor. PendingJobWorkerFactoryImpl reaches
 * createWorker through its create method.
 */
package com.navercorp.android.mail.data.network.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import app.account.AppPreferences;

import com.navercorp.android.mail.data.local.datasource.MailLocalDataSource;
import com.navercorp.android.mail.data.local.datasource.SendingStatusLocalDataSource;
import com.navercorp.android.mail.data.network.ApiBaseUrls;
import com.navercorp.android.mail.data.network.ApiServiceFactory;
import com.navercorp.android.mail.data.network.datasource.FileNetworkDataSource;
import com.navercorp.android.mail.data.network.datasource.MailNetworkDataSource;
import com.navercorp.android.mail.data.push.NotificationRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class PendingJobWorkerProvider {
    /**
     * Each of the eight providers is resolved again on every createWorker call. Whether two
     * workers share an instance therefore depends on each binding's scope, not on this class.
     */
    private final Provider<AppPreferences> appPreferencesProvider;
    private final Provider<ApiBaseUrls> serverHostProvider;
    private final Provider<ApiServiceFactory> serviceFactoryProvider;
    private final Provider<SendingStatusLocalDataSource> sendingStatusLocalDataSourceProvider;
    private final Provider<MailLocalDataSource> mailLocalDataSourceProvider;
    private final Provider<MailNetworkDataSource> mailNetworkDataSourceProvider;
    private final Provider<FileNetworkDataSource> fileNetworkDataSourceProvider;
    private final Provider<NotificationRepository> notificationRepositoryProvider;

    /**
     * Only stores the providers. No dependency is resolved until createWorker runs, so none is
     * built if no worker is ever requested.
     */
    public PendingJobWorkerProvider(Provider<AppPreferences> appPreferencesProvider, Provider<ApiBaseUrls> serverHostProvider, Provider<ApiServiceFactory> serviceFactoryProvider, Provider<SendingStatusLocalDataSource> sendingStatusLocalDataSourceProvider, Provider<MailLocalDataSource> mailLocalDataSourceProvider, Provider<MailNetworkDataSource> mailNetworkDataSourceProvider, Provider<FileNetworkDataSource> fileNetworkDataSourceProvider, Provider<NotificationRepository> notificationRepositoryProvider) {
        this.appPreferencesProvider = appPreferencesProvider;
        this.serverHostProvider = serverHostProvider;
        this.serviceFactoryProvider = serviceFactoryProvider;
        this.sendingStatusLocalDataSourceProvider = sendingStatusLocalDataSourceProvider;
        this.mailLocalDataSourceProvider = mailLocalDataSourceProvider;
        this.mailNetworkDataSourceProvider = mailNetworkDataSourceProvider;
        this.fileNetworkDataSourceProvider = fileNetworkDataSourceProvider;
        this.notificationRepositoryProvider = notificationRepositoryProvider;
    }

    /**
     * Static wrapper around the constructor that takes the providers in the same order.
     */
    public static PendingJobWorkerProvider create(Provider<AppPreferences> appPreferencesProvider, Provider<ApiBaseUrls> serverHostProvider, Provider<ApiServiceFactory> serviceFactoryProvider, Provider<SendingStatusLocalDataSource> sendingStatusLocalDataSourceProvider, Provider<MailLocalDataSource> mailLocalDataSourceProvider, Provider<MailNetworkDataSource> mailNetworkDataSourceProvider, Provider<FileNetworkDataSource> fileNetworkDataSourceProvider, Provider<NotificationRepository> notificationRepositoryProvider) {
        return new PendingJobWorkerProvider(appPreferencesProvider, serverHostProvider, serviceFactoryProvider, sendingStatusLocalDataSourceProvider, mailLocalDataSourceProvider, mailNetworkDataSourceProvider, fileNetworkDataSourceProvider, notificationRepositoryProvider);
    }

    /**
     * Takes resolved values rather than providers, so a caller that already holds concrete
     * dependencies can skip the providers. The argument order matches the PendingJobWorker
     * constructor exactly.
     */
    public static PendingJobWorker newInstance(Context appContext, WorkerParameters params, AppPreferences appPreferences, ApiBaseUrls serverHost, ApiServiceFactory serviceFactory, SendingStatusLocalDataSource sendingStatusLocalDataSource, MailLocalDataSource mailLocalDataSource, MailNetworkDataSource mailNetworkDataSource, FileNetworkDataSource fileNetworkDataSource, NotificationRepository notificationRepository) {
        return new PendingJobWorker(appContext, params, appPreferences, serverHost, serviceFactory, sendingStatusLocalDataSource, mailLocalDataSource, mailNetworkDataSource, fileNetworkDataSource, notificationRepository);
    }

    /**
     * For example, two workers requested back to back call each provider's get twice. An unscoped
     * MailLocalDataSource binding would give each worker its own instance, while a singleton
     * binding would give both workers the same one.
     */
    public PendingJobWorker createWorker(Context appContext, WorkerParameters params) {
        return newInstance(appContext, params, this.appPreferencesProvider.get(), this.serverHostProvider.get(), this.serviceFactoryProvider.get(), this.sendingStatusLocalDataSourceProvider.get(), this.mailLocalDataSourceProvider.get(), this.mailNetworkDataSourceProvider.get(), this.fileNetworkDataSourceProvider.get(), this.notificationRepositoryProvider.get());
    }
}
