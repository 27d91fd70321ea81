/*
 * Presents the conversation-grouped mail list for one active folder. Methods marked @Subscribe
 * receive bus events and turn them into calls on the conversation service or the mail service.
 * Loaded cursors and failures are passed back to the attached container interface, and results for
 * a folder that is no longer active are dropped. Each completed change schedules
 * refreshMailListTask, which reloads from local data without a forced sync. The sync-state
 * callback is registered on the first load or sync call and unregistered when the container
 * detaches, and a flag keeps it from being registered twice.
 */
package com.nhn.pwe.android.mail.core.list.conversation.group.front;

import android.database.Cursor;
import android.widget.Toast;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.activity.FragmentsEvent;
import com.nhn.pwe.android.mail.core.activity.ListFilter;
import com.nhn.pwe.android.mail.core.activity.ListType;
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
import com.nhn.pwe.android.mail.core.common.service.sync.SyncInfo;
import com.nhn.pwe.android.mail.core.common.utils.FolderUtils;
import com.nhn.pwe.android.mail.core.common.utils.NLog;
import com.nhn.pwe.android.mail.core.folder.front.MailFolderEvent;
import com.nhn.pwe.android.mail.core.folder.model.Folder;
import com.nhn.pwe.android.mail.core.list.conversation.group.service.ConversationService;
import com.nhn.pwe.android.mail.core.list.conversation.group.service.ConversationServiceCallback;
import com.nhn.pwe.android.mail.core.list.mail.front.MailListBasePresenter;
import com.nhn.pwe.android.mail.core.list.mail.front.MailListContainerInterface;
import com.nhn.pwe.android.mail.core.list.mail.front.MailListEvent;
import com.nhn.pwe.android.mail.core.list.mail.model.MailID;
import com.nhn.pwe.android.mail.core.list.mail.model.SpamReportViewType;
import com.nhn.pwe.android.mail.core.list.mail.service.MailListServiceCallback;
import com.nhn.pwe.android.mail.core.read.front.MailReadPageEvent;
import com.squareup.otto.Subscribe;

import java.util.Set;

/**
 * 대화모드의 MailListView 를 관리하는 클래스.
 */
public class ConversationGroupListPresenter extends MailListBasePresenter {

    /**
     * Key passed to manageCursor for the list cursor; every loaded cursor is stored under this
     * same key.
     */
    private static final String MANAGED_CURSOR_KEY_LIST = "cursorKeyConversationGroupMailList";
    private ConversationService conversationService;
    private MailService mailService;
    /**
     * True from registerSyncStateCallbackIfNeed until unregisterSyncStateCallbackIfNeed, so
     * repeated load calls register mailSyncStateCallback only once.
     */
    private boolean syncStateCallbackRegistered = false;

    /**
     * The base class gets a conversation SyncInfo built from the active folder's SN, so
     * activeFolder must not be null.
     */
    public ConversationGroupListPresenter(Folder activeFolder, ConversationService conversationService, MailService mailService) {
        super(activeFolder, SyncInfo.createConversationSyncInfo(activeFolder.getFolderSN()));
        this.conversationService = conversationService;
        this.mailService = mailService;
    }

    @Override
    public void attachContainerInterface(Object containerInterface) {
        // instanceof is false for null, so a null container is rejected here with the same
        // exception as a wrong type.
        if (containerInterface instanceof MailListContainerInterface == false) {
            throw new IllegalArgumentException(MailListBasePresenter.class.getCanonicalName()
                    + " does not support the interface : " + containerInterface);
        }
        this.containerInterface = (MailListContainerInterface) containerInterface;
    }

    @Override
    public void detachContainerInterface() {
        // Unregistering first stops sync-mode changes from reaching the old container; afterwards
        // any late callback goes to EMPTY instead of a null reference.
        unregisterSyncStateCallbackIfNeed();
        this.containerInterface = MailListContainerInterface.EMPTY;
    }

