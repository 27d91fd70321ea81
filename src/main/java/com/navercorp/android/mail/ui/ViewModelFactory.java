package com.navercorp.android.mail.ui;

import com.navercorp.android.mail.data.network.ApiBaseUrls;
import com.navercorp.android.mail.data.push.NotificationRepository;
import com.navercorp.android.mail.data.repository.EnvironmentRepository;
import com.navercorp.android.mail.data.repository.FolderRepository;
import com.navercorp.android.mail.data.repository.MailRepository;
import com.navercorp.android.mail.domain.TrackCustomNdsUseCase;
import com.navercorp.android.mail.domain.folder.GetMailListContainerTaskUseCase;
import com.navercorp.android.mail.domain.mail.DeleteMailUseCase;
import com.navercorp.android.mail.domain.mail.DeleteThreadUseCase;
import com.navercorp.android.mail.domain.mail.SyncNewMailsOnPushUseCase;
import com.navercorp.android.mail.domain.MailListUseCase;
import com.navercorp.android.mail.domain.tracking.GetReceiptMailListUseCase;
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
public final class ViewModelFactory implements Factory<MainViewModel> {
    private final Provider<NetworkMonitor> networkMonitorProvider;
    private final Provider<MailRepository> mailRepositoryProvider;
    private final Provider<NotificationRepository> notificationRepositoryProvider;
    private final Provider<FolderRepository> folderRepositoryProvider;
    private final Provider<EnvironmentRepository> environmentRepositoryProvider;
    private final Provider<ApiBaseUrls> serverHostProvider;
    private final Provider<AppPreferences> appPreferencesProvider;
    private final Provider<GetMailListContainerTaskUseCase> getMailListContainerTaskUseCaseProvider;
    private final Provider<GetReceiptMailListUseCase> getReceiptMailListUseCaseProvider;
    private final Provider<MailListUseCase> mailListUseCaseProvider;
    private final Provider<DeleteMailUseCase> deleteMailProvider;
    private final Provider<DeleteThreadUseCase> deleteThreadProvider;
    private final Provider<SyncNewMailsOnPushUseCase> syncNewMailsOnPushUseCaseProvider;
    private final Provider<TrackCustomNdsUseCase> trackCustomNdsProvider;

    /**
     * Parameter order differs from field declaration order. create(), newInstance() and get() all
     * follow this constructor's order, and newInstance() also matches MainViewModel's constructor.
     * All thirteen types are distinct, so a positional mix-up fails to compile rather than
     * silently swapping two dependencies. Adding a dependency therefore means updating the fields,
     * this constructor, create(), newInstance() and get() together.
     */
    public ViewModelFactory(Provider<NetworkMonitor> networkMonitorProvider, Provider<EnvironmentRepository> environmentRepositoryProvider, Provider<FolderRepository> folderRepositoryProvider, Provider<MailRepository> mailRepositoryProvider, Provider<ApiBaseUrls> serverHostProvider, Provider<AppPreferences> appPreferencesProvider, Provider<NotificationRepository> notificationRepositoryProvider, Provider<GetMailListContainerTaskUseCase> getMailListContainerTaskUseCaseProvider, Provider<GetReceiptMailListUseCase> getReceiptMailListUseCaseProvider, Provider<MailListUseCase> mailListUseCaseProvider, Provider<DeleteMailUseCase> deleteMailProvider, Provider<DeleteThreadUseCase> deleteThreadProvider, Provider<SyncNewMailsOnPushUseCase> syncNewMailsOnPushUseCaseProvider, Provider<TrackCustomNdsUseCase> trackCustomNdsProvider) {
        this.networkMonitorProvider = networkMonitorProvider;
        this.environmentRepositoryProvider = environmentRepositoryProvider;
        this.folderRepositoryProvider = folderRepositoryProvider;
        this.mailRepositoryProvider = mailRepositoryProvider;
        this.serverHostProvider = serverHostProvider;
        this.appPreferencesProvider = appPreferencesProvider;
        this.notificationRepositoryProvider = notificationRepositoryProvider;
        this.getMailListContainerTaskUseCaseProvider = getMailListContainerTaskUseCaseProvider;
        this.getReceiptMailListUseCaseProvider = getReceiptMailListUseCaseProvider;
        this.mailListUseCaseProvider = mailListUseCaseProvider;
        this.deleteMailProvider = deleteMailProvider;
        this.deleteThreadProvider = deleteThreadProvider;
        this.syncNewMailsOnPushUseCaseProvider = syncNewMailsOnPushUseCaseProvider;
        this.trackCustomNdsProvider = trackCustomNdsProvider;
    }

