/*
 * Drives conversation-mode mail lists and group actions by chaining background tasks: local
 * database loads, server syncs, and changes to the read, flagged and folder state of sets of
 * thread IDs. List operations report progress through notifySyncModeChanged, moving through
 * MODE_LOCAL_LOADING or MODE_SYNCHRONIZING, their DONE states and then MODE_NONE, and hand the
 * resulting cursor to a MailListServiceCallback. Load-and-sync methods start a server sync only
 * after a successful local load. Resync methods sync from the top of the list, close that cursor
 * and reload from the database. Group actions run the server task first and apply the change to
 * the local store only after it succeeds, carrying the server's count through to the caller.
 */
package com.nhn.pwe.android.mail.core.list.conversation.group.service;

import static com.nhn.pwe.android.mail.core.common.base.MailTaskPreconditionChecker.MailTaskPrecondition.PRECONDITION_NETWORK;
import static com.nhn.pwe.android.mail.core.common.base.MailTaskPreconditionChecker.MailTaskPrecondition.PRECONDITION_PENDING_COMMANDS;
import static com.nhn.pwe.android.mail.core.common.base.MailTaskPreconditionChecker.MailTaskPrecondition.PRECONDITION_STORAGE;

import android.database.Cursor;
import android.support.annotation.NonNull;

import com.nhn.pwe.android.core.mail.appwidget.front.MailAppWidgetConstant;
import com.nhn.pwe.android.mail.core.common.base.MailBaseService;
import com.nhn.pwe.android.mail.core.common.base.MailSyncStateManager.SyncMode;
import com.nhn.pwe.android.mail.core.common.base.MailTask.OnTaskResultListener;
import com.nhn.pwe.android.mail.core.common.base.UIEventDispatcher;
import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;
import com.nhn.pwe.android.mail.core.common.database.util.MailDBUtil;
import com.nhn.pwe.android.mail.core.common.service.login.AccountService;
import com.nhn.pwe.android.mail.core.common.service.send.MailSendService;
import com.nhn.pwe.android.mail.core.common.service.sync.MailCountUpdatable;
import com.nhn.pwe.android.mail.core.common.service.sync.SyncInfo;
import com.nhn.pwe.android.mail.core.common.utils.NLog;
import com.nhn.pwe.android.mail.core.common.utils.UIUtils;
import com.nhn.pwe.android.mail.core.common.utils.Utils;
import com.nhn.pwe.android.mail.core.folder.service.FolderSynchronizer;
import com.nhn.pwe.android.mail.core.folder.store.MailFolderLocalStore;
import com.nhn.pwe.android.mail.core.folder.store.MailFolderRemoteStore;
import com.nhn.pwe.android.mail.core.list.attach.store.AttachmentLocalStore;
import com.nhn.pwe.android.mail.core.list.conversation.group.service.countupdater.ConversationCountUpdaterFactory;
import com.nhn.pwe.android.mail.core.list.conversation.group.store.ConversationLocalStore;
import com.nhn.pwe.android.mail.core.list.conversation.group.store.ConversationRemoteStore;
import com.nhn.pwe.android.mail.core.list.conversation.item.service.LoadLocalConversationMailListTask;
import com.nhn.pwe.android.mail.core.list.conversation.item.service.SyncConversationMailListTask;
import com.nhn.pwe.android.mail.core.list.conversation.item.store.ConversationItemLocalStore;
import com.nhn.pwe.android.mail.core.list.mail.front.MailListEvent;
import com.nhn.pwe.android.mail.core.list.mail.model.LocalLoadingResult;
import com.nhn.pwe.android.mail.core.list.mail.model.MailSyncCursorData;
import com.nhn.pwe.android.mail.core.list.mail.service.MailListServiceCallback;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;

import java.util.Set;

/**
 * Keeps no per-call state. Each public method builds a new task and captures its arguments in an
 * anonymous listener, so the injected stores and folderSynchronizer are the only state shared
 * between calls.
 */
public class ConversationService extends MailBaseService {

    /**
     * Stores handed to the tasks: conversationLocalStore backs the group list and the group read,
     * flag and move actions, and conversationItemLocalStore backs the mail list inside a
     * conversation.
     */
    private ConversationLocalStore conversationLocalStore;
    private ConversationItemLocalStore conversationItemLocalStore;
    private ConversationRemoteStore conversationRemoteStore;
    private AttachmentLocalStore mailAttachmentLocalStore;
    private MailFolderRemoteStore mailFolderRemoteStore;
    private MailFolderLocalStore mailFolderLocalStore;
    /**
     * Built once in the constructor from the folder stores and the account service; among the
     * methods here, only the remote move task receives it.
     */
    private FolderSynchronizer folderSynchronizer;