    @Override
    public void onViewReady(boolean isCacheData) {
        super.onViewReady(isCacheData);
        // A folder that FolderUtils says needs no conversation view gets a
        // NotAppropriateFolderEvent, and no load is started for it.
        if (FolderUtils.needConversationView(getActiveFolderSN()) == false) {
            postEvent(new FragmentsEvent.NotAppropriateFolderEvent(getActiveFolder()));
            return;
        }

        containerInterface.onFolderChanged(getActiveFolder(), getActiveListFilter());

        // Cached data only needs a local reload; otherwise the list is loaded and a sync is
        // forced.
        if (isCacheData) {
            loadMailList(false);
        } else {
            loadAndSyncMailList(true);
        }
    }

    @Override
    public void onViewBroughtToForeground() {
        super.onViewBroughtToForeground();
        // Each return to the foreground resyncs the recent conversation groups for the active
        // SyncInfo.
        resyncRecentMailList();
    }

    /**
     * Shared by every conversation-level action; each outcome reloads the list through the shared
     * refresh task, and moves and deletes also show a toast built from the request id and mail
     * count.
     */
    private ConversationServiceCallback conversationServiceCallbackhandler = new ConversationServiceCallback() {
        @Override
        public void onConversationSetReadStatusDone(int requestId, Set<String> conversationIDSet, boolean changeToRead,
                                                    int totalMailCount) {
            scheduleTask(refreshMailListTask);
        }

        @Override
        public void onConversationSetFlaggedStatusDone(int requestId, Set<String> conversationIDSet,
                                                       boolean changeToFlagged, int totalMailCount) {
            scheduleTask(refreshMailListTask);
        }

        @Override
        public void onConversationMoveDone(int requestId, Set<String> incompleteConversationSet, int newFolderSN,
                                           int totalMailCount) {
            scheduleTask(refreshMailListTask);
            CallbackToastUtils.showMoveDoneToast(getBoundActivity(), requestId, totalMailCount, newFolderSN);
        }

        @Override
        public void onConversationMoveFailed(int requestId, MailResultCode resultCode,
                                             Set<String> incompleteConversationIDSet, int destFolderSN) {
            // The list is refreshed on failure as well, so it shows whatever local state the
            // service left behind.
            scheduleTask(refreshMailListTask);
            CallbackToastUtils.showMoveFailedToast(getBoundActivity());
        }

        @Override
        public void onConversationDeletedDone(int requestId, Set<String> conversationIDSet, int totalMailCount) {
            scheduleTask(refreshMailListTask);
            CallbackToastUtils.showDeleteDoneToast(getBoundActivity(), requestId, getActiveFolderSN(),
                    totalMailCount);
        }
    };

    /**
     * Single callback used by every load, sync and resync helper below.
     */
    private MailListServiceCallback mailListServiceCallbackHandler = new MailListServiceCallback() {
        @Override
        public void onMailListLoaded(Cursor cursor, SyncInfo syncInfo, int totalCount, boolean startFromTop,
                                     boolean isServerSync) {
            // The cursor is closed here because it is neither given to the container nor stored by
            // manageCursor for an inactive folder, so nothing else would close it.
            if (isNotActiveFolder(syncInfo.getFolderSN())) {
                NLog.i("MailSync", "Ignore mail loaded callback. current active folder is " + getActiveFolderSN()
                        + " callback folder is " + syncInfo.getFolderSN());
                if (cursor != null) {
                    cursor.close();
                }
                return;
            }
            // The returned SyncInfo becomes the active one, so later loads and syncs continue from
            // it.
            setActiveSyncInfo(syncInfo);
            containerInterface.onMailListLoaded(cursor, syncInfo, getActiveFolderName(), totalCount, startFromTop,
                    isServerSync);
            manageCursor(MANAGED_CURSOR_KEY_LIST, cursor);

            // The "no mails" toast appears only when loading further pages (not from the top),
            // nothing is left to sync and the server has been reached, for example when scrolling
            // past the last mail the server holds.
            if (startFromTop == false && syncInfo.hasNoMailToSync() && syncInfo.isRemotelySynced()) {
                showToast(R.string.maillist_load_no_mails, Toast.LENGTH_SHORT);
            }
        }

        @Override
        public void onMailListLoadFailed(MailResultCode resultCode, SyncInfo syncInfo) {
            if (isNotActiveFolder(syncInfo.getFolderSN())) {
                NLog.i("MailSync", "Ignore mail loaded callback. current active folder is " + getActiveFolderSN()
                        + " callback folder is " + syncInfo.getFolderSN());
                return;
            }
            containerInterface.onMailListLoadFailed(resultCode, syncInfo);
        }
    };

