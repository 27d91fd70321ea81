/*
 * Presents the time-ordered mail list of one active folder and list filter. Otto @Subscribe
 * methods turn bus events into calls on the mail, list, send, stats and thumbnail services, and
 * anonymous callbacks pass the results back to containerInterface. Every list-loading path first
 * registers mailSyncStateCallback once, and detaching unregisters it and puts back
 * MailListContainerInterface.EMPTY. List results for a folder that is no longer active are
 * dropped. Each finished local mail change schedules refreshMailListTask, which reloads the list
 * with forceLoad false.
 */
package com.nhn.pwe.android.mail.core.list.mail.front;

import android.database.Cursor;
import android.widget.Toast;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.activity.FragmentsEvent;
import com.nhn.pwe.android.mail.core.activity.ListFilter;
import com.nhn.pwe.android.mail.core.activity.ListType;
import com.nhn.pwe.android.mail.core.common.attach.AttachmentThumbnailEvent;
import com.nhn.pwe.android.mail.core.common.attach.AttachmentThumbnailService;
import com.nhn.pwe.android.mail.core.common.attach.thumbnail.ThumbnailCacheKey;
import com.nhn.pwe.android.mail.core.common.base.MailSyncStateCallback;
import com.nhn.pwe.android.mail.core.common.base.MailSyncStateManager;
import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.base.UIEventDispatcher;
import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;
import com.nhn.pwe.android.mail.core.common.front.CallbackToastUtils;
import com.nhn.pwe.android.mail.core.common.front.MailEvent;
import com.nhn.pwe.android.mail.core.common.service.mail.FolderLoadTask;
import com.nhn.pwe.android.mail.core.common.service.mail.MailService;
import com.nhn.pwe.android.mail.core.common.service.mail.MailServiceCallback;
import com.nhn.pwe.android.mail.core.common.service.send.MailSendService;
import com.nhn.pwe.android.mail.core.common.service.stats.StatsService;
import com.nhn.pwe.android.mail.core.common.service.sync.SyncInfo;
import com.nhn.pwe.android.mail.core.common.utils.FolderUtils;
import com.nhn.pwe.android.mail.core.common.utils.NLog;
import com.nhn.pwe.android.mail.core.folder.front.MailFolderEvent;
import com.nhn.pwe.android.mail.core.folder.model.Folder;
import com.nhn.pwe.android.mail.core.list.mail.model.MailID;
import com.nhn.pwe.android.mail.core.list.mail.model.SpamReportViewType;
import com.nhn.pwe.android.mail.core.list.mail.service.MailListService;
import com.nhn.pwe.android.mail.core.list.mail.service.MailListServiceCallback;
import com.nhn.pwe.android.mail.core.read.front.MailReadPageEvent;
import com.squareup.otto.Subscribe;

import java.util.Set;

public class MailListPresenter extends MailListBasePresenter {
    /**
     * The single key under which every cursor delivered to onMailListLoaded is passed to
     * manageCursor.
     */
    private static final String MANAGED_CURSOR_KEY_LIST = "cursorKeyNormalMailList";

    private final MailService mailService;
    private final MailListService mailListService;
    private final StatsService statsService;
    private final AttachmentThumbnailService attachmentThumbnailService;

    /**
     * Pairs registerSyncStateCallbackIfNeed with unregisterSyncStateCallbackIfNeed so the callback
     * is registered with mailListService at most once until it is unregistered again.
     */
    private boolean syncStateCallbackRegistered = false;

    /**
     * Holds EMPTY before attach and after detach, so callbacks that arrive without an attached
     * container call EMPTY instead of dereferencing null.
     */
    protected MailListContainerInterface containerInterface = MailListContainerInterface.EMPTY;

    public MailListPresenter(Folder folder, ListFilter listFilter, MailService mailService,
            MailListService mailListService, StatsService statsService,
            AttachmentThumbnailService attachmentThumbnailService) {
        // The initial SyncInfo is always built in ListType.MODE_TIME from the folder's serial
        // number and the given filter.
        super(folder, SyncInfo.createMailSyncInfo(folder.getFolderSN(), ListType.MODE_TIME, listFilter));
        this.mailService = mailService;
        this.mailListService = mailListService;
        this.statsService = statsService;
        this.attachmentThumbnailService = attachmentThumbnailService;
    }

    @Override
    public void attachContainerInterface(Object container) {
        // A null container also fails this instanceof test, so null is rejected with the same
        // IllegalArgumentException.
        if (!(container instanceof MailListContainerInterface)) {
            throw new IllegalArgumentException(MailListBasePresenter.class.getCanonicalName()
                    + " does not support the interface : " + container);
        }
        this.containerInterface = (MailListContainerInterface) container;
    }

