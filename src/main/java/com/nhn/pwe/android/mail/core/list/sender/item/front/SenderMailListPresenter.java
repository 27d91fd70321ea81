/*
 * Presents the mails of one sender inside one folder, either from a normal listing or from a
 * search result, chosen once by fromSearch. Otto bus events arrive through the @Subscribe methods,
 * which call MailService for chosen mail ids or SenderListService for every mail of the sender.
 * Each success callback updates the container, and most of them schedule refreshMailListTask,
 * which reloads the list from local data. Loaded list cursors come back through
 * mailListServiceCallbackHandler. That handler drops results for a folder that is no longer active
 * and hands the others to the container and to manageCursor. The sync-state callback is registered
 * lazily by any load path, at most once until detach unregisters it.
 */
package com.nhn.pwe.android.mail.core.list.sender.item.front;

import android.database.Cursor;
import android.widget.Toast;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.activity.FragmentsEvent;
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
import com.nhn.pwe.android.mail.core.common.utils.Utils;
import com.nhn.pwe.android.mail.core.folder.front.MailFolderEvent;
import com.nhn.pwe.android.mail.core.folder.model.Folder;
import com.nhn.pwe.android.mail.core.list.mail.front.MailListBasePresenter;
import com.nhn.pwe.android.mail.core.list.mail.front.MailListContainerInterface;
import com.nhn.pwe.android.mail.core.list.mail.front.MailListEvent;
import com.nhn.pwe.android.mail.core.list.mail.model.MailID;
import com.nhn.pwe.android.mail.core.list.mail.model.SpamReportViewType;
import com.nhn.pwe.android.mail.core.list.mail.service.MailListService;
import com.nhn.pwe.android.mail.core.list.mail.service.MailListServiceCallback;
import com.nhn.pwe.android.mail.core.list.sender.group.service.SenderListService;
import com.nhn.pwe.android.mail.core.list.sender.group.service.SenderListServiceCallback;
import com.nhn.pwe.android.mail.core.read.front.MailReadPageEvent;
import com.squareup.otto.Subscribe;

import java.util.HashSet;
import java.util.Set;

public class SenderMailListPresenter extends MailListBasePresenter {

    /**
     * The same key is passed to manageCursor for each loaded list cursor.
     */
    private static final String MANAGED_CURSOR_KEY_LIST = "cursorKeySpecificMailList";

    private boolean fromSearch;

    /**
     * Lets registerSyncStateCallbackIfNeed and unregisterSyncStateCallbackIfNeed run any number of
     * times while registering or unregistering at most once per change of state.
     */
    private boolean syncStateCallbackRegistered = false;

    private SenderListService senderListService;

    private MailListService mailListService;

    private MailService mailService;

    private StatsService statsService;

    /**
     * Both values are replaced by the constructor. They are passed together to
     * Utils.getFirstNotEmptyString to choose the title given to the container with each loaded
     * list.
     */
    private String senderName = "";
    private String senderAddress = "";

