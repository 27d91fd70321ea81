/*
 * Drives the screen that lists a folder's mail grouped by sender, turning bus events into calls on
 * the sender list and mail services and turning their callbacks into updates on the attached
 * container. Each load goes through senderListService with activeSyncInfo, and onSenderListLoaded
 * swaps in the returned sync info, so later loads continue from where the last one stopped. Mail
 * actions go through mailService, and their done callbacks tell the container, post read-page
 * events and schedule refreshSenderListTask to reload the list from local data. activeFolder,
 * activeSyncInfo and the registration flag are shared by every handler. attachContainerInterface
 * must run before onViewReady, because containerInterface starts out null and is dereferenced
 * there and in every callback.
 */
package com.nhn.pwe.android.mail.core.list.sender.group.front;

import android.os.Bundle;
import android.widget.Toast;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.activity.FragmentsEvent;
import com.nhn.pwe.android.mail.core.common.base.BasePresenter;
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
import com.nhn.pwe.android.mail.core.common.service.stats.StatsService;
import com.nhn.pwe.android.mail.core.common.service.sync.SyncInfo;
import com.nhn.pwe.android.mail.core.common.utils.FolderUtils;
import com.nhn.pwe.android.mail.core.folder.front.MailFolderEvent;
import com.nhn.pwe.android.mail.core.folder.model.Folder;
import com.nhn.pwe.android.mail.core.folder.service.MailFolderServiceCallback;
import com.nhn.pwe.android.mail.core.list.mail.front.MailListEvent;
import com.nhn.pwe.android.mail.core.list.mail.model.MailID;
import com.nhn.pwe.android.mail.core.list.mail.model.MailSyncSenderData;
import com.nhn.pwe.android.mail.core.list.mail.model.SpamReportViewType;
import com.nhn.pwe.android.mail.core.list.sender.group.service.SenderListService;
import com.nhn.pwe.android.mail.core.list.sender.group.service.SenderListServiceCallback;
import com.nhn.pwe.android.mail.core.provider.store.MailServiceProvider;
import com.nhn.pwe.android.mail.core.read.front.MailReadPageEvent;
import com.nhn.pwe.log.PWELog;
import com.squareup.otto.Subscribe;

import java.util.Set;

public class SenderListPresenter extends BasePresenter {
    private static final String MANAGED_CURSOR_KEY_SENDERLIST = "cursorKeySenderList";

    /**
     * Null until attachContainerInterface runs; after detach it is set to
     * SenderListContainerInterface.EMPTY, so late service callbacks hit that object instead of a
     * detached view.
     */
    private SenderListContainerInterface containerInterface;
    private Folder activeFolder;
    private SenderListService senderListService;
    /**
     * Paging and sync cursor for this folder; onSenderListLoaded replaces it with the one each
     * load returns, and reset() sends the next load back to the start.
     */
    private SyncInfo activeSyncInfo;
    private MailService mailService;
    private StatsService statsService;
    /**
     * Guards the sync state callback so it is registered at most once and only unregistered if it
     * was registered.
     */
    private boolean syncStateCallbackRegistered = false;

    private static final String BUNDLE_KEY_ACTIVE_FOLDER = "activeFolder";
    private static final String BUNDLE_KEY_ACTIVE_SYNC_INFO = "activeSyncInfo";

    /**
     * activeFolder must be non-null, because its serial number is read here to build the sender
     * sync info.
     */
    public SenderListPresenter(Folder activeFolder, SenderListService listService, MailService mailService,
                               StatsService statsService) {
        this.activeFolder = activeFolder;
        this.activeSyncInfo = SyncInfo.createSenderSyncInfo(activeFolder.getFolderSN());
        this.senderListService = listService;
        this.mailService = mailService;
        this.statsService = statsService;
    }

    /**
     * Tells the container which folder is shown, then with refresh set only loads the list,
     * otherwise loads and syncs it; the two paths use different service methods and flag values.
     */
    @Override
    public void onViewReady(boolean refresh) {
        super.onViewReady(refresh);
        containerInterface.onFolderChanged(activeFolder);

        registerSyncStateCallbackIfNeed();

        // Registration comes before either load so that a sync started by the load can report mode
        // changes.
        if (refresh) {
            senderListService.loadSenderList(activeSyncInfo, false, senderListCallbackHandler);
        } else {
            senderListService.loadAndSyncSenderList(activeSyncInfo, true, senderListCallbackHandler);
        }
    }