    /**
     * accountService is used only to build folderSynchronizer and is not kept as a field.
     */
    public ConversationService(ConversationLocalStore conversationLocalStore,
            ConversationItemLocalStore conversationItemLocalStore,
            ConversationRemoteStore conversationRemoteStore,
            AttachmentLocalStore mailAttachmentLocalStore, MailFolderRemoteStore mailFolderRemoteStore,
            MailFolderLocalStore mailFolderLocalStore, AccountService accountService) {

        this.conversationLocalStore = conversationLocalStore;
        this.conversationItemLocalStore = conversationItemLocalStore;
        this.conversationRemoteStore = conversationRemoteStore;
        this.mailAttachmentLocalStore = mailAttachmentLocalStore;
        this.mailFolderRemoteStore = mailFolderRemoteStore;
        this.mailFolderLocalStore = mailFolderLocalStore;

        folderSynchronizer
                = new FolderSynchronizer(mailFolderRemoteStore, mailFolderLocalStore, accountService);
    }


    /**
     * 대화모드 그룹 리스트를 로컬(DB)에서 로딩 후 서버와 동기화 한다.
     *
     * @param syncInfo
     * @param moveToNextRange
     * @param callback
     */
    public void loadAndSyncConversationGroupList(@NonNull final SyncInfo syncInfo,
            final boolean moveToNextRange,
            final MailListServiceCallback callback) {

        // Announced before the task runs; the listener moves the mode to MODE_LOCAL_LOADING_DONE
        // whatever the result code.
        notifySyncModeChanged(syncInfo, SyncMode.MODE_LOCAL_LOADING);

        new LoadLocalConversationGroupListTask(
                conversationLocalStore, syncInfo, moveToNextRange)
                .setOnTaskResultListener(new OnTaskResultListener<LocalLoadingResult>() {

                    @Override
                    public void onTaskResult(int taskId, MailResultCode code,
                            LocalLoadingResult data) {
                        // No MODE_NONE is sent on success, because the chained sync next announces
                        // MODE_SYNCHRONIZING and ends with MODE_NONE itself; only the failure
                        // branch resets the mode here.
                        notifySyncModeChanged(syncInfo, SyncMode.MODE_LOCAL_LOADING_DONE);

                        if (code.isSuccess()) {
                            // Passes true as the fourth argument, where the load-only and sync
                            // paths pass false. The sync that follows is given the caller's
                            // syncInfo, not data.syncInfo from the load.
                            callback.onMailListLoaded(data.cursor, data.syncInfo,
                                    data.unreadCount, true, moveToNextRange);

                            // Load 성공하면 Sync 진행
                            syncConversationGroupList(syncInfo, moveToNextRange, callback);

                        } else {
                            // Reached only on failure: no sync follows to end the sequence, so
                            // MODE_NONE is sent here.
                            notifySyncModeChanged(syncInfo, SyncMode.MODE_NONE);

                            // The failure reports the caller's syncInfo, since data may hold no
                            // usable result.
                            callback.onMailListLoadFailed(code, syncInfo);
                        }

                    }
                })
                .executeTask();
    }

    /**
     * 대화모드 그룹 리스트를 로컬(DB)에서 로딩한다.
     *
     * @param syncInfo
     * @param moveToNextRange
     * @param callback
     */
    public void loadConversationGroupList(@NonNull final SyncInfo syncInfo,
            final boolean moveToNextRange, final MailListServiceCallback callback) {

        // Load-only variant: the same local task as the load-and-sync path, but nothing is chained
        // after it.
        notifySyncModeChanged(syncInfo, SyncMode.MODE_LOCAL_LOADING);

        new LoadLocalConversationGroupListTask(
                conversationLocalStore, syncInfo, moveToNextRange)
                .setOnTaskResultListener(new OnTaskResultListener<LocalLoadingResult>() {

                    @Override
                    public void onTaskResult(int taskId, MailResultCode code,
                            LocalLoadingResult data) {
                        // DONE and NONE are sent back to back before the result is checked,
                        // because no sync follows a plain load on either outcome.
                        notifySyncModeChanged(syncInfo, SyncMode.MODE_LOCAL_LOADING_DONE);
                        notifySyncModeChanged(syncInfo, SyncMode.MODE_NONE);

                        if (code.isSuccess()) {
                            // The fourth argument is false here; this path never starts a server
                            // sync.
                            callback.onMailListLoaded(data.cursor, data.syncInfo,
                                    data.unreadCount, false, moveToNextRange);
                        } else {
                            callback.onMailListLoadFailed(code, syncInfo);
                        }

                    }
                })
                .executeTask();
    }

    /**
     * 대화모드 그룹 리스트를 서버와 동기화한다.
     *
     * @param syncInfo
     * @param moveToNextRange
     * @param callback
     */
    public void syncConversationGroupList(@NonNull final SyncInfo syncInfo,
            final boolean moveToNextRange, final MailListServiceCallback callback) {

        // Delegates with fromExternal false, so sync-mode changes are announced and no refresh
        // event is posted.
        syncConversationGroupListInternal(syncInfo, moveToNextRange, false, callback);
    }