    /**
     * Receives per-mail results from MailService. The read, star, move and delete callbacks also
     * post a MailReadPageEvent so an open reading page applies the same local change. All six
     * callbacks schedule a local reload, so the cursor shows the new state.
     */
    private MailServiceCallback mailServiceCallbackhandler = new MailServiceCallback() {

        @Override
        public void onLocalSetReadDone(int requestId, Set<MailID> data, boolean readflag) {
            containerInterface.onChangeReadStatusDone(data, readflag);
            UIEventDispatcher.getInstance().post(
                    new MailReadPageEvent.MailStatusLocalChangedEvent(data,
                            MailReadPageEvent.MailUpdateField.READ_FIELD, readflag));
            scheduleTask(refreshMailListTask);
        }

        @Override
        public void onLocalFlagedDone(int requestId, Set<MailID> data, boolean flagected) {
            containerInterface.onFlagedDone(data, flagected);
            UIEventDispatcher.getInstance().post(
                    new MailReadPageEvent.MailStatusLocalChangedEvent(data,
                            MailReadPageEvent.MailUpdateField.STAR_FIELD, flagected));
            scheduleTask(refreshMailListTask);
        }

        @Override
        public void onLocalMoveDone(int requestId, Set<MailID> data, int destFolderSN) {
            containerInterface.onMoveDone(data, destFolderSN);
            UIEventDispatcher.getInstance().post(new MailReadPageEvent.MailLocalMovedEvent(data, destFolderSN));
            // The toast count is the size of the id set, so moving 3 checked mails shows a count
            // of 3.
            CallbackToastUtils.showMoveDoneToast(getBoundActivity(), requestId, data.size(), destFolderSN);
            scheduleTask(refreshMailListTask);
        }

        @Override
        public void onLocalDeletedDone(int requestId, Set<MailID> data) {
            containerInterface.onDeletedDone(data);
            UIEventDispatcher.getInstance().post(new MailReadPageEvent.MailLocalDeletedEvent(data));
            // The toast is given the active folder SN, not a destination, because deleted mails
            // have no target folder here.
            CallbackToastUtils.showDeleteDoneToast(getBoundActivity(), requestId, getActiveFolderSN(), data.size());
            scheduleTask(refreshMailListTask);
        }

        @Override
        public void onLocalSpamReportedDone(int requestId, Set<MailID> success, Set<MailID> failed) {
            // Only the success set reaches the container and the toast count. Ids in the failed
            // set stay as they are in the list.
            containerInterface.onReportSpamDone(success);
            CallbackToastUtils.showReportSpamDoneToast(getBoundActivity(), requestId, success.size());
            scheduleTask(refreshMailListTask);
        }

        @Override
        public void onLocalSpamCanceledDone(int requestId, Set<MailID> success, Set<MailID> failed) {
            containerInterface.onCancelSpamDone(success);
            CallbackToastUtils.showCancelSpamDoneToast(getBoundActivity(), requestId, success.size());
            scheduleTask(refreshMailListTask);
        }

    };

    /**
     * Receives list results for both normal and search loads. It is passed to every
     * senderListService load, sync and resync call.
     */
    private MailListServiceCallback mailListServiceCallbackHandler = new MailListServiceCallback() {

        @Override
        public void onSenderMailListLoaded(Cursor cursor, SyncInfo syncInfo, String queryStr, int totalCount,
                                           boolean canLoadMore, boolean needScrollToBottom) {
            // A result can arrive after the user has switched folders. Such a cursor is closed
            // here because it never reaches the container or manageCursor.
            if (isNotActiveFolder(syncInfo.getFolderSN())) {
                NLog.i("MailSync", "Ignore mail loaded callback. "
                        + "current active folder is " + getActiveFolderSN() + " "
                        + "callback folder is " + syncInfo.getFolderSN());
                if (cursor != null) {
                    cursor.close();
                }
                return;
            }

            // Stored before the container is notified, so the sync-mode comparison in
            // mailSyncStateCallback matches this latest SyncInfo.
            setActiveSyncInfo(syncInfo);
            containerInterface.onMailListLoaded(cursor, syncInfo, Utils.getFirstNotEmptyString(senderName, senderAddress),
                                                totalCount, canLoadMore, needScrollToBottom);
            manageCursor(MANAGED_CURSOR_KEY_LIST, cursor);

            // The toast needs all three conditions. For example, when canLoadMore is false but the
            // remote sync has not finished, no toast is shown yet.
            if (!canLoadMore && syncInfo.hasNoMailToSync() && syncInfo.isRemotelySynced()) {
                showToast(R.string.maillist_load_no_mails, Toast.LENGTH_SHORT);
            }
        }

        @Override
        public void onSenderMailListLoadingFailed(MailResultCode gmcError, SyncInfo syncInfo, String errorMsg) {
            // This is the same stale-folder guard as in the loaded callback. There is no cursor to
            // close here.
            if (isNotActiveFolder(syncInfo.getFolderSN())) {
                NLog.i("MailSync", "Ignore mail loaded callback. "
                        + "current active folder is " + getActiveFolderSN() + " "
                        + "callback folder is " + syncInfo.getFolderSN());
                return;
            }
        }
    };