    /**
     * Registers again because detachContainerInterface may have unregistered the callback while
     * the view was away, then asks the service to resync the recent part of the list.
     */
    @Override
    public void onViewBroughtToForeground() {
        super.onViewBroughtToForeground();
        registerSyncStateCallbackIfNeed();
        senderListService.resyncRecentSenderList(activeSyncInfo, senderListCallbackHandler);
    }

    @Override
    protected void onSaveState(Bundle outState) {
        // Both values are parcelled so onRecoverState can restore them.
        outState.putParcelable(BUNDLE_KEY_ACTIVE_FOLDER, activeFolder);
        outState.putParcelable(BUNDLE_KEY_ACTIVE_SYNC_INFO, activeSyncInfo);
        super.onSaveState(outState);
    }

    @Override
    protected void onRecoverState(Bundle savedState) {
        super.onRecoverState(savedState);
        // Restores only when both keys exist; otherwise the values built in the constructor stay
        // in place.
        if (savedState.containsKey(BUNDLE_KEY_ACTIVE_FOLDER) && savedState.containsKey(BUNDLE_KEY_ACTIVE_SYNC_INFO)) {
            activeFolder = savedState.getParcelable(BUNDLE_KEY_ACTIVE_FOLDER);
            activeSyncInfo = savedState.getParcelable(BUNDLE_KEY_ACTIVE_SYNC_INFO);
        }
    }

    @Subscribe
    public void refreshSenderList(SenderListEvent.RefreshSenderListEvent event) {
        resyncSenderList();
    }

    @Subscribe
    public void refreshMailListIfMatched(MailListEvent.RefreshIfMatchedEvent event) {
        // Only events that match the shown folder act; the cursor is reset first so either path
        // below starts from the beginning instead of the saved page.
        if (event.isMatched(activeFolder.getFolderSN())) {
            activeSyncInfo.reset();
            if (event.needResync) {
                resyncSenderList();
            } else {
                scheduleTask(refreshSenderListTask);
            }
        }
    }

    @Subscribe
    public void folderDataChanged(FragmentsEvent.FolderDataChangedEvent event) {
        // A virtual folder reloads on every folder data change; any other folder reloads only when
        // the event lists its serial number.
        if (FolderUtils.isVirtualFolder(activeFolder.getFolderSN())
                || event.contains(activeFolder.getFolderSN())) {
            scheduleTask(refreshSenderListTask);
        }
    }

    @Subscribe
    public void syncFolderListComplete(MailFolderEvent.SyncFolderListCompleteEvent event) {
        // Only a temp folder is reloaded after the folder list syncs, through an async
        // FolderLoadTask.
        if (activeFolder.isTempFolder()) {
            new FolderLoadTask(activeFolder.getFolderSN())
                    .setOnTaskResultListener(new MailTask.OnTaskResultListener<Folder>() {
                        @Override
                        public void onTaskResult(int taskId, MailResultCode resultCode, Folder result) {
                            if (!resultCode.isSuccess()) {
                                return;
                            }
                            // The result is applied only if its serial number still equals the
                            // active one, since activeFolder can change while the task runs; a
                            // failed load leaves everything as it was.
                            if (activeFolder.getFolderSN() == result.getFolderSN()) {
                                activeFolder = result;
                                postEvent(new FragmentsEvent.ActiveFolderDataChanged(activeFolder));
                            }
                        }
                    }).executeTask();
        }
    }

    @Subscribe
    public void loadMoreSenderList(SenderListEvent.LoadMoreSenderListEvent event) {
        // Without a folder there is nothing to page, so the event is ignored.
        if (activeFolder == null) {
            return;
        }
        registerSyncStateCallbackIfNeed();
        // Unlike resyncSenderList this does not reset activeSyncInfo, so the service continues
        // from the cursor of the last load.
        senderListService.loadAndSyncSenderList(activeSyncInfo, true, senderListCallbackHandler);
    }