    @Override
    public void detachContainerInterface() {
        // Unregistering before the container is reset stops this presenter's sync-mode callback
        // from being registered while no real container is attached.
        unregisterSyncStateCallbackIfNeed();
        this.containerInterface = MailListContainerInterface.EMPTY;
    }

    @Override
    public void onViewReady(boolean isNewCreatedView) {
        super.onViewReady(isNewCreatedView);
        // The container learns the folder and filter before any list result is delivered.
        containerInterface.onFolderChanged(getActiveFolder(), getActiveListFilter());

        // A newly created view only loads local data without forcing. A reused view loads and
        // syncs as a user request and may reload a temporary active folder.
        if (isNewCreatedView) {
            loadMailList(false);
        } else {
            loadAndSyncMailList(true);
            reloadActiveFolderIfNeed();
        }
    }

    @Override
    public void onViewBroughtToForeground() {
        super.onViewBroughtToForeground();

        // Coming back to the foreground asks the service to resync only the recent part of the
        // active list.
        resyncRecentMailList();
    }

    @Subscribe
    public void changeDisplayOption(FragmentsEvent.DisplayOptionChangedEvent event) {
        ListFilter before = getActiveListFilter();
        // The filter is compared with !=. When neither the folder nor the filter differs, the
        // active info is still replaced with a fresh SyncInfo, but nothing is reloaded.
        boolean needReset = (FolderUtils.notEquals(event.folder, getActiveFolder()) || event.listFilter != before);

        changeActiveInfo(event.folder,
                SyncInfo.createMailSyncInfo(event.folder.getFolderSN(), ListType.MODE_TIME, event.listFilter));
        if (needReset) {
            containerInterface.onFolderChanged(getActiveFolder(), getActiveListFilter());
            loadAndSyncMailList(true);
        }
    }

    @Subscribe
    public void syncFolderListComplete(MailFolderEvent.SyncFolderListCompleteEvent event) {
        reloadActiveFolderIfNeed();
    }

    @Subscribe
    public void refreshMailList(MailListEvent.RefreshMailListEvent event) {
        // The reload is scheduled through scheduleTask rather than run inline; the option menu is
        // refreshed only when the event asks for it.
        scheduleTask(refreshMailListTask);

        if (event.refreshOptionMenu)
            containerInterface.onOptionMenuRefresh();
    }

    @Subscribe
    public void folderDataChanged(FragmentsEvent.FolderDataChangedEvent event) {
        // A virtual active folder refreshes on every folder data change; any other folder
        // refreshes only when the event contains its serial number.
        if (FolderUtils.isVirtualFolder(getActiveFolderSN()) || event.contains(getActiveFolderSN())) {
            scheduleTask(refreshMailListTask);
        }
    }

    @Subscribe
    public void refreshMailListIfMatched(MailListEvent.RefreshIfMatchedEvent event) {
        if (event.isMatched(getActiveFolderSN())) {
            // The active SyncInfo is reset first, so both branches below start from a reset state
            // and pass true to the service.
            getActiveSyncInfo().reset();

            // needResync chooses a resync that skips pending tasks; otherwise a plain local load
            // is done.
            if (event.needResync)
                mailListService.resyncMailListWithoutPendingTask(getActiveSyncInfo(), true, mailListServiceCallbackHandler);
            else
                mailListService.loadMailList(getActiveSyncInfo(), true, mailListServiceCallbackHandler);
        }
    }

    @Subscribe
    public void syncMailList(MailListEvent.SyncMailListEvent event) {
        // Differs from loadMoreMailList only in that syncMailList resets the active SyncInfo
        // before calling the same service method.
        syncMailList(true);
    }

    @Subscribe
    public void loadMoreMailList(MailListEvent.LoadMoreMailListEvent event) {
        loadMoreMailList(true);
    }

    @Subscribe
    public void setReadStatus(MailEvent.ChangeReadStatusEvent event) {
        // The two trailing boolean flags are passed as true and false, and the outcome arrives in
        // onLocalSetReadDone.
        mailService.setReadStatusAndSync(event.checkedIdSet, event.changeToRead, true, false, mailServiceCallbackhandler);
    }

    @Subscribe
    public void setFlaggedStatus(MailEvent.FlaggedMailListEvent event) {
        mailService.setFlaggedStatusAndSync(event.checkedIdSet, event.changeToFlagged, true,
                mailServiceCallbackhandler);
        // The stats click is sent right after the flag request is issued, whatever its outcome.
        statsService.sendNclicks("lsm.star");
    }