    /**
     * For callers without a list callback: it passes MailListServiceCallback.EMPTY, announces no
     * sync modes, and on success posts a RefreshIfMatchedEvent instead of delivering a cursor to
     * anyone.
     */
    public void syncConversationGroupListFromExternal(@NonNull final SyncInfo syncInfo,
            final boolean moveToNextRange) {
        syncConversationGroupListInternal(syncInfo, moveToNextRange, true,
                MailListServiceCallback.EMPTY);
    }

    /**
     * fromExternal switches two things. When false, MODE_SYNCHRONIZING, then SYNCHRONIZING_DONE
     * and NONE are announced. When true, none of them are, and a successful sync posts a
     * RefreshIfMatchedEvent for the folder.
     */
    public void syncConversationGroupListInternal(@NonNull final SyncInfo syncInfo,
            final boolean moveToNextRange, final boolean fromExternal,
            final MailListServiceCallback callback) {

        if (!fromExternal) {
            notifySyncModeChanged(syncInfo, SyncMode.MODE_SYNCHRONIZING);
        }

        // Unlike the local load, the sync task also gets the remote store and the attachment
        // store. It is registered with three preconditions (network, storage, pending commands),
        // and its listener receives a MailSyncCursorData.
        new SyncConversationGroupListTask(
                conversationLocalStore, conversationRemoteStore, mailAttachmentLocalStore,
                syncInfo, moveToNextRange)
                .addPrecondition(PRECONDITION_NETWORK)
                .addPrecondition(PRECONDITION_STORAGE)
                .addPrecondition(PRECONDITION_PENDING_COMMANDS)
                .setOnTaskResultListener(new OnTaskResultListener<MailSyncCursorData>() {

                    @Override
                    public void onTaskResult(int taskId, MailResultCode code,
                            MailSyncCursorData data) {

                        // Guarded by the same flag as the opening notification, so an external
                        // sync never sends DONE or NONE for a SYNCHRONIZING it did not announce.
                        if (!fromExternal) {
                            notifySyncModeChanged(syncInfo, SyncMode.MODE_SYNCHRONIZING_DONE);
                            notifySyncModeChanged(syncInfo, SyncMode.MODE_NONE);
                        }

                        if (code.isSuccess()) {
                            // The cursor, syncInfo and unread count come from the task's result;
                            // for an external sync they are handed to the EMPTY callback.
                            callback.onMailListLoaded(data.cursor,
                                    data.syncInfo, data.unreadCount, false, moveToNextRange);

                            // The widget broadcast is sent after every successful sync, external
                            // or not.
                            UIUtils.sendBroadcast(MailAppWidgetConstant.ACTION_SYNCHRONIZED);

                            // Posted on the shared UIEventDispatcher with the folder SN from
                            // syncInfo and false. A non-external sync skips it because its own
                            // callback already received the cursor.
                            if (fromExternal) {
                                // 최신 정보를 가져와서 반영
                                UIEventDispatcher.getInstance().post(
                                        new MailListEvent.RefreshIfMatchedEvent(
                                                syncInfo.getFolderSN(), false));
                            }
                        } else {
                            // On failure no broadcast, event or pending-mail retry is triggered
                            // from this listener; only the callback hears of it.
                            callback.onMailListLoadFailed(code, syncInfo);
                        }
                    }
                })
                .setSuccessRunnable(new Runnable() {

                    // Hooked through setSuccessRunnable rather than the result listener; it
                    // retries pending outgoing mail using the application from ContextProvider.
                    @Override
                    public void run() {
                        // 서버에 메일 보내기 처리(동기화 성공한 경우에만 동작)
                        MailSendService.retryAllPendingMails(ContextProvider.getApplication());
                    }

                })
                .executeTask();
    }

    /**
     * Syncs again from the top of the list, then reloads from the DB; the caller's callback sees
     * the reload result, or the sync's failure.
     */
    public void resyncRecentConversationGroupList(@NonNull final SyncInfo syncInfo,
            final MailListServiceCallback callback) {

        // reset() and setRemotelySynced(true) are applied to the object returned by
        // syncInfo.copy(), not to the caller's syncInfo. The sync then runs with moveToNextRange
        // true.
        SyncInfo newInfo = syncInfo.copy();
        newInfo.reset();// 최상단 메일부터 불러옴
        newInfo.setRemotelySynced(true);

        // Only a successful sync leads to the reload; a failure is passed on to callback.
        syncConversationGroupList(newInfo, true, new MailListServiceCallback() {

            @Override
            public void onMailListLoaded(Cursor cursor, SyncInfo syncInfo,
                    int totalMailCount, boolean remotelySynced, boolean moveToNextRange) {
                // The sync's cursor is closed without being read, because the result shown to the
                // caller comes from the reload that follows.
                MailDBUtil.closeSilently(cursor);

                // The reload uses the syncInfo handed back by the sync, with moveToNextRange
                // false, and answers the caller's callback directly, so a successful resync
                // reaches the caller with false as its fourth argument.
                loadConversationGroupList(syncInfo, false, callback);
            }

            @Override
            public void onMailListLoadFailed(MailResultCode code, SyncInfo failedSyncInfo) {
                // Reports the caller's syncInfo, not failedSyncInfo or the reset copy, so the
                // caller sees the same object it passed in.
                callback.onMailListLoadFailed(code, syncInfo);
            }

        });

    }