    /**
     * Receives results of sender-wide operations. These are keyed by sender address strings, not
     * MailID sets.
     */
    private SenderListServiceCallback senderListServiceCallbackHandler = new SenderListServiceCallback() {

        @Override
        public void onSetReadStatusDone(int requestId, Set<String> data, boolean readflag) {
            scheduleTask(refreshMailListTask);
        }

        @Override
        public void onDeleteDone(int requestId, Set<String> data, int totalCount) {
            scheduleTask(refreshMailListTask);

            // A positive totalCount, such as 5, shows the count toast with 5. Zero or a negative
            // value shows the delete-all toast instead.
            if (totalCount > 0) {
                CallbackToastUtils.showDeleteDoneToast(getBoundActivity(), requestId, getActiveFolderSN(), totalCount);
            } else {
                CallbackToastUtils.showDeleteAllDoneToast(getBoundActivity(), requestId, getActiveFolderSN(), totalCount);
            }
        }

        @Override
        public void onMoveDone(int requestId, Set<String> data, int destFolderSN, int totalCount) {
            scheduleTask(refreshMailListTask);

            // This is the same split as delete. A totalCount above zero shows the count toast, and
            // otherwise the move-all toast is shown.
            if (totalCount > 0) {
                CallbackToastUtils.showMoveDoneToast(getBoundActivity(), requestId, totalCount, destFolderSN);
            } else {
                CallbackToastUtils.showMoveAllDoneToast(getBoundActivity(), requestId, totalCount);
            }
        }

        // The failure callbacks have empty bodies. They schedule no reload and show no toast, so
        // the list keeps its current state.
        @Override
        public void onSetReadStatusFailed(int requestId, MailResultCode result, Set<String> data,
                boolean readflag) {
        }

        @Override
        public void onDeleteFailed(int requestId, MailResultCode result, Set<String> data, int totalCount) {
        }

        @Override
        public void onMoveFailed(int requestId, MailResultCode result, Set<String> data, int destFolderSN,
                int totalCount) {
        }
    };

    /**
     * Forwards a sync mode change only when the SyncInfo equals the active one. Modes from other
     * sync requests are ignored.
     */
    private MailSyncStateCallback mailSyncStateCallback = new MailSyncStateCallback() {

        @Override
        public void onSyncModeChanged(SyncInfo syncInfo, MailSyncStateManager.SyncMode syncMode) {
            if (getActiveSyncInfo().equals(syncInfo)) {
                containerInterface.onSyncModeChanged(syncMode);
            }
        }
    };

    /**
     * Every refresh path schedules this one instance. It reloads local data with no remote sync
     * and no loading progress.
     */
    private Runnable refreshMailListTask = new Runnable() {

        @Override
        public void run() {
            loadMailList(false);
        }
    };


    /**
     * The sender SyncInfo is built from the folder SN, the sender address and fromSearch. The base
     * class holds it as the active sync info, which later calls reset and reuse.
     */
    public SenderMailListPresenter(Folder folder, boolean fromSearch, String senderName, String senderAddress,
                                   SenderListService senderListService,
                                   MailListService mailListService,
                                   MailService mailService, StatsService statsService) {
        super(folder, SyncInfo.createSenderMailSyncInfo(folder.getFolderSN(), senderAddress, fromSearch));
        this.fromSearch = fromSearch;
        this.senderName = senderName;
        this.senderAddress = senderAddress;
        this.senderListService = senderListService;
        this.mailListService = mailListService;
        this.mailService = mailService;
        this.statsService = statsService;
    }

    @Override
    public void attachContainerInterface(Object containerInterface) {
        // Any other container type throws IllegalArgumentException, and the current container is
        // then left unchanged.
        if (!(containerInterface instanceof MailListContainerInterface)) {
            throw new IllegalArgumentException(MailListBasePresenter.class.getCanonicalName()
                    + " does not support the interface : " + containerInterface);
        }

        this.containerInterface = (MailListContainerInterface) containerInterface;
    }

    @Override
    public void detachContainerInterface() {
        // Unregistering first stops sync-mode callbacks once the view is gone. Clearing the flag
        // lets the next load register the callback again.
        unregisterSyncStateCallbackIfNeed();
        // Callbacks that finish after detach still find a non-null container.
        this.containerInterface = MailListContainerInterface.EMPTY;
    }