    @Subscribe
    public void moveMails(MailEvent.MoveMailListEvent event) {
        // Continual moves use a separate service method. Otherwise moveMailAndSync gets fixed
        // flags, and local completion arrives in onLocalMoveDone.
        if (event.continually) {
            mailService.moveMailAndSyncContinually(event.checkedMailSet, event.destFolder, mailServiceCallbackhandler);
        } else {
            mailService.moveMailAndSync(event.checkedMailSet, event.destFolder, true, false, false, false, mailServiceCallbackhandler);
        }

    }

    @Subscribe
    public void deleteMails(MailEvent.DeleteMailListEvent event) {
        // In a permanent-deletion folder the mails are deleted outright. Anywhere else, delete
        // means a move to FolderUtils.FOLDER_TRASH that passes event.reversible through.
        if (FolderUtils.isPermanentDeletionFolder(getActiveFolderSN())) {
            mailService.deleteMailAndSync(event.checkedMailSet, getActiveFolderSN(), mailServiceCallbackhandler);
        } else {
            mailService.moveMailAndSync(event.checkedMailSet, FolderUtils.FOLDER_TRASH, true, event.reversible, false, true, mailServiceCallbackhandler);
        }
    }

    @Subscribe
    public void reportSpam(MailEvent.SpamReportEvent event) {
        mailService.reportSpamAndSync(event.checkedIDSet, SpamReportViewType.TYPE_LIST, event.changeToSpammed,
                true, false, mailServiceCallbackhandler);
    }

    @Subscribe
    public void resendMail(MailListEvent.ResendingMailEvent event) {
        // Resending uses the application context, while cancelling below uses the activity
        // context.
        MailSendService.sendMail(getApplicationContext(), event.mailSN, true);
    }

    @Subscribe
    public void cancelSendingMail(MailListEvent.CancelSendingMailEvent event) {
        MailSendService.cancelSendingMail(getActivityContext(), event.mailSN);
    }

    @Subscribe
    public void loadAttachmentThumbnail(AttachmentThumbnailEvent event) {
        // The generated thumbnail is reported to thumbnailServiceCallback, which forwards only the
        // mail serial number.
        attachmentThumbnailService.loadAttachmentFileThumbnail(event.getCacheKey(),
                1, thumbnailServiceCallback);
    }

    @Subscribe
    public void selectLandscapeMail(MailReadPageEvent.MailReadPageSelectedEvent event) { // Landscape List를 위한 부분
        containerInterface.onLandscapeMailReadDone(event.mailSN);
    }

    @Subscribe
    public void selectLandscapeMailLoaded(MailReadPageEvent.MailReadLandscapeMailLoadedEvent event) { // Landscape List를 위한 부분
        scheduleTask(refreshMailListTask);
    }

    protected void loadAndSyncMailList(boolean isUserRequest) {
        // Every load entry point registers the sync-state callback first, so sync-mode changes for
        // the request can reach the container.
        registerSyncStateCallbackIfNeed();
        mailListService.loadAndSyncMailList(getActiveSyncInfo(), isUserRequest, mailListServiceCallbackHandler);
    }

    protected void syncMailList(boolean isUserRequest) {
        registerSyncStateCallbackIfNeed();
        // Resetting before loadAndSyncMailList makes this a sync from a reset SyncInfo, unlike
        // loadAndSyncMailList, which reuses the current one.
        getActiveSyncInfo().reset();
        mailListService.loadAndSyncMailList(getActiveSyncInfo(), isUserRequest, mailListServiceCallbackHandler);
    }

    protected void resyncRecentMailList() {
        registerSyncStateCallbackIfNeed();
        mailListService.resyncRecentMailList(getActiveSyncInfo(), mailListServiceCallbackHandler);
    }

    protected void loadMailList(boolean forceLoad) {
        registerSyncStateCallbackIfNeed();
        // refreshMailListTask calls this with false and refreshMailListIfMatched calls the service
        // with true.
        mailListService.loadMailList(getActiveSyncInfo(), forceLoad, mailListServiceCallbackHandler);
    }

    protected void loadMoreMailList(boolean isUserRequest) {
        registerSyncStateCallbackIfNeed();
        // Same call as loadAndSyncMailList; the current SyncInfo, which the list callback replaces
        // after each load, is kept as it is.
        mailListService.loadAndSyncMailList(getActiveSyncInfo(), isUserRequest, mailListServiceCallbackHandler);
    }