    /**
     * 대화모드 메일 리스트를 로컬(DB)에서 로딩 후 서버와 동기화 한다.
     *
     * @param syncInfo
     * @param moveToNextRange
     * @param callback
     */
    public void loadAndSyncConversationMailList(@NonNull final SyncInfo syncInfo,
            final boolean moveToNextRange, final MailListServiceCallback callback) {

        // Mail-list counterpart of the group load-and-sync, using the conversation item store and
        // the onConversationMailList callbacks instead of onMailList ones.
        notifySyncModeChanged(syncInfo, SyncMode.MODE_LOCAL_LOADING);

        new LoadLocalConversationMailListTask(
                conversationItemLocalStore, mailAttachmentLocalStore,
                syncInfo, moveToNextRange)
                .setOnTaskResultListener(new OnTaskResultListener<LocalLoadingResult>() {

                    @Override
                    public void onTaskResult(int taskId, MailResultCode code,
                            LocalLoadingResult data) {
                        // As in the group flow, MODE_NONE is left to the chained sync on success
                        // and sent only in the failure branch below.
                        notifySyncModeChanged(syncInfo, SyncMode.MODE_LOCAL_LOADING_DONE);

                        if (code.isSuccess()) {
                            // The fourth argument is true here; the sync that follows uses the
                            // caller's syncInfo.
                            callback.onConversationMailListLoaded(data.cursor, data.syncInfo,
                                    data.unreadCount, true, moveToNextRange);

                            // Load 성공하면 Sync 진행
                            syncConversationMailList(syncInfo, moveToNextRange, callback);

                        } else {
                            // No sync follows a failed load, so the mode is reset here.
                            notifySyncModeChanged(syncInfo, SyncMode.MODE_NONE);

                            callback.onConversationMailListLoadFailed(code, syncInfo);
                        }

                    }
                })
                .executeTask();
    }

    /**
     * 대화모드 메일 리스트를 로컬(DB)에서 로딩한다.
     *
     * @param syncInfo
     * @param moveToNextRange
     * @param callback
     */
    public void loadConversationMailList(@NonNull final SyncInfo syncInfo,
            final boolean moveToNextRange, final MailListServiceCallback callback) {

        // Load-only counterpart for the mail list inside a conversation; no sync is chained.
        notifySyncModeChanged(syncInfo, SyncMode.MODE_LOCAL_LOADING);

        new LoadLocalConversationMailListTask(
                conversationItemLocalStore, mailAttachmentLocalStore, syncInfo, moveToNextRange)
                .setOnTaskResultListener(new OnTaskResultListener<LocalLoadingResult>() {

                    @Override
                    public void onTaskResult(int taskId, MailResultCode code,
                            LocalLoadingResult data) {
                        // DONE and NONE are sent together before the result is checked, since
                        // nothing follows this load.
                        notifySyncModeChanged(syncInfo, SyncMode.MODE_LOCAL_LOADING_DONE);
                        notifySyncModeChanged(syncInfo, SyncMode.MODE_NONE);

                        if (code.isSuccess()) {
                            // The fourth argument is false on this path.
                            callback.onConversationMailListLoaded(data.cursor, data.syncInfo,
                                    data.unreadCount, false, moveToNextRange);
                        } else {
                            callback.onConversationMailListLoadFailed(code, syncInfo);
                        }

                    }
                })
                .executeTask();
    }

    /**
     * 대화모드 메일 리스트를 서버와 동기화한다.
     *
     * @param syncInfo
     * @param moveToNextRange
     * @param callback
     */
    public void syncConversationMailList(@NonNull final SyncInfo syncInfo,
            final boolean moveToNextRange, final MailListServiceCallback callback) {

        // Unlike the group sync, there is no external variant: sync modes are always announced
        // here.
        notifySyncModeChanged(syncInfo, SyncMode.MODE_SYNCHRONIZING);

        // This task receives the folder local store where the group sync task receives the
        // attachment store; the same three preconditions are registered.
        new SyncConversationMailListTask(
                conversationItemLocalStore, conversationRemoteStore, mailFolderLocalStore,
                syncInfo, moveToNextRange)
                .addPrecondition(PRECONDITION_NETWORK)
                .addPrecondition(PRECONDITION_STORAGE)
                .addPrecondition(PRECONDITION_PENDING_COMMANDS)
                .setOnTaskResultListener(new OnTaskResultListener<MailSyncCursorData>() {

                    @Override
                    public void onTaskResult(int taskId, MailResultCode code,
                            MailSyncCursorData data) {
                        // DONE then NONE are always sent, before the callback runs, so the
                        // callback already sees the mode reset.
                        notifySyncModeChanged(syncInfo, SyncMode.MODE_SYNCHRONIZING_DONE);
                        notifySyncModeChanged(syncInfo, SyncMode.MODE_NONE);

                        if (code.isSuccess()) {
                            // Success delivers the task's cursor, syncInfo and unread count with
                            // false as the fourth argument.
                            callback.onConversationMailListLoaded(data.cursor,
                                    data.syncInfo, data.unreadCount, false, moveToNextRange);

                            // Broadcast on every successful mail-list sync; no
                            // RefreshIfMatchedEvent is posted on this path.
                            UIUtils.sendBroadcast(MailAppWidgetConstant.ACTION_SYNCHRONIZED);
                        } else {
                            // The failure path reports the caller's syncInfo and sends no
                            // broadcast.
                            callback.onConversationMailListLoadFailed(code, syncInfo);
                        }
                    }
                })
                .setSuccessRunnable(new Runnable() {

                    // Same pending-mail retry as the group sync, tied to the task's success hook.
                    @Override
                    public void run() {
                        // 서버에 메일 보내기 처리(동기화 성공한 경우에만 동작)
                        MailSendService.retryAllPendingMails(ContextProvider.getApplication());
                    }

                })
                .executeTask();
    }