    /**
     * Static builder equivalent to the constructor. It takes the same positional parameter order,
     * so both signatures must change together.
     */
    public static ViewModelFactory create(Provider<NetworkMonitor> networkMonitorProvider, Provider<EnvironmentRepository> environmentRepositoryProvider, Provider<FolderRepository> folderRepositoryProvider, Provider<MailRepository> mailRepositoryProvider, Provider<ApiBaseUrls> serverHostProvider, Provider<AppPreferences> appPreferencesProvider, Provider<NotificationRepository> notificationRepositoryProvider, Provider<GetMailListContainerTaskUseCase> getMailListContainerTaskUseCaseProvider, Provider<GetReceiptMailListUseCase> getReceiptMailListUseCaseProvider, Provider<MailListUseCase> mailListUseCaseProvider, Provider<DeleteMailUseCase> deleteMailProvider, Provider<DeleteThreadUseCase> deleteThreadProvider, Provider<SyncNewMailsOnPushUseCase> syncNewMailsOnPushUseCaseProvider, Provider<TrackCustomNdsUseCase> trackCustomNdsProvider) {
        return new ViewModelFactory(networkMonitorProvider, environmentRepositoryProvider, folderRepositoryProvider, mailRepositoryProvider, serverHostProvider, appPreferencesProvider, notificationRepositoryProvider, getMailListContainerTaskUseCaseProvider, getReceiptMailListUseCaseProvider, mailListUseCaseProvider, deleteMailProvider, deleteThreadProvider, syncNewMailsOnPushUseCaseProvider, trackCustomNdsProvider);
    }

    /**
     * Passes every dependency straight to MainViewModel without null checks. A provider that
     * yields null therefore hands null to the view model unchanged. Usable directly to build a
     * MainViewModel from ready instances, without going through providers.
     */
    public static MainViewModel newInstance(NetworkMonitor networkMonitor, EnvironmentRepository environmentRepository, FolderRepository folderRepository, MailRepository mailRepository, ApiBaseUrls serverHost, AppPreferences appPreferences, NotificationRepository notificationRepository, GetMailListContainerTaskUseCase getMailListContainerTaskUseCase, GetReceiptMailListUseCase getReceiptMailListUseCase, MailListUseCase mailListUseCase, DeleteMailUseCase deleteMail, DeleteThreadUseCase deleteThread, SyncNewMailsOnPushUseCase syncNewMailsOnPushUseCase, TrackCustomNdsUseCase trackCustomNds) {
        return new MainViewModel(networkMonitor, environmentRepository, folderRepository, mailRepository, serverHost, appPreferences, notificationRepository, getMailListContainerTaskUseCase, getReceiptMailListUseCase, mailListUseCase, deleteMail, deleteThread, syncNewMailsOnPushUseCase, trackCustomNds);
    }

    @Override
    public MainViewModel get() {
        // Each provider is queried exactly once per call, left to right in constructor order. Any
        // work a provider does on creation therefore happens in this sequence. Whether two
        // MailViewModels share a repository or use case depends on how that binding is scoped, not
        // on this factory. A provider that throws aborts the call, and no MainViewModel is
        // created.
        return newInstance(networkMonitorProvider.get(), environmentRepositoryProvider.get(), folderRepositoryProvider.get(), mailRepositoryProvider.get(), serverHostProvider.get(), appPreferencesProvider.get(), notificationRepositoryProvider.get(), getMailListContainerTaskUseCaseProvider.get(), getReceiptMailListUseCaseProvider.get(), mailListUseCaseProvider.get(), deleteMailProvider.get(), deleteThreadProvider.get(), syncNewMailsOnPushUseCaseProvider.get(), trackCustomNdsProvider.get());
    }
}