    private void reloadActiveFolderIfNeed() {
        // Only a temporary folder triggers the asynchronous FolderLoadTask; a failed reload is
        // logged and changes nothing.
        if (getActiveFolder().isTempFolder()) {
            NLog.d("LifeCycle", "Current active folder is temporary. trying to reload its data...");

            new FolderLoadTask(getActiveFolderSN())
                    .setOnTaskResultListener(new MailTask.OnTaskResultListener<Folder>() {
                        @Override
                        public void onTaskResult(int taskId, MailResultCode result, Folder data) {
                            NLog.d("LifeCycle", "Active folder data reloading complete. result : " + result);

                            if (result.isSuccess()) {
                                // Returns false when the active folder changed while the task ran,
                                // as the log line below reports, so stale folder data is not
                                // applied.
                                boolean replaced = replaceActiveFolderIfEqual(data);
                                if (replaced) {
                                    NLog.d("LifeCycle", "Active folder data is replaced.");
                                    // After a replacement the container, other bus subscribers and
                                    // the list itself are all updated with the reloaded folder.
                                    containerInterface.onFolderChanged(getActiveFolder(), getActiveListFilter());
                                    postEvent(new FragmentsEvent.ActiveFolderDataChanged(getActiveFolder()));
                                    scheduleTask(refreshMailListTask);
                                } else {
                                    NLog.d("LifeCycle", "Active folder data is not replaced. Because folder is changed.");
                                }
                            }
                        }
                    }).executeTask();
        }
    }

    private void registerSyncStateCallbackIfNeed() {
        // Repeated load calls return here, so the service never receives the callback twice from
        // one presenter.
        if (syncStateCallbackRegistered) {
            return;
        }
        mailListService.registerSyncStateCallback(mailSyncStateCallback);
        syncStateCallbackRegistered = true;
    }

    private void unregisterSyncStateCallbackIfNeed() {
        // This guard makes detach harmless when nothing was registered.
        if (!syncStateCallbackRegistered) {
            return;
        }

        mailListService.unregisterSyncStateCallback(mailSyncStateCallback);
        syncStateCallbackRegistered = false;
    }

    /**
     * Each local-success handler updates the container, tells the read page where needed, shows a
     * toast for some actions, and then schedules a list reload.
     */
    private MailServiceCallback mailServiceCallbackhandler = new MailServiceCallback() {

        @Override
        public void onLocalSetReadDone(int taskID, Set<MailID> mailIDSet, boolean changingToRead) {
            containerInterface.onChangeReadStatusDone(mailIDSet, changingToRead);
            // The read page gets the same mail IDs and new value, so an open mail can mirror the
            // read state.
            UIEventDispatcher.getInstance().post(new MailReadPageEvent.MailStatusLocalChangedEvent(mailIDSet,
                    MailReadPageEvent.MailUpdateField.READ_FIELD, changingToRead));
            scheduleTask(refreshMailListTask);
        }

        @Override
        public void onLocalFlagedDone(int taskID, Set<MailID> mailIDSet, boolean changingToFlagged) {
            containerInterface.onFlagedDone(mailIDSet, changingToFlagged);
            UIEventDispatcher.getInstance().post(new MailReadPageEvent.MailStatusLocalChangedEvent(mailIDSet,
                    MailReadPageEvent.MailUpdateField.STAR_FIELD, changingToFlagged));
            scheduleTask(refreshMailListTask);
        }

        @Override
        public void onLocalMoveDone(int taskID, Set<MailID> mailIDSet, int destFolderSN) {
            containerInterface.onMoveDone(mailIDSet, destFolderSN);
            UIEventDispatcher.getInstance().post(new MailReadPageEvent.MailLocalMovedEvent(mailIDSet, destFolderSN));
            // The toast is shown through the bound activity with the task ID, the count of moved
            // mails and the destination folder.
            CallbackToastUtils.showMoveDoneToast(getBoundActivity(), taskID, mailIDSet.size(), destFolderSN);
            scheduleTask(refreshMailListTask);
        }

        @Override
        public void onRemoteMoveFailed(int taskID, MailResultCode resultCode,
                Set<MailID> mailIDSet, int destFolderSN, boolean containsPending) {
            // Only failures that involve pending moves produce a toast; other remote move failures
            // produce no visible reaction here.
            if (containsPending) {
                CallbackToastUtils.showMoveContinuallyFailedToast(getBoundActivity());
            }
        }

        @Override
        public void onLocalDeletedDone(int taskID, Set<MailID> mailIDSet) {
            containerInterface.onDeletedDone(mailIDSet);
            // The delete toast gets the active folder's serial number, since a delete can mean
            // either a permanent delete or a move to trash.
            CallbackToastUtils.showDeleteDoneToast(getBoundActivity(), taskID, getActiveFolderSN(), mailIDSet.size());
            UIEventDispatcher.getInstance().post(new MailReadPageEvent.MailLocalDeletedEvent(mailIDSet));
            scheduleTask(refreshMailListTask);
        }

        @Override
        public void onLocalSpamReportedDone(int taskID, Set<MailID> mailIDSet, Set<MailID> notExistMailIDSet) {
            containerInterface.onReportSpamDone(mailIDSet);
            // The toast count is taken from mailIDSet, not from notExistMailIDSet.
            CallbackToastUtils.showReportSpamDoneToast(getBoundActivity(), taskID, mailIDSet.size());
            scheduleTask(refreshMailListTask);
        }

        @Override
        public void onLocalSpamCanceledDone(int taskID, Set<MailID> mailIDSet, Set<MailID> notExistMailIDSet) {
            containerInterface.onCancelSpamDone(mailIDSet);
            CallbackToastUtils.showCancelSpamDoneToast(getBoundActivity(), taskID, mailIDSet.size());
            scheduleTask(refreshMailListTask);
        }
    };