    /**
     * Resync for the mail list inside a conversation: sync from the top, close that cursor, then
     * reload from the database.
     */
    public void resyncRecentConversationMailList(@NonNull final SyncInfo syncInfo,
            final MailListServiceCallback callback) {

        // The reset and the remotely-synced mark go on the copy; the sync runs with
        // moveToNextRange true.
        SyncInfo newInfo = syncInfo.copy();
        newInfo.reset();// 최상단 메일부터 불러옴
        newInfo.setRemotelySynced(true);

        // The inner callback overrides only the conversation-mail-list methods, matching what
        // syncConversationMailList calls.
        syncConversationMailList(newInfo, true, new MailListServiceCallback() {

            @Override
            public void onConversationMailListLoaded(Cursor cursor, SyncInfo syncInfo,
                    int totalMailCount, boolean remotelySynced, boolean moveToNextRange) {
                // Closed unread; the caller receives the cursor from the reload instead.
                MailDBUtil.closeSilently(cursor);

                // Reloads with the syncInfo returned by the sync and moveToNextRange false,
                // answering the caller's callback directly.
                loadConversationMailList(syncInfo, false, callback);
            }

            @Override
            public void onConversationMailListLoadFailed(MailResultCode code, SyncInfo failedSyncInfo) {
                // Passes the caller's syncInfo, not failedSyncInfo.
                callback.onConversationMailListLoadFailed(code, syncInfo);
            }

        });

    }

    /********* 대화모드 그룹 리스트 Action *********/
    /**
     * 대화모드 읽음 여부 동기화 및 DB 저장
     *
     * @param threadIdSet    threadId 집합
     * @param changedToRead  true 이면 읽음, false 면 읽지 않음
     * @param callback
     */
    public void setConversationGroupReadStatusAndSync(@NonNull final Set<String> threadIdSet, final boolean changedToRead,
                                                final ConversationServiceCallback callback) {
        // Server first, database second: the local change runs only from the remote success
        // callback, so a server failure leaves the DB untouched.
        setRemoteConversationGroupReadStatus(threadIdSet, changedToRead, new ConversationServiceCallback() {
            @Override
            public void onConversationSetReadStatusDone(int taskId, Set<String> threadIdSet,
                                                        boolean isRead, int totalMailCount) {
                // The caller is told of success as soon as the server answers, before the DB
                // update. For example, marking 3 threads read where the server task returns 7
                // gives the caller onConversationSetReadStatusDone with 7 here, and again with 7
                // after the local update succeeds.
                callback.onConversationSetReadStatusDone(taskId, threadIdSet, changedToRead, totalMailCount);
                // Forwards the server's count, so the local step reports that number rather than
                // one of its own.
                setLocalConversationGroupReadStatus(threadIdSet, changedToRead, totalMailCount, callback);
            }

            @Override
            public void onConversationSetReadStatusFailed(int taskId, MailResultCode code, Set<String> threadIdSet, boolean isRead, int totalMailCount) {
                // Only the caller hears of a server failure; no local task is started.
                callback.onConversationSetReadStatusFailed(taskId, code, threadIdSet, changedToRead, totalMailCount);
            }
        });
    }