    @Subscribe
    public void setReadStatus(MailEvent.ChangeReadStatusEvent event) {
        // 읽음 설정
        mailService.setReadStatusAndSync(event.checkedIdSet, event.changeToRead, true, false, mailServiceCallbackhandler);
    }

    @Subscribe
    public void moveMails(MailEvent.MoveMailListEvent event) {
        // A continual move uses its own service method; any other move passes fixed flags with the
        // checked set and destination.
        if (event.continually) {
            mailService.moveMailAndSyncContinually(event.checkedMailSet, event.destFolder, mailServiceCallbackhandler);
        } else {
            mailService.moveMailAndSync(event.checkedMailSet, event.destFolder, true, false, false, false,
                    mailServiceCallbackhandler);
        }
    }

    @Subscribe
    public void deleteMails(MailEvent.DeleteMailListEvent event) {
        // In a permanent-deletion folder the mails are deleted outright; anywhere else they are
        // moved to trash, with the event's reversible flag passed on.
        if (FolderUtils.isPermanentDeletionFolder(activeFolder.getFolderSN())) {
            mailService.deleteMailAndSync(event.checkedMailSet, activeFolder.getFolderSN(), mailServiceCallbackhandler);
        } else {
            // move to the trash folder (SN 4)
            mailService.moveMailAndSync(event.checkedMailSet, FolderUtils.FOLDER_TRASH, true, event.reversible,
                    false, true, mailServiceCallbackhandler);
        }
    }

    @Subscribe
    public void setFlaggedStatus(MailEvent.FlaggedMailListEvent event) {
        mailService.setFlaggedStatusAndSync(event.checkedIdSet, event.changeToFlagged, true, mailServiceCallbackhandler);
        // The stats click is sent as soon as the request is issued, whatever the request's
        // outcome.
        statsService.sendNclicks("lsm.star");
    }

    @Subscribe
    public void spamReport(MailEvent.SpamReportEvent event) {
        mailService.reportSpamAndSync(event.checkedIDSet, SpamReportViewType.TYPE_LIST,
                event.changeToSpammed, true, false, mailServiceCallbackhandler);
    }

    @Subscribe
    public void selectLandscapeMail(MailReadPageEvent.MailReadPageSelectedEvent event) {
        // The container is given the serial number of the mail just read in the landscape reading
        // pane.
        containerInterface.onLandscapeMailReadDone(event.mailSN);
    }

    @Subscribe
    public void selectLandscapeMailLoaded(MailReadPageEvent.MailReadLandscapeMailLoadedEvent event) {
        scheduleTask(refreshSenderListTask);
    }

    @Subscribe
    public void refreshMailList(MailListEvent.RefreshMailListEvent event) {
        scheduleTask(refreshSenderListTask);
        // The option menu is rebuilt only when the event asks for it; the list refresh is
        // scheduled either way.
        if (event.refreshOptionMenu) {
            containerInterface.onOptionMenuRefresh();
        }
    }

    @Override
    public void attachContainerInterface(Object containerInterface) {
        // Any container of another type fails fast with IllegalArgumentException naming this
        // presenter.
        if (containerInterface instanceof SenderListContainerInterface) {
            this.containerInterface = (SenderListContainerInterface) containerInterface;
        } else {
            throw new IllegalArgumentException(SenderListPresenter.class.getCanonicalName()
                    + " does not support the interface : " + containerInterface);
        }
    }

    @Override
    public void detachContainerInterface() {
        // Unregistering comes before the container swap, so no sync mode change is forwarded after
        // detach.
        unregisterSyncStateCallbackIfNeed();
        containerInterface = SenderListContainerInterface.EMPTY;
    }

    @Override
    public void onViewDestroying() {
    }

    /**
     * Full restart: registers the sync state callback, resets the cursor, then loads and syncs
     * from the first page.
     */
    public void resyncSenderList() {
        if (activeFolder == null) {
            return;
        }
        registerSyncStateCallbackIfNeed();
        activeSyncInfo.reset();
        senderListService.loadAndSyncSenderList(activeSyncInfo, true, senderListCallbackHandler);
    }