    private MailListServiceCallback mailListServiceCallbackHandler = new MailListServiceCallback() {
        @Override
        public void onMailListLoaded(Cursor cursor, SyncInfo syncInfo, int totalListCount, boolean loadingPending,
                boolean isLastPage) {
            // A result for a folder the user has left is ignored. Its cursor is closed here
            // because it is never handed to the container or to manageCursor.
            if (isNotActiveFolder(syncInfo.getFolderSN())) {
                NLog.i("MailSync", "Ignore mail loaded callback. "
                        + "current active folder is " + getActiveFolderSN() + " callback folder is "
                        + syncInfo.getFolderSN());
                if (cursor != null) {
                    cursor.close();
                }
                return;
            }

            // The service's returned SyncInfo becomes the active one. After that the cursor goes
            // to the container and then to manageCursor under the single list key.
            setActiveSyncInfo(syncInfo);
            containerInterface.onMailListLoaded(cursor, syncInfo, getActiveFolderName(), totalListCount, loadingPending,
                    isLastPage);

            manageCursor(MANAGED_CURSOR_KEY_LIST, cursor);

            // The toast needs all three conditions: no load pending, nothing left to sync, and a
            // remote sync already done.
            if (!loadingPending && syncInfo.hasNoMailToSync() && syncInfo.isRemotelySynced()) { // 표시할 메일이 하나도 없는 경우.
                showToast(R.string.maillist_load_no_mails, Toast.LENGTH_SHORT);
            }
        }

        @Override
        public void onMailListLoadFailed(MailResultCode result, SyncInfo syncInfo) {
            // Failures for an inactive folder are only logged, since there is no cursor to
            // release.
            if (isNotActiveFolder(syncInfo.getFolderSN())) {
                NLog.i("MailSync", "Ignore mail loaded callback. "
                        + "current active folder is " + getActiveFolderSN() + " callback folder is "
                        + syncInfo.getFolderSN());
                return;
            }

            containerInterface.onMailListLoadFailed(result, syncInfo);
        }
    };

    private MailSyncStateCallback mailSyncStateCallback = new MailSyncStateCallback() {
        @Override
        public void onSyncModeChanged(SyncInfo syncInfo, MailSyncStateManager.SyncMode syncMode) {
            // Sync-mode changes are forwarded only for a SyncInfo equal to the active one, so
            // updates for other lists are dropped.
            if (getActiveSyncInfo().equals(syncInfo)) {
                containerInterface.onSyncModeChanged(syncMode);
            }
        }
    };

    private AttachmentThumbnailService.AttachmentThumbnailServiceCallback thumbnailServiceCallback = new AttachmentThumbnailService.AttachmentThumbnailServiceCallback() {

        @Override
        public void onThumbnailGenerated(ThumbnailCacheKey key) {
            // The container is notified by mail serial number, and a missing thumbnail is ignored.
            containerInterface.onAttachmentLoaded(key.getMailSN());
        }

        @Override
        public void onThumbnailNotExist(ThumbnailCacheKey key) {
        }
    };

    /**
     * One shared Runnable serves all refresh paths, and each run does a non-forced loadMailList,
     * which also registers the sync-state callback if needed.
     */
    private Runnable refreshMailListTask = new Runnable() {
        @Override
        public void run() {
            loadMailList(false);
        }
    };
}