    /**
     * 대화모드 읽음 여부 동기화
     *
     * @param threadIdSet    threadId 집합
     * @param changedToRead  true 이면 읽음, false 면 읽지 않음
     * @param callback
     */
    private void setRemoteConversationGroupReadStatus(@NonNull final Set<String> threadIdSet, final boolean changedToRead,
                                            final ConversationServiceCallback callback) {

        // Logged under the MailSync tag with the flag and the number of thread IDs.
        NLog.d("MailSync", "[REQ-REMOTE-SETREAD-C] : Read : " + changedToRead + " ThreadIdCount : " + threadIdSet.size());

        // Only the network precondition is registered here, unlike the list syncs, which also
        // register storage and pending commands. The task gets the local conversation and folder
        // stores as well as the remote store.
        new SyncConversationGroupReadStatusTask(
                conversationRemoteStore, conversationLocalStore, mailFolderLocalStore,
                threadIdSet, changedToRead)
                .addPrecondition(PRECONDITION_NETWORK)
                .setOnTaskResultListener(new OnTaskResultListener<Integer>() {

                    @Override
                    public void onTaskResult(int taskId, MailResultCode code, Integer count) {

                        if (code.isSuccess()) {
                            NLog.d("MailSync", "[RES-REMOTE-SETREAD-C] : SUCCESS");

                            // The task's Integer result goes through Utils.safePrimitiveValue
                            // before reaching the int parameter.
                            callback.onConversationSetReadStatusDone(taskId, threadIdSet, changedToRead,
                                    Utils.safePrimitiveValue(count));
                        } else {
                            NLog.d("MailSync", "[RES-REMOTE-SETREAD-C] : FAILED : " + code);

                            // The failure callback also carries the count, converted the same way.
                            callback.onConversationSetReadStatusFailed(taskId, code, threadIdSet, changedToRead,
                                    Utils.safePrimitiveValue(count));
                        }
                    }
                })
                .executeTask();
    }

    /**
     * 대화모드 그룹 리스트 읽음 여부 DB 저장
     *
     * @param threadIdSet      threadId 집합
     * @param changedToRead    true 이면 읽음, false 면 읽지 않음
     * @param callback
     */
    private void setLocalConversationGroupReadStatus(@NonNull final Set<String> threadIdSet,
                                                     final boolean changedToRead, final int totalMailCount,
                                                     final ConversationServiceCallback callback) {

        // Runs only from the remote success path, with the server's count passed in as
        // totalMailCount.
        NLog.d("MailSync", "[REQ-LOCAL-SETREAD-C] : Read : " + changedToRead + " ThreadIdCount : " + threadIdSet.size());

        // A count updater is built from the same thread IDs and store and handed to the local
        // task, so count changes are applied together with the read status.
        MailCountUpdatable mailCountUpdatable
                = ConversationCountUpdaterFactory.getUpdaterForGroups(threadIdSet, conversationLocalStore);

        // The Boolean result is not read; only the code decides which callback fires.
        new ChangeConversationGroupReadStatusTask(conversationLocalStore, threadIdSet, changedToRead, mailCountUpdatable)
                .setOnTaskResultListener(new OnTaskResultListener<Boolean>() {

                    @Override
                    public void onTaskResult(int taskId, MailResultCode code, Boolean result) {
                        if (code.isSuccess()) {
                            NLog.d("MailSync", "[RES-LOCAL-SETREAD-C] : SUCCESS");

                            // This is the second Done the caller receives for the same change,
                            // carrying the server count, not a local one.
                            callback.onConversationSetReadStatusDone(taskId, threadIdSet, changedToRead, totalMailCount);
                        } else {
                            NLog.d("MailSync", "[RES-LOCAL-SETREAD-C] : FAILED : " + code);

                            // A local failure reaches the caller after it has already had a Done
                            // from the server step.
                            callback.onConversationSetReadStatusFailed(taskId, code, threadIdSet, changedToRead, totalMailCount);
                        }
                    }
                })
                .executeTask();
    }

    /**
     * 대화모드 중요 여부 동기화 및 DB 저장
     *
     * @param threadIdSet      threadId 집합
     * @param changedToFlagged true 이면 중요 표시, false 면 중요 표시 해제
     * @param callback
     */
    public void setConversationGroupFlaggedStatusAndSync(@NonNull final Set<String> threadIdSet,
                                                         final boolean changedToFlagged,
                                                         final ConversationServiceCallback callback) {
        // Same server-then-database chain as the read status; the local step runs only after the
        // server task succeeds.
        setRemoteConversationGroupFlaggedStatus(threadIdSet, changedToFlagged, new ConversationServiceCallback() {
            @Override
            public void onConversationSetFlaggedStatusDone(int taskId, Set<String> threadIdSet,
                                                        boolean isFlagged, int totalMailCount) {
                // Uses isFlagged from the remote result, which always equals changedToFlagged
                // because the remote step passes its own argument back.
                callback.onConversationSetFlaggedStatusDone(taskId, threadIdSet, isFlagged, totalMailCount);
                // Carries the server's count into the local step, which reports it again on
                // success.
                setLocalConversationGroupFlaggedStatus(threadIdSet, isFlagged, totalMailCount, callback);
            }

            @Override
            public void onConversationSetFlaggedStatusFailed(int taskId, MailResultCode code, Set<String> threadIdSet, boolean isFlagged, int totalMailCount) {
                // A server failure stops the chain; the flag is not changed in the DB.
                callback.onConversationSetFlaggedStatusFailed(taskId, code, threadIdSet, isFlagged, totalMailCount);
            }
        });
    }