    /**
     * Mail-level results: read, flag and delete changes are posted on UIEventDispatcher so the
     * read page can update too, then the list is reloaded.
     */
    private MailServiceCallback mailServiceCallback = new MailServiceCallback() {
        @Override
        public void onLocalSetReadDone(int requestId, Set<MailID> mailIDSet, boolean changeToRead) {
            UIEventDispatcher.getInstance().post(
                    new MailReadPageEvent.MailStatusLocalChangedEvent(mailIDSet,
                            MailReadPageEvent.MailUpdateField.READ_FIELD, changeToRead));
            scheduleTask(refreshMailListTask);
        }

        @Override
        public void onLocalFlagedDone(int requestId, Set<MailID> mailIDSet, boolean changeToFlagged) {
            UIEventDispatcher.getInstance().post(
                    new MailReadPageEvent.MailStatusLocalChangedEvent(mailIDSet,
                            MailReadPageEvent.MailUpdateField.STAR_FIELD, changeToFlagged));
            scheduleTask(refreshMailListTask);
        }

        @Override
        public void onLocalDeletedDone(int requestId, Set<MailID> mailIDSet) {
            UIEventDispatcher.getInstance().post(new MailReadPageEvent.MailLocalDeletedEvent(mailIDSet));
            scheduleTask(refreshMailListTask);
            // The toast count is the number of mail IDs in the set, not a count reported by the
            // server.
            CallbackToastUtils
                    .showDeleteDoneToast(getBoundActivity(), requestId, getActiveFolderSN(), mailIDSet.size());
        }

        @Override
        public void onLocalSpamReportedDone(int requestId, Set<MailID> mailIdSet, Set<MailID> spamReportedIdList) {
            scheduleTask(refreshMailListTask);
            CallbackToastUtils.showReportSpamDoneToast(getBoundActivity(), requestId, mailIdSet.size());
        }
    };

    /**
     * Sync-mode changes are forwarded only when they belong to the active SyncInfo, compared with
     * equals; this needs a non-null active SyncInfo.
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
     * One shared runnable, so every refresh request passes the same instance to scheduleTask.
     */
    private Runnable refreshMailListTask = new Runnable() {
        @Override
        public void run() {
            loadMailList(false);
        }
    };

    @Subscribe
    public void changeDisplayOption(FragmentsEvent.DisplayOptionChangedEvent event) {
        // Worked out before changeActiveInfo: afterwards the active folder is event.folder and
        // this comparison would always be false.
        boolean needRefreshList = event.folder.getFolderSN() != getActiveFolderSN()
                || event.listFilter != getActiveListFilter();

        if (FolderUtils.needConversationView(event.folder.getFolderSN()) == false) {
            postEvent(new FragmentsEvent.NotAppropriateFolderEvent(event.folder));
            return;
        }

        // The new SyncInfo always uses FILTER_NONE, whatever event.listFilter holds, and the
        // active info is replaced even when no refresh follows.
        SyncInfo syncInfo = SyncInfo.createMailSyncInfo(event.folder.getFolderSN(), ListType.MODE_CONVERSATION,
                ListFilter.FILTER_NONE);
        changeActiveInfo(event.folder, syncInfo);

        if (needRefreshList) {
            containerInterface.onFolderChanged(getActiveFolder(), getActiveListFilter());
            loadAndSyncMailList(true);
        }
    }