    @Override
    public void onViewReady(boolean keepCurrentPositionData) {
        super.onViewReady(keepCurrentPositionData);
        containerInterface.onFolderChanged(getActiveFolder(), getActiveListFilter());

        // True keeps the existing data with a local reload and no progress. False does a full load
        // plus sync and shows progress.
        if (keepCurrentPositionData) {
            loadMailList(false);
        } else {
            loadAndSyncMailList(true);
        }
    }

    @Override
    public void onViewBroughtToForeground() {
        super.onViewBroughtToForeground();
        // Returning to the foreground re-fetches the newest part of the sender list through the
        // resync path.
        resyncRecentSenderMailList();
    }

    @Subscribe
    public void refreshMailList(MailListEvent.RefreshMailListEvent event) {
        scheduleTask(refreshMailListTask);

        // The option menu is refreshed only when the event asks for it. The list reload is
        // scheduled either way.
        if (event.refreshOptionMenu) {
            containerInterface.onOptionMenuRefresh();
        }
    }

    @Subscribe
    public void refreshMailListIfMatched(MailListEvent.RefreshIfMatchedEvent event) {
        if (event.isMatched(getActiveFolderSN())) {
            // The reset runs before either branch, so both the resync and the local reload start
            // from a fresh sync state.
            getActiveSyncInfo().reset();

            if (event.needResync) {
                resyncRecentSenderMailList();
            } else {
                scheduleTask(refreshMailListTask);
            }
        }
    }

    @Subscribe
    public void folderDataChanged(FragmentsEvent.FolderDataChangedEvent event) {
        // Virtual folders reload on every folder data change. Other folders reload only when the
        // event contains the active folder SN.
        if (FolderUtils.isVirtualFolder(getActiveFolderSN()) || event.contains(getActiveFolderSN())) {
            scheduleTask(refreshMailListTask);
        }
    }

    @Subscribe
    public void syncFolderListComplete(MailFolderEvent.SyncFolderListCompleteEvent event) {
        // 임시폴더인 경우에 폴더마스터에서 다시 로드한다.
        if (getActiveFolder().isTempFolder()) {
            // Loads the folder again by SN, off the UI flow. On success the active folder is
            // replaced only if replaceActiveFolderIfEqual accepts it, and only then is the change
            // posted. Failures are ignored.
            new FolderLoadTask(getActiveFolderSN()).setOnTaskResultListener(
                    new MailTask.OnTaskResultListener<Folder>() {

                        @Override
                        public void onTaskResult(int requestId, MailResultCode resultCode,
                                                 Folder newFolderData) {
                            if (resultCode.isSuccess()) {
                                if (replaceActiveFolderIfEqual(newFolderData)) {
                                    postEvent(new FragmentsEvent.ActiveFolderDataChanged(getActiveFolder()));
                                }
                            }
                        }
                    }).executeTask();
        }
    }

    @Subscribe
    public void syncMailList(MailListEvent.SyncMailListEvent event) {
        // The event argument is unused. It only selects this subscription, which then calls the
        // overload with progress shown.
        syncMailList(true);
    }

    @Subscribe
    public void loadMoreMailList(MailListEvent.LoadMoreMailListEvent event) {
        loadMoreMailList(true);
    }

    @Subscribe
    public void setReadStatus(MailEvent.ChangeReadStatusEvent event) {
        // The two literal flags are passed as they are. Their meaning is defined by
        // MailService.setReadStatusAndSync.
        mailService.setReadStatusAndSync(event.checkedIdSet,
                event.changeToRead, true, false, mailServiceCallbackhandler);
    }

    @Subscribe
    public void setAllReadStatus(SenderMailListEvent.ChangeSenderReadStatusEvent event) {
        // The service takes a set of senders, so the one address of this screen is wrapped in a
        // set of one.
        Set<String> sendersToSetReadStatus = new HashSet<String>();
        sendersToSetReadStatus.add(senderAddress);

        // The event carries no read flag. A fixed true is passed to the service.
        senderListService.setReadStatusAndSync(
                getActiveFolderSN(), sendersToSetReadStatus, true, senderListServiceCallbackHandler);
    }

    @Subscribe
    public void setFlaggedStatus(MailEvent.FlaggedMailListEvent event) {
        mailService.setFlaggedStatusAndSync(event.checkedIdSet, event.changeToFlagged,
                true, mailServiceCallbackhandler);
        
        // The stats click is sent as soon as the request is issued, whatever its outcome.
        statsService.sendNclicks("lsm.star");
    }