    /**
     * Registers with the service returned by MailServiceProvider, not the injected
     * senderListService; the unregister method below uses the same source so the pair stays
     * matched.
     */
    private void registerSyncStateCallbackIfNeed() {
        if (syncStateCallbackRegistered) {
            return;
        }
        MailServiceProvider.getSenderListService().registerSyncStateCallback(syncStateCallbackHandler);
        syncStateCallbackRegistered = true;
    }

    private void unregisterSyncStateCallbackIfNeed() {
        if (!syncStateCallbackRegistered) {
            return;
        }
        MailServiceProvider.getSenderListService().unregisterSyncStateCallback(syncStateCallbackHandler);
        syncStateCallbackRegistered = false;
    }

    /**
     * Shared reload step scheduled by most handlers: a local load with the current cursor and no
     * reset, skipped while there is no folder.
     */
    private Runnable refreshSenderListTask = new Runnable() {
        @Override
        public void run() {
            if (activeFolder == null) {
                return;
            }
            senderListService.loadSenderList(activeSyncInfo, false, senderListCallbackHandler);
        }
    };

    private SenderListServiceCallback senderListCallbackHandler = new SenderListServiceCallback() {

        @Override
        public void onSenderListLoaded(MailSyncSenderData syncSenderData, boolean hasNextPage) {
            // Keeping the returned sync info is what lets the next load-more or refresh continue
            // from this page.
            activeSyncInfo = syncSenderData.syncInfo;
            PWELog.debug("SJS", "syncInfo = {}", activeSyncInfo.dump().toString());
            // The container gets the sender rows, the folder name, the unread count and whether
            // another page exists.
            containerInterface.onSenderListLoaded(syncSenderData.senderUnreadData,
                    activeFolder.getFolderName(), syncSenderData.unreadCount, hasNextPage);
            // The "no mails" toast shows only when all three hold: no further page, nothing left
            // to sync, and a remote sync already done; a local-only load that finds nothing stays
            // silent.
            if (!hasNextPage && activeSyncInfo.hasNoMailToSync() && activeSyncInfo.isRemotelySynced()) {
                showToast(R.string.maillist_load_no_mails, Toast.LENGTH_SHORT);
            }

        }

        @Override
        public void onSenderListLoadingFailed(MailResultCode resultCode) {
            containerInterface.onSenderListLoadingFailed(resultCode);
        }

        @Override
        public void onSetReadStatusDone(int sequence, Set<String> mailIdSet, boolean changeToRead) {
            // The container first marks the mails, then the whole list reloads so per-sender
            // unread counts are recomputed.
            containerInterface.onSetReadStatusDone(mailIdSet, changeToRead);
            scheduleTask(refreshSenderListTask);
        }

        // Failed read, move, delete and spam calls on this callback leave the view unchanged; the
        // request's failure is not shown here.
        @Override
        public void onSetReadStatusFailed(int sequence, MailResultCode resultCode, Set<String> mailIdSet,
                                          boolean changeToRead) {
            // Nothing
        }

        @Override
        public void onMoveDone(int sequence, Set<String> mailIdSet, int destinationFolderSN, int remainMailCount) {
            // a move to the trash is shown as a deletion
            if (FolderUtils.isTrashFolder(destinationFolderSN)) {
                // remainMailCount is passed through unchanged to whichever container call is
                // chosen.
                containerInterface.onDeleteDone(mailIdSet, remainMailCount);
            } else {
                containerInterface.onMoveDone(mailIdSet, remainMailCount);
            }
            // Reloads after either branch so sender groups emptied by the move disappear.
            scheduleTask(refreshSenderListTask);
        }

        @Override
        public void onMoveFailed(int sequence, MailResultCode resultCode, Set<String> mailIdSet,
                                 int destinationFolderSN, int remainMailCount) {
            // Nothing
        }

        @Override
        public void onDeleteDone(int sequence, Set<String> mailIdSet, int remainMailCount) {
            // Same pattern as a move: the container removes the rows, then a reload recomputes the
            // groups.
            containerInterface.onDeleteDone(mailIdSet, remainMailCount);
            scheduleTask(refreshSenderListTask);
        }

        @Override
        public void onDeleteFailed(int sequence, MailResultCode resultCode, Set<String> mailIdSet, int remainMailCount) {
            // Nothing
        }

        @Override
        public void onReportSpamDone(int sequence, Set<String> mailIdSet, int remainMailCount) {
            // The container drops the reported rows before the scheduled reload rebuilds the
            // groups.
            containerInterface.onReportSpamDone(mailIdSet, remainMailCount);
            scheduleTask(refreshSenderListTask);
        }

        @Override
        public void onReportSpamFailed(int sequence, MailResultCode resultCode, Set<String> mailIdSet,
                                       int remainMailCount) {
            // Nothing
        }
    };