    @Subscribe
    public void refreshMailList(MailListEvent.RefreshMailListEvent event) {
        scheduleTask(refreshMailListTask);
        if (event.refreshOptionMenu) {
            containerInterface.onOptionMenuRefresh();
        }
    }

    @Subscribe
    public void refreshMailListIfMatched(MailListEvent.RefreshIfMatchedEvent event) {
        if (event.isMatched(getActiveFolderSN())) {
            // The active SyncInfo is reset before either a resync or a plain reload of the matched
            // folder.
            getActiveSyncInfo().reset();
            if (event.needResync) {
                resyncRecentMailList();
            } else {
                scheduleTask(refreshMailListTask);
            }
        }
    }

    @Subscribe
    public void folderDataChanged(FragmentsEvent.FolderDataChangedEvent event) {
        // Virtual folders reload on any folder data change; other folders reload only when the
        // event contains the active folder's SN.
        if (FolderUtils.isVirtualFolder(getActiveFolderSN()) || event.contains(getActiveFolderSN())) {
            scheduleTask(refreshMailListTask);
        }
    }

    @Subscribe
    public void syncFolderListComplete(MailFolderEvent.SyncFolderListCompleteEvent event) {
        // A temp folder's record is reloaded in the background once the folder list sync
        // completes; ActiveFolderDataChanged is posted only if the load succeeds and
        // replaceActiveFolderIfEqual accepts the result.
        if (getActiveFolder().isTempFolder()) {
            // The task takes no parameters, so an empty array is passed to executeTask.
            Void[] params = {};
            new FolderLoadTask(getActiveFolderSN()).setOnTaskResultListener(new MailTask.OnTaskResultListener<Folder>() {
                @Override
                public void onTaskResult(int taskId, MailResultCode resultCode, Folder folder) {
                    if (resultCode.isSuccess() && replaceActiveFolderIfEqual(folder)) {
                        postEvent(new FragmentsEvent.ActiveFolderDataChanged(getActiveFolder()));
                    }
                }
            }).executeTask(params);
        }
    }

    @Subscribe
    public void syncMailList(MailListEvent.SyncMailListEvent event) {
        // After a reset, a load-and-sync with forceSync true is started.
        getActiveSyncInfo().reset();
        loadAndSyncMailList(true);
    }

    @Subscribe
    public void loadMoreMailList(MailListEvent.LoadMoreMailListEvent event) {
        // The event path uses a forced load-and-sync, not the protected loadMoreMailList(boolean)
        // below.
        loadAndSyncMailList(true);
    }

    @Subscribe
    public void setConvresationReadStatus(ConversationGroupEvent.ChangeConversationReadStatusEvent event) {
        conversationService.setConversationGroupReadStatusAndSync(event.checkedIdSet, event.changeToRead,
                conversationServiceCallbackhandler);
    }

    @Subscribe
    public void setConversationFlagged(ConversationGroupEvent.FlagConversationListEvent event) {
        conversationService.setConversationGroupFlaggedStatusAndSync(event.checkedIdSet, event.changeToFlagged,
                conversationServiceCallbackhandler);
    }

    @Subscribe
    public void moveConversation(ConversationGroupEvent.MoveConversationListEvent event) {
        conversationService.moveConversationGroupAndSync(event.checkedMailSet, event.destFolder, event.continually,
                false, conversationServiceCallbackhandler);
    }

    /**
     * Unlike moveConversation, this passes false for continually and true for the fourth argument.
     */
    @Subscribe
    public void deleteConversation(ConversationGroupEvent.DeleteConversationListEvent event) {
        // 4: trash folder
        conversationService.moveConversationGroupAndSync(event.checkedMailSet, 4, false, true,
                conversationServiceCallbackhandler);
    }