    @Subscribe
    public void moveMails(MailEvent.MoveMailListEvent event) {
        // The continually flag selects the continuous move method. Otherwise a one-off move runs
        // with fixed flags.
        if (event.continually) {
            mailService.moveMailAndSyncContinually(event.checkedMailSet, event.destFolder, mailServiceCallbackhandler);
        } else {
            mailService.moveMailAndSync(event.checkedMailSet, event.destFolder, true, false,
                false, false, mailServiceCallbackhandler);
        }
    }

    @Subscribe
    public void moveAllMails(SenderMailListEvent.MoveSenderEvent event) {
        Set<String> sendersToMove = new HashSet<String>();
        sendersToMove.add(this.senderAddress);
        // Moves every mail of this sender in the active folder, not only checked ones. The fixed
        // false is passed as the service's flag.
        senderListService.moveAndSync(getActiveFolderSN(), sendersToMove, event.destFolder, false, senderListServiceCallbackHandler);
    }

    @Subscribe
    public void deleteMails(MailEvent.DeleteMailListEvent event) {
        // Folders with permanent deletion delete the mails outright. Any other folder moves them
        // to FOLDER_TRASH, passing event.reversible through.
        if (FolderUtils.isPermanentDeletionFolder(getActiveFolderSN())) {
            mailService.deleteMailAndSync(event.checkedMailSet, getActiveFolderSN(), mailServiceCallbackhandler);
        } else {
            mailService.moveMailAndSync(event.checkedMailSet, FolderUtils.FOLDER_TRASH, true, event.reversible,
                    false, true, mailServiceCallbackhandler);
        }
    }

    @Subscribe
    public void deleteAllMails(SenderMailListEvent.DeleteSenderEvent event) {
        Set<String> sendersToDelete = new HashSet<>();
        sendersToDelete.add(senderAddress);

        // The whole-sender variant of deleteMails. Permanent-deletion folders delete, and
        // otherwise the literal folder number 4 and true are passed to moveAndSync.
        if (FolderUtils.isPermanentDeletionFolder(getActiveFolderSN())) {
            senderListService.deleteAndSync(getActiveFolderSN(), sendersToDelete, senderListServiceCallbackHandler);
        } else {
            senderListService.moveAndSync(getActiveFolderSN(), sendersToDelete, 4,
                                          true, senderListServiceCallbackHandler);
        }
    }

    @Subscribe
    public void reportSpam(MailEvent.SpamReportEvent event) {
        // The view type is fixed to TYPE_LIST. The spam direction comes from
        // event.changeToSpammed.
        mailService.reportSpamAndSync(event.checkedIDSet, SpamReportViewType.TYPE_LIST, event.changeToSpammed,
                true, false, mailServiceCallbackhandler);
    }

    @Subscribe
    public void resendPendingMails(MailListEvent.ResendingMailEvent event) {
        // Hands the pending mail SN to MailSendService with the application context, so sending
        // does not depend on this presenter.
        MailSendService.sendMail(getApplicationContext(), event.mailSN);
    }

    @Subscribe
    public void selectLandscapeMail(MailReadPageEvent.MailReadPageSelectedEvent event) {
        // In landscape, the container marks the mail that the reading pane has selected.
        containerInterface.onLandscapeMailReadDone(event.mailSN);
    }

    @Subscribe
    public void selectLandscapeMailLoaded(MailReadPageEvent.MailReadLandscapeMailLoadedEvent event) {
        // When the landscape reader finishes loading a mail, the list is reloaded from local data.
        scheduleTask(refreshMailListTask);
    }

    /**
     * 메일 리스트 로딩과 동시에 싱크를 실행한다.
     *
     * @param needLoadingProgress 로딩과 함께 메일 리스트 아래에 로딩 프로그레스를 표시할지 여부
     */
    protected void loadAndSyncMailList(boolean needLoadingProgress) {
        // Each load path registers first, so sync-mode changes caused by this request already
        // reach the container.
        registerSyncStateCallbackIfNeed();
        // The sender header is sent to the container before the request, so it is shown while the
        // list is loading.
        containerInterface.onSenderAddressChanged(senderName, senderAddress);

        if (fromSearch) {
            senderListService.searchAndSyncSenderMailList(senderAddress, getActiveSyncInfo(),
                    needLoadingProgress, mailListServiceCallbackHandler);
        } else {
            senderListService.loadAndSyncSenderMailList(senderAddress, getActiveSyncInfo(),
                    needLoadingProgress, mailListServiceCallbackHandler);
        }
    }