    /**
     * Receives local results of the mail actions above; each one posts a read-page event through
     * UIEventDispatcher so an open reading view follows the change, then reloads the list.
     */
    private MailServiceCallback mailServiceCallbackhandler = new MailServiceCallback() {

        @Override
        public void onLocalSetReadDone(int sequence, Set<MailID> mailIDSet, boolean changedToRead) {
            // The event carries the changed ids, the read field and the new value.
            UIEventDispatcher.getInstance().post(
                    new MailReadPageEvent.MailStatusLocalChangedEvent(mailIDSet,
                            MailReadPageEvent.MailUpdateField.READ_FIELD, changedToRead));
            scheduleTask(refreshSenderListTask);
        }

        @Override
        public void onLocalDeletedDone(int originFolderSN, Set<MailID> mailIDSet) {
            UIEventDispatcher.getInstance().post(new MailReadPageEvent.MailLocalDeletedEvent(mailIDSet));
            scheduleTask(refreshSenderListTask);

            // The toast gets the origin folder, the shown folder and the number of mails, e.g.
            // three mails deleted from the active folder give a count of 3.
            CallbackToastUtils.showDeleteDoneToast(getBoundActivity(), originFolderSN, activeFolder.getFolderSN(),
                    mailIDSet.size());
        }

        @Override
        public void onLocalMoveDone(int originFolderSN, Set<MailID> mailIDSet, int targetFolderSN) {
            UIEventDispatcher.getInstance().post(
                    new MailReadPageEvent.MailLocalMovedEvent(mailIDSet, targetFolderSN));
            scheduleTask(refreshSenderListTask);

            // The move toast uses the origin folder, the count of moved ids and the target folder.
            CallbackToastUtils.showMoveDoneToast(getBoundActivity(), originFolderSN, mailIDSet.size(), targetFolderSN);
        }

        @Override
        public void onLocalSpamReportedDone(int originFolderSN, Set<MailID> spamReportedMails,
                                            Set<MailID> notAddedChangeContactMails) {
            // No read-page event is posted for spam reports; only the list reload and the toast
            // happen.
            scheduleTask(refreshSenderListTask);

            // Only the reported set's size reaches the toast.
            CallbackToastUtils.showReportSpamDoneToast(getBoundActivity(), originFolderSN, spamReportedMails.size());
        }

        @Override
        public void onLocalSpamCanceledDone(int originFolderSN, Set<MailID> spamCanceledMails,
                                            Set<MailID> notAddedChangeContactMails) {
            // Canceling spam mirrors reporting: reload, then a toast with the count of canceled
            // mails.
            scheduleTask(refreshSenderListTask);

            CallbackToastUtils.showCancelSpamDoneToast(getBoundActivity(), originFolderSN, spamCanceledMails.size());
        }
    };

    private MailFolderServiceCallback folderCallbackHandler = new MailFolderServiceCallback() {
        @Override
        public void onUpdateLocalFolder(int folderSN) {
            // Nothing
        }

        @Override
        public void onUpdateLocalFolderFailed(MailResultCode resultCode) {
            // Nothing
        }
    };

    /**
     * Sync mode changes are received for any sync, so each one is filtered before it reaches the
     * view.
     */
    private MailSyncStateCallback syncStateCallbackHandler = new MailSyncStateCallback() {
        @Override
        public void onSyncModeChanged(SyncInfo syncInfo, MailSyncStateManager.SyncMode syncMode) {
            // Compares against the current activeSyncInfo, which each load replaces, so only
            // changes for the sync info of the latest load are shown.
            if (activeSyncInfo.equals(syncInfo)) {
                containerInterface.onSyncModeChanged(syncMode);
            }
        }
    };
}