    @Subscribe
    public void reportConversationSpam(ConversationGroupEvent.SpamReportConversationEvent event) {
        // Spam reports go through the mail service, so the result arrives in
        // mailServiceCallback.onLocalSpamReportedDone rather than the conversation handler.
        mailService.reportSpamAndSync(event.checkedIDSet, SpamReportViewType.TYPE_LIST, true, true, false,
                mailServiceCallback);
    }

    @Subscribe
    public void setMailReadStatus(MailEvent.ChangeReadStatusEvent event) {
        // Read-status changes for single mails selected in the conversation list use the mail
        // service and its callback.
        mailService.setReadStatusAndSync(event.checkedIdSet, event.changeToRead, true, true, mailServiceCallback);
    }

    @Subscribe
    public void setMailFlaggedStatus(MailEvent.FlaggedMailListEvent event) {
        mailService.setFlaggedStatusAndSync(event.checkedIdSet, event.changeToFlagged, true, mailServiceCallback);
    }

    @Subscribe
    public void deleteMail(MailEvent.DeleteMailListEvent event) {
        // Mail deletes move to FolderUtils.FOLDER_TRASH and pass on the event's reversible flag.
        mailService.moveMailAndSync(event.checkedMailSet, FolderUtils.FOLDER_TRASH, true, event.reversible, true,
                true, mailServiceCallback);
    }

    @Subscribe
    public void selectLandscapeMail(MailReadPageEvent.MailReadPageSelectedEvent event) {
        // The selected mail's SN is passed to the container.
        containerInterface.onLandscapeMailReadDone(event.mailSN);
    }

    @Subscribe
    public void selectLandscapeMailLoaded(MailReadPageEvent.MailReadLandscapeMailLoadedEvent event) {
        // Once the landscape read page has loaded a mail, the list is reloaded.
        scheduleTask(refreshMailListTask);
    }

    /**
     * Each load helper registers the sync-state callback before calling the service, so sync-mode
     * changes caused by this request can reach the container.
     */
    protected void loadAndSyncMailList(boolean forceSync) {
        registerSyncStateCallbackIfNeed();
        conversationService.loadAndSyncConversationGroupList(getActiveSyncInfo(), forceSync,
                mailListServiceCallbackHandler);
    }

    protected void syncMailList(boolean forceSync) {
        registerSyncStateCallbackIfNeed();
        conversationService.syncConversationGroupList(getActiveSyncInfo(), forceSync, mailListServiceCallbackHandler);
    }

    /**
     * loadNewList is passed through to the service; the refresh task always passes false.
     */
    protected void loadMailList(boolean loadNewList) {
        registerSyncStateCallbackIfNeed();
        conversationService
                .loadConversationGroupList(getActiveSyncInfo(), loadNewList, mailListServiceCallbackHandler);
    }

    /**
     * Issues the same service call as syncMailList, with startFromTop passed in the slot where
     * syncMailList passes forceSync.
     */
    protected void loadMoreMailList(boolean startFromTop) {
        registerSyncStateCallbackIfNeed();
        conversationService.syncConversationGroupList(getActiveSyncInfo(), startFromTop, mailListServiceCallbackHandler);
    }

    /**
     * The resync covers only recent conversation groups; no force flag is passed.
     */
    protected void resyncRecentMailList() {
        registerSyncStateCallbackIfNeed();
        conversationService.resyncRecentConversationGroupList(getActiveSyncInfo(), mailListServiceCallbackHandler);
    }

    /**
     * Does nothing if the callback is already registered, so each load helper can call it every
     * time.
     */
    private void registerSyncStateCallbackIfNeed() {
        if (syncStateCallbackRegistered) {
            return;
        }
        conversationService.registerSyncStateCallback(mailSyncStateCallback);
        this.syncStateCallbackRegistered = true;
    }

    /**
     * Does nothing if nothing is registered, so detaching twice is harmless.
     */
    private void unregisterSyncStateCallbackIfNeed() {
        if (syncStateCallbackRegistered == false) {
            return;
        }
        conversationService.unregisterSyncStateCallback(mailSyncStateCallback);
        this.syncStateCallbackRegistered = false;
    }
}