    /**
     * 그룹 메일 중요 상태 변경 연산 서버 전송
     *
     * @param threadIdSet threadId 집합
     * @param changeToFlagged 중요 표시 여부(true 이면 중요 표시. false면 해제)
     * @param callback
     */
    private void setRemoteConversationGroupFlaggedStatus(@NonNull final Set<String> threadIdSet,
                                               final boolean changeToFlagged,
                                               final ConversationServiceCallback callback) {
        // Logged under the MailSync tag with the target flag and the number of thread IDs.
        NLog.d("MailSync", "[REQ-REMOTE-SETFLAG-C] : Flagged : " + changeToFlagged + " ThreadIdCount : " + threadIdSet.size());

        // Like the read sync, only the network precondition is registered, and the task also gets
        // the local conversation and folder stores.
        new SyncConversationGroupFlagStatusTask(conversationRemoteStore, conversationLocalStore, mailFolderLocalStore, threadIdSet, changeToFlagged)
                .addPrecondition(PRECONDITION_NETWORK)
                .setOnTaskResultListener(new OnTaskResultListener<Integer>() {
                    @Override
                    public void onTaskResult(int taskId, MailResultCode code, Integer count) {
                        if (code.isSuccess()) {
                            NLog.d("MailSync", "[RES-REMOTE-SETFLAG-C] : SUCCESS");
                            // Success passes changeToFlagged and the converted count, which the
                            // public method then forwards to both the caller and the local step.
                            callback.onConversationSetFlaggedStatusDone(taskId, threadIdSet, changeToFlagged,
                                        Utils.safePrimitiveValue(count));
                        } else {
                            NLog.d("MailSync", "[RES-REMOTE-SETFLAG-C] : FAILED : " + code);
                            // Failure still carries the converted count to the callback.
                            callback.onConversationSetFlaggedStatusFailed(taskId, code, threadIdSet, changeToFlagged,
                                    Utils.safePrimitiveValue(count));
                        }
                    }
                })
                .executeTask();
    }

    /**
     * 대화모드 리스트에서 중요 여부 DB에 저장
     *
     * @param threadIdSet      threadId 집합
     * @param changeToFlagged  true 이면 중요 표시, false 면 중요 표시 해제
     * @param callback
     */
    private void setLocalConversationGroupFlaggedStatus(@NonNull final Set<String> threadIdSet,
                                                  final boolean changeToFlagged, final int totalMailCount,
                                                  final ConversationServiceCallback callback) {

        NLog.d("MailSync", "[REQ-LOCAL-SETFLAG-C] : Flagged : " + changeToFlagged + " ThreadIdCount : " + threadIdSet.size());

        // Unlike the read-status path, no MailCountUpdatable is built; the local task gets only
        // the store, the thread IDs and the flag.
        new ChangeConversationGroupFlaggedStatusTask(conversationLocalStore, threadIdSet, changeToFlagged)
                .setOnTaskResultListener(new OnTaskResultListener<Boolean>() {

                    @Override
                    public void onTaskResult(int taskId, MailResultCode code, Boolean result) {
                        if (code.isSuccess()) {
                            NLog.d("MailSync", "[RES-LOCAL-SETFLAG-C] : SUCCESS");

                            // Second Done for the same change, with the server's totalMailCount.
                            callback.onConversationSetFlaggedStatusDone(taskId, threadIdSet, changeToFlagged, totalMailCount);
                        } else {
                            NLog.d("MailSync", "[RES-LOCAL-SETFLAG-C] : FAILED : " + code);

                            // A local failure is reported after the caller has already had a Done
                            // from the server step.
                            callback.onConversationSetFlaggedStatusFailed(taskId, code, threadIdSet, changeToFlagged, totalMailCount);
                        }
                    }
                })
                .executeTask();
    }

    /**
     * 대화모드 리스트 이동 및 삭제 동기화 및 DB 반영
     *
     * @param threadIdSet   threadId 집합
     * @param destFolder    이동할 메일함
     * @param continually   이동대상 선택하지 않고 이동(true 면 이동대상 선택하지 않고 이동)
     * @param deleteCallback   삭제 콜백 구분(true 이면 삭제)
     * @param callback
     */
    public void moveConversationGroupAndSync(@NonNull final Set<String> threadIdSet, final int destFolder,
                                             final boolean continually, final boolean deleteCallback,
                                             final ConversationServiceCallback callback) {
        // deleteCallback only chooses which callbacks the caller hears; the server and DB move to
        // destFolder is the same either way.
        moveRemoteConversationGroup(threadIdSet, destFolder, continually, new ConversationServiceCallback() {
            @Override
            public void onConversationMoveDone(int taskId, Set<String> threadIdSet, int destFolder, int totalMailCount) {
                // true routes success to onConversationDeletedDone, which has no folder parameter;
                // false routes it to onConversationMoveDone.
                if (deleteCallback == true) {
                    callback.onConversationDeletedDone(taskId, threadIdSet, totalMailCount);
                } else {
                    callback.onConversationMoveDone(taskId, threadIdSet, destFolder, totalMailCount);
                }

                // The DB move runs only after server success and reports the server's count again.
                moveLocalConversationGroup(threadIdSet, destFolder, totalMailCount, deleteCallback, callback);
            }

            @Override
            public void onConversationMoveFailed(int taskId, MailResultCode code, Set<String> threadIdSet, int destFolder) {
                if (deleteCallback == true) {
                    // onConversationMoveFailed carries no count, so the delete failure is reported
                    // with 0.
                    callback.onConversationDeleteFailed(taskId, code, threadIdSet, 0);
                } else {
                    callback.onConversationMoveFailed(taskId, code, threadIdSet, destFolder);
                }
            }
        });
    }