    /**
     * 메일 리스트를 갱신하기 위해서 싱크를 실행한다.
     *
     * @param needLoadingProgress 로딩과 함께 메일 리스트 아래에 로딩 프로그레스를 표시할지 여부
     */
    protected void syncMailList(boolean needLoadingProgress) {
        registerSyncStateCallbackIfNeed();
        // This reset is the only difference from loadMoreMailList. Without it the sync would
        // continue from the current paging state instead of starting over.
        getActiveSyncInfo().reset();

        if (fromSearch) {
            senderListService.searchAndSyncSenderMailList(senderAddress, getActiveSyncInfo(),
                    needLoadingProgress, mailListServiceCallbackHandler);
        } else {
            senderListService.syncSenderMailList(senderAddress, getActiveSyncInfo(),
                    needLoadingProgress, mailListServiceCallbackHandler);
        }
    }

    /**
     * 메일 리스트를 갱신한다.
     *
     * @param needLoadingProgress 로딩과 함께 메일 리스트 아래에 로딩 프로그레스를 표시할지 여부
     */
    protected void loadMailList(boolean needLoadingProgress) {
        // Used by refreshMailListTask. It reads local data only, and the search or normal branch
        // still follows fromSearch.
        registerSyncStateCallbackIfNeed();
        containerInterface.onSenderAddressChanged(senderName, senderAddress);

        if (fromSearch) {
            senderListService.searchSenderMailList(senderAddress, getActiveSyncInfo(),
                    needLoadingProgress, mailListServiceCallbackHandler);
        } else {
            senderListService.loadSenderMailList(senderAddress, getActiveSyncInfo(),
                    needLoadingProgress, mailListServiceCallbackHandler);
        }
    }

    /**
     * 메일 리스트를 추가로 갱신한다.
     *
     * @param needLoadingProgress 로딩과 함께 메일 리스트 아래에 로딩 프로그레스를 표시할지 여부
     */
    protected void loadMoreMailList(boolean needLoadingProgress) {
        // The SyncInfo is not reset, so the same sync calls as syncMailList continue past the
        // mails already loaded.
        registerSyncStateCallbackIfNeed();

        if (fromSearch) {
            senderListService.searchAndSyncSenderMailList(senderAddress, getActiveSyncInfo(),
                    needLoadingProgress, mailListServiceCallbackHandler);
        } else {
            senderListService.syncSenderMailList(senderAddress, getActiveSyncInfo(),
                    needLoadingProgress, mailListServiceCallbackHandler);
        }
    }

    /**
     * 최신 상태의 리스트를 재조회하여 보여준다.
     */
    protected void resyncRecentSenderMailList() {
        // Takes no progress flag. Results still come back through mailListServiceCallbackHandler
        // with its stale-folder guard.
        registerSyncStateCallbackIfNeed();

        if (fromSearch) {
            senderListService.resyncRecentSenderSearchedMailList(
                    senderAddress, getActiveSyncInfo(), mailListServiceCallbackHandler);
        } else {
            senderListService.resyncRecentSenderMailList(
                    senderAddress, getActiveSyncInfo(), mailListServiceCallbackHandler);
        }
    }

    private void registerSyncStateCallbackIfNeed() {
        if (syncStateCallbackRegistered) {
            return;
        }

        // The flag is set only after the service call returns. If registration throws, a later
        // call will try again.
        senderListService.registerSyncStateCallback(mailSyncStateCallback);
        syncStateCallbackRegistered = true;
    }

    private void unregisterSyncStateCallbackIfNeed() {
        if (!syncStateCallbackRegistered) {
            return;
        }

        // Mirrors registration. Clearing the flag allows the next load after a detach to register
        // once more.
        senderListService.unregisterSyncStateCallback(mailSyncStateCallback);
        syncStateCallbackRegistered = false;
    }
}