    /**
     * 대화모드 리스트 이동 및 삭제 동기화
     *
     * @param threadIdSet   threadId 집합
     * @param destFolder    이동할 메일함
     * @param continually   이동대상 선택하지 않고 이동(true 면 이동대상 선택하지 않고 이동)
     * @param callback
     */
    private void moveRemoteConversationGroup(@NonNull final Set<String> threadIdSet, final int destFolder,
                                             final boolean continually,
                                             final ConversationServiceCallback callback) {
        // Logged with the destination folder SN, the thread count and the continually flag.
        NLog.d("MailSync", "[REQ-REMOTE-MOVE-C] : DestFolderSN : " + destFolder + " ThreadIdCount : " + threadIdSet.size() + " continually : " + continually);

        // The only task here given folderSynchronizer; continually is passed through to it
        // unchanged. Only the network precondition is registered.
        new SyncConversationGroupMoveTask(conversationRemoteStore, conversationLocalStore, folderSynchronizer,
                                          threadIdSet, destFolder, continually)
                .addPrecondition(PRECONDITION_NETWORK)
                .setOnTaskResultListener(new OnTaskResultListener<Integer>() {

                    @Override
                    public void onTaskResult(int taskId, MailResultCode code, Integer count) {
                        if (code.isSuccess()) {
                            NLog.d("MailSync", "[REQ-REMOTE-MOVE-C] : SUCCESS");

                            // The server's count is converted and handed on; the public method
                            // uses it for both the first callback and the local step.
                            callback.onConversationMoveDone(taskId, threadIdSet, destFolder, Utils.safePrimitiveValue(count));
                        } else {
                            NLog.d("MailSync", "[REQ-REMOTE-MOVE-C] : FAILED : " + code);

                            // The move-failure callback takes no count, unlike the read and flag
                            // failures.
                            callback.onConversationMoveFailed(taskId, code, threadIdSet, destFolder);
                        }
                    }
                }).executeTask();
    }

    /**
     * 대화모드 리스트 이동 및 삭제 DB 반영
     *
     * @param threadIdSet   threadId 집합
     * @param destFolder    이동할 메일함
     * @param callback
     */

    private void moveLocalConversationGroup(@NonNull final Set<String> threadIdSet, final int destFolder,
                                            final int totalMailCount, final boolean deleteCallback,
                                            final ConversationServiceCallback callback) {
        // Runs only from the remote success path, with the server's count passed in as
        // totalMailCount.
        NLog.d("MailSync", "[REQ-LOCAL-MOVE-C] : DestFolderSN : " + destFolder + " ThreadIdCount : " + threadIdSet.size());

        // As with the read status, a count updater for these thread IDs is handed to the local
        // task.
        MailCountUpdatable mailCountUpdatable
                = ConversationCountUpdaterFactory.getUpdaterForGroups(threadIdSet, conversationLocalStore);

        // The Boolean result is ignored; only the result code selects the callback.
        new MoveConversationGroupMailTask(conversationLocalStore, threadIdSet, destFolder, mailCountUpdatable)
                .setOnTaskResultListener(new OnTaskResultListener<Boolean>() {
                    @Override
                    public void onTaskResult(int taskId, MailResultCode code, Boolean result) {
                        if (code.isSuccess()) {
                            NLog.d("MailSync", "[REQ-LOCAL-MOVE-C] : SUCCESS");

                            // Same routing as in the remote step, so on success the caller gets a
                            // second Deleted or Move Done with the server count.
                            if (deleteCallback == true) {
                                callback.onConversationDeletedDone(taskId, threadIdSet, totalMailCount);
                            } else {
                                callback.onConversationMoveDone(taskId, threadIdSet, destFolder, totalMailCount);
                            }
                        } else {
                            NLog.d("MailSync", "[REQ-LOCAL-MOVE-C] : FAILED : " + code);

                            if (deleteCallback == true) {
                                // Local delete failures also report 0. For example, a delete of 2
                                // threads where the server returned 5 gives
                                // onConversationDeletedDone with 5, then
                                // onConversationDeleteFailed with 0.
                                callback.onConversationDeleteFailed(taskId, code, threadIdSet, 0);
                            } else {
                                callback.onConversationMoveFailed(taskId, code, threadIdSet, destFolder);
                            }
                        }
                    }
                })
        .executeTask();
    }
}
