/*
 * Loads, syncs and applies bulk actions to mail grouped by sender, either as the list of senders
 * in a folder or as the mail of one sender address. Each public method builds a MailTask, attaches
 * a result listener and runs it with executeTask, then reports through a SenderListServiceCallback
 * or MailListServiceCallback. Sync mode notifications bracket each phase so observers see local
 * loading, synchronizing and a final MODE_NONE. Load-and-sync methods chain a local read into a
 * remote sync, and resync methods sync a reset copy of the SyncInfo and then reload locally. Bulk
 * read, delete and move run the remote task first and change local data only after it succeeds.
 */
package com.nhn.pwe.android.mail.core.list.sender.group.service;

import android.database.Cursor;
import android.support.annotation.NonNull;

import com.nhn.pwe.android.core.mail.appwidget.front.MailAppWidgetConstant;
import com.nhn.pwe.android.mail.core.common.base.MailBaseService;
import com.nhn.pwe.android.mail.core.common.base.MailSyncStateManager;
import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.base.MailTaskPreconditionChecker;
import com.nhn.pwe.android.mail.core.common.base.UIEventDispatcher;
import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;
import com.nhn.pwe.android.mail.core.common.database.util.MailDBUtil;
import com.nhn.pwe.android.mail.core.common.model.Result;
import com.nhn.pwe.android.mail.core.common.service.login.AccountService;
import com.nhn.pwe.android.mail.core.common.service.send.MailSendService;
import com.nhn.pwe.android.mail.core.common.service.sync.MailCountUpdatable;
import com.nhn.pwe.android.mail.core.common.service.sync.SyncInfo;
import com.nhn.pwe.android.mail.core.common.utils.NLog;
import com.nhn.pwe.android.mail.core.common.utils.UIUtils;
import com.nhn.pwe.android.mail.core.folder.store.MailFolderLocalStore;
import com.nhn.pwe.android.mail.core.folder.store.MailFolderRemoteStore;
import com.nhn.pwe.android.mail.core.list.attach.store.AttachmentLocalStore;
import com.nhn.pwe.android.mail.core.list.conversation.group.service.countupdater.ConversationCountUpdaterFactory;
import com.nhn.pwe.android.mail.core.list.conversation.group.store.ConversationLocalStore;
import com.nhn.pwe.android.mail.core.list.mail.front.MailListEvent;
import com.nhn.pwe.android.mail.core.list.mail.model.MailSyncCursorData;
import com.nhn.pwe.android.mail.core.list.mail.model.MailSyncSenderData;
import com.nhn.pwe.android.mail.core.list.mail.service.MailListServiceCallback;
import com.nhn.pwe.android.mail.core.list.mail.store.MailListLocalStore;
import com.nhn.pwe.android.mail.core.list.mail.store.MailListRemoteStore;
import com.nhn.pwe.android.mail.core.list.search.service.SearchLocalSenderMailListTask;
import com.nhn.pwe.android.mail.core.list.search.service.SearchRemoteSenderMailListTask;
import com.nhn.pwe.android.mail.core.list.sender.group.store.SenderListLocalStore;
import com.nhn.pwe.android.mail.core.list.sender.group.store.SenderListRemoteStore;
import com.nhn.pwe.android.mail.core.list.sender.item.service.LoadLocalSenderMailListTask;
import com.nhn.pwe.android.mail.core.list.sender.item.service.SyncSenderMailListTask;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;

import java.util.Set;

public class SenderListService extends MailBaseService {
    /**
     * The stores are kept for the life of the service and handed unchanged to every task it
     * creates; several tasks share the same instances.
     */
    private SenderListLocalStore senderListLocalStore;
    private SenderListRemoteStore senderListRemoteStore;
    private MailListLocalStore mailListLocalStore;
    private MailListRemoteStore mailListRemoteStore;
    /**
     * Used only to build the conversation count updaters for local read, delete and move work.
     */
    private ConversationLocalStore conversationLocalStore;
    private MailFolderRemoteStore mailFolderRemoteStore;
    private MailFolderLocalStore mailFolderLocalStore;
    private AttachmentLocalStore attachmentLocalStore;

    /**
     * Passed to the sender sync task and to the remote read status and move tasks; no other code
     * in this class reads it.
     */
    private AccountService accountService;

    /**
     * Only stores references; nothing is checked here, so every dependency must be ready before
     * the first method is called.
     */
    public SenderListService(SenderListLocalStore senderListLocalStore, SenderListRemoteStore senderListRemoteStore,
            MailListLocalStore mailListLocalStore, MailListRemoteStore mailListRemoteStore,
            ConversationLocalStore conversationLocalStore, MailFolderRemoteStore mailFolderRemoteStore,
            MailFolderLocalStore mailFolderLocalStore, AttachmentLocalStore attachmentLocalStore,
            AccountService accountService) {
        this.senderListLocalStore = senderListLocalStore;
        this.senderListRemoteStore = senderListRemoteStore;
        this.mailListLocalStore = mailListLocalStore;
        this.mailListRemoteStore = mailListRemoteStore;
        this.conversationLocalStore = conversationLocalStore;
        this.mailFolderRemoteStore = mailFolderRemoteStore;
        this.mailFolderLocalStore = mailFolderLocalStore;
        this.attachmentLocalStore = attachmentLocalStore;

        this.accountService = accountService;
    }

    /**
     * Two phases: a local load that is reported at once with fromLocal true, followed by a remote
     * sync with the same syncInfo and moveToNextRange. A failed local load stops the chain and no
     * sync is attempted.
     */
    public void loadAndSyncSenderList(@NonNull final SyncInfo syncInfo, final boolean moveToNextRange,
            final SenderListServiceCallback callback) {
        notifySyncModeChanged(syncInfo, MailSyncStateManager.SyncMode.MODE_LOCAL_LOADING);

        new LoadLocalSendersTask(syncInfo, moveToNextRange, senderListLocalStore, mailFolderLocalStore)
                .setOnTaskResultListener(new MailTask.OnTaskResultListener<MailSyncSenderData>() {
                    @Override
                    public void onTaskResult(int taskId, MailResultCode resultCode, MailSyncSenderData result) {
                        // Sent before the result is checked, so the loading phase is closed on
                        // both success and failure.
                        notifySyncModeChanged(syncInfo, MailSyncStateManager.SyncMode.MODE_LOCAL_LOADING_DONE);

                        if (resultCode.isSuccess()) {
                            callback.onSenderListLoaded(result, true);
                            // The sync sends MODE_SYNCHRONIZING itself and ends with MODE_NONE,
                            // which is why the success branch does not send MODE_NONE here.
                            syncSenderList(syncInfo, moveToNextRange, callback);
                        } else {
                            // Only the failure branch ends the cycle here, since no sync follows
                            // to do it.
                            notifySyncModeChanged(syncInfo, MailSyncStateManager.SyncMode.MODE_NONE);
                            callback.onSenderListLoadingFailed(resultCode);
                        }
                    }
                }).executeTask();
    }

    /**
     * Local read only. The result is reported with fromLocal false, the same flag the sync path
     * uses, while loadAndSyncSenderList reports its local read with true.
     */
    public void loadSenderList(@NonNull final SyncInfo syncInfo, final boolean moveToNextRange,
            final SenderListServiceCallback callback) {
        notifySyncModeChanged(syncInfo, MailSyncStateManager.SyncMode.MODE_LOCAL_LOADING);

        new LoadLocalSendersTask(syncInfo, moveToNextRange, senderListLocalStore, mailFolderLocalStore)
                .setOnTaskResultListener(new MailTask.OnTaskResultListener<MailSyncSenderData>() {
                    @Override
                    public void onTaskResult(int taskId, MailResultCode resultCode, MailSyncSenderData result) {
                        // Both DONE and NONE are sent together because no further phase follows
                        // this load.
                        notifySyncModeChanged(syncInfo, MailSyncStateManager.SyncMode.MODE_LOCAL_LOADING_DONE);
                        notifySyncModeChanged(syncInfo, MailSyncStateManager.SyncMode.MODE_NONE);
                        if (resultCode.isSuccess()) {
                            callback.onSenderListLoaded(result, false);
                        } else {
                            callback.onSenderListLoadingFailed(resultCode);
                        }
                    }
                }).executeTask();
    }

    /**
     * Foreground sync: mode notifications are sent and the caller's callback receives the result.
     */
    public void syncSenderList(@NonNull final SyncInfo info, final boolean moveToNextRange,
            final SenderListServiceCallback callback) {
        syncSenderListInternal(info, moveToNextRange, false, callback);
    }

    /**
     * Background sync with no caller waiting: mode notifications are skipped and the EMPTY
     * callback absorbs the result, so success reaches the UI only through the widget broadcast and
     * the posted refresh event.
     */
    public void syncSenderListFromExternal(@NonNull final SyncInfo info, final boolean moveToNextRange) {
        syncSenderListInternal(info, moveToNextRange, true, SenderListServiceCallback.EMPTY);
    }

    public void syncSenderListInternal(@NonNull final SyncInfo syncInfo, final boolean moveToNextRange,
            final boolean external, final SenderListServiceCallback callback) {
        // Skipping this for external syncs keeps their SYNCHRONIZING, DONE and NONE notifications
        // out of the sync state; the matching check in the listener keeps the pairs balanced.
        if (!external) {
            notifySyncModeChanged(syncInfo, MailSyncStateManager.SyncMode.MODE_SYNCHRONIZING);
        }

        // The task is gated on network, storage and pending command preconditions before it talks
        // to the remote store.
        new SyncSendersTask(syncInfo, moveToNextRange, senderListRemoteStore, senderListLocalStore,
                mailFolderRemoteStore, mailFolderLocalStore, accountService)
                .addPrecondition(MailTaskPreconditionChecker.MailTaskPrecondition.PRECONDITION_NETWORK)
                .addPrecondition(MailTaskPreconditionChecker.MailTaskPrecondition.PRECONDITION_STORAGE)
                .addPrecondition(MailTaskPreconditionChecker.MailTaskPrecondition.PRECONDITION_PENDING_COMMANDS)
                .setOnTaskResultListener(new MailTask.OnTaskResultListener<MailSyncSenderData>() {
                    @Override
                    public void onTaskResult(int taskId, MailResultCode resultCode, MailSyncSenderData result) {
                        if (!external) {
                            notifySyncModeChanged(syncInfo, MailSyncStateManager.SyncMode.MODE_SYNCHRONIZING_DONE);
                            notifySyncModeChanged(syncInfo, MailSyncStateManager.SyncMode.MODE_NONE);
                        }

                        // On success the callback, the widget broadcast and, for external syncs,
                        // the refresh event are issued in that order; on failure only the callback
                        // hears of it.
                        if (resultCode.isSuccess()) {
                            callback.onSenderListLoaded(result, false);
                            //위젯에 수신 이벤트 전송, 동기화가 끝났을 때.
                            UIUtils.sendBroadcast(MailAppWidgetConstant.ACTION_SYNCHRONIZED);

                            // External syncs have no real callback, so this event, carrying the
                            // folder SN from syncInfo and false, is the only notice the mail list
                            // receives.
                            if (external) {
                                UIEventDispatcher.getInstance()
                                        .post(new MailListEvent.RefreshIfMatchedEvent(syncInfo.getFolderSN(), false));
                            }
                        } else {
                            callback.onSenderListLoadingFailed(resultCode);
                        }
                    }
                }).setSuccessRunnable(new Runnable() {
            @Override
            public void run() {
                MailSendService.retryAllPendingMails(ContextProvider.getApplication());
            }
        }).executeTask();
    }

    /**
     * Works on a copy so the caller's SyncInfo is not reset. The copy is reset, marked remotely
     * synced and synced with moveToNextRange true; the list the caller then receives comes from a
     * local reload, not from the sync result.
     */
    public void resyncRecentSenderList(@NonNull final SyncInfo syncInfo, final SenderListServiceCallback callback) {
        final SyncInfo info = syncInfo.copy();
        info.reset();
        info.setRemotelySynced(true);

        // Only a successful sync continues to the local reload. A failed sync is passed on to
        // callback.
        syncSenderList(info, true, new SenderListServiceCallback() {
            @Override
            public void onSenderListLoaded(MailSyncSenderData result, boolean fromLocal) {
                // The sync result is dropped; the reload uses the caller's original syncInfo, not
                // the reset copy, with moveToNextRange false.
                loadSenderList(syncInfo, false, callback);
            }

            @Override
            public void onSenderListLoadingFailed(MailResultCode resultCode) {
                callback.onSenderListLoadingFailed(resultCode);
            }
        });
    }

    /**
     * Same two-phase shape as loadAndSyncSenderList, but for the mail of one sender address and
     * returning a Cursor. The local cursor is delivered with fromLocal true before the remote sync
     * starts.
     */
    public void loadAndSyncSenderMailList(@NonNull final String specificAddress, @NonNull final SyncInfo syncInfo,
            final boolean moveToNextRange, final MailListServiceCallback callback) {
        notifySyncModeChanged(syncInfo, MailSyncStateManager.SyncMode.MODE_LOCAL_LOADING);

        new LoadLocalSenderMailListTask(this.senderListLocalStore, this.attachmentLocalStore, specificAddress,
                syncInfo, moveToNextRange)
                .setOnTaskResultListener(new MailTask.OnTaskResultListener<MailSyncCursorData>() {
                    @Override
                    public void onTaskResult(int taskId, MailResultCode resultCode, MailSyncCursorData result) {
                        notifySyncModeChanged(syncInfo, MailSyncStateManager.SyncMode.MODE_LOCAL_LOADING_DONE);
                        if (resultCode.isSuccess()) {
                            // Reports result.syncInfo from the task, yet the sync that follows is
                            // started with the syncInfo passed into this method.
                            callback.onSenderMailListLoaded(result.cursor, result.syncInfo, specificAddress,
                                    result.unreadCount, true, moveToNextRange);
                            syncSenderMailList(specificAddress, syncInfo, moveToNextRange, callback);
                        } else {
                            notifySyncModeChanged(syncInfo, MailSyncStateManager.SyncMode.MODE_NONE);
                            callback.onSenderMailListLoadingFailed(resultCode, syncInfo, specificAddress);
                        }
                    }
                }).executeTask();
    }

    /**
     * Local read only: both DONE and NONE are sent at once and the cursor is reported with
     * fromLocal false.
     */
    public void loadSenderMailList(@NonNull final String specificAddress, @NonNull final SyncInfo syncInfo,
            final boolean moveToNextRange, final MailListServiceCallback callback) {
        notifySyncModeChanged(syncInfo, MailSyncStateManager.SyncMode.MODE_LOCAL_LOADING);

        new LoadLocalSenderMailListTask(this.senderListLocalStore, this.attachmentLocalStore, specificAddress,
                syncInfo, moveToNextRange)
                .setOnTaskResultListener(new MailTask.OnTaskResultListener<MailSyncCursorData>() {
                    @Override
                    public void onTaskResult(int taskId, MailResultCode resultCode, MailSyncCursorData result) {
                        notifySyncModeChanged(syncInfo, MailSyncStateManager.SyncMode.MODE_LOCAL_LOADING_DONE);
                        notifySyncModeChanged(syncInfo, MailSyncStateManager.SyncMode.MODE_NONE);
                        if (resultCode.isSuccess()) {
                            callback.onSenderMailListLoaded(result.cursor, result.syncInfo, specificAddress,
                                    result.unreadCount, false, moveToNextRange);
                        } else {
                            callback.onSenderMailListLoadingFailed(resultCode, syncInfo, specificAddress);
                        }
                    }
                }).executeTask();
    }

    /**
     * Unlike the sender list sync there is no external variant, so MODE_SYNCHRONIZING is always
     * sent. The false argument to the task differs from the true the searched variant passes.
     */
    public void syncSenderMailList(@NonNull final String specificAddress, @NonNull final SyncInfo syncInfo,
            final boolean moveToNextRange, final MailListServiceCallback callback) {
        notifySyncModeChanged(syncInfo, MailSyncStateManager.SyncMode.MODE_SYNCHRONIZING);

        new SyncSenderMailListTask(this.senderListLocalStore, this.mailListRemoteStore, this.attachmentLocalStore,
                specificAddress, false, syncInfo, moveToNextRange)
                        .addPrecondition(MailTaskPreconditionChecker.MailTaskPrecondition.PRECONDITION_NETWORK)
                        .addPrecondition(MailTaskPreconditionChecker.MailTaskPrecondition.PRECONDITION_STORAGE)
                        .addPrecondition(MailTaskPreconditionChecker.MailTaskPrecondition.PRECONDITION_PENDING_COMMANDS)
                        .setOnTaskResultListener(new MailTask.OnTaskResultListener<MailSyncCursorData>() {
                            @Override
                            public void onTaskResult(int taskId, MailResultCode resultCode, MailSyncCursorData result) {
                                // DONE and NONE are sent before the result is checked, so the mode
                                // returns to none on success and failure alike.
                                notifySyncModeChanged(syncInfo, MailSyncStateManager.SyncMode.MODE_SYNCHRONIZING_DONE);
                                notifySyncModeChanged(syncInfo, MailSyncStateManager.SyncMode.MODE_NONE);

                                // The cursor is handed to the callback, which then owns it; resync
                                // callbacks close it.
                                if (resultCode.isSuccess()) {
                                    callback.onSenderMailListLoaded(result.cursor, result.syncInfo, specificAddress,
                                            result.unreadCount, false, moveToNextRange);

                                    //위젯에 수신 이벤트 전송, 동기화가 끝났을 때.
                                    UIUtils.sendBroadcast(MailAppWidgetConstant.ACTION_SYNCHRONIZED);
                                } else {
                                    callback.onSenderMailListLoadingFailed(resultCode, syncInfo, specificAddress);
                                }
                            }
                        }).setSuccessRunnable(new Runnable() {
                            @Override
                            public void run() {
                                MailSendService.retryAllPendingMails(ContextProvider.getApplication());
                            }
                        }).executeTask();
    }

    /**
     * Mirrors resyncRecentSenderList for one sender, with a reset copy, a forced-range sync and
     * then a local reload. Each cursor the sync returns is closed here, so only the reload's
     * cursor reaches the caller.
     */
    public void resyncRecentSenderMailList(@NonNull final String senderAddress, @NonNull final SyncInfo syncInfo,
            final MailListServiceCallback callback) {
        final SyncInfo info = syncInfo.copy();
        info.reset();
        info.setRemotelySynced(true);

        syncSenderMailList(senderAddress, info, true, new MailListServiceCallback() {
            @Override
            public void onSenderMailListLoaded(Cursor cursor, SyncInfo syncInfo, String senderAddress, int unreadCount,
                    boolean fromLocal, boolean moveToNextSize) {
                // The sync cursor is never handed on, so it must be closed here or it would stay
                // open.
                MailDBUtil.closeSilently(cursor);
                // Inside this method syncInfo and senderAddress are the callback's own parameters,
                // so the reload uses the SyncInfo returned by the sync task rather than the
                // caller's original.
                loadSenderMailList(senderAddress, syncInfo, false, callback);
            }

            @Override
            public void onSenderMailListLoadingFailed(MailResultCode resultCode, SyncInfo failedSyncInfo,
                    String failedAddress) {
                // Here syncInfo and senderAddress refer to the outer parameters, so a failure
                // reports the caller's original SyncInfo, not the reset copy passed to the sync.
                callback.onSenderMailListLoadingFailed(resultCode, syncInfo, senderAddress);
            }
        });
    }

    /**
     * Search counterpart of loadAndSyncSenderMailList: a local search, then a remote search sync.
     * The local result is reported with the syncInfo passed in, not a SyncInfo taken from the task
     * result.
     */
    public void searchAndSyncSenderMailList(@NonNull final String specificAddress, @NonNull final SyncInfo syncInfo,
            final boolean moveToNextRange, final MailListServiceCallback callback) {
        notifySyncModeChanged(syncInfo, MailSyncStateManager.SyncMode.MODE_LOCAL_LOADING);

        new SearchLocalSenderMailListTask(this.senderListLocalStore, this.attachmentLocalStore, specificAddress,
                syncInfo, moveToNextRange)
                .setOnTaskResultListener(new MailTask.OnTaskResultListener<MailSyncCursorData>() {
                    @Override
                    public void onTaskResult(int taskId, MailResultCode resultCode, MailSyncCursorData result) {
                        notifySyncModeChanged(syncInfo, MailSyncStateManager.SyncMode.MODE_LOCAL_LOADING_DONE);
                        if (resultCode.isSuccess()) {
                            // fromLocal is true here; the remote search that follows reports
                            // false.
                            callback.onSenderMailListLoaded(result.cursor, syncInfo, specificAddress, result.unreadCount,
                                    true, moveToNextRange);
                            syncSenderSearchedMailList(specificAddress, syncInfo, moveToNextRange, callback);
                        } else {
                            notifySyncModeChanged(syncInfo, MailSyncStateManager.SyncMode.MODE_NONE);
                            callback.onSenderMailListLoadingFailed(resultCode, syncInfo, specificAddress);
                        }
                    }
                }).executeTask();
    }

    /**
     * Local search only; both mode notifications are sent at once and the cursor is reported with
     * fromLocal false.
     */
    public void searchSenderMailList(@NonNull final String specificAddress, @NonNull final SyncInfo syncInfo,
            final boolean moveToNextRange, final MailListServiceCallback callback) {
        notifySyncModeChanged(syncInfo, MailSyncStateManager.SyncMode.MODE_LOCAL_LOADING);

        new SearchLocalSenderMailListTask(this.senderListLocalStore, this.attachmentLocalStore, specificAddress,
                syncInfo, moveToNextRange)
                .setOnTaskResultListener(new MailTask.OnTaskResultListener<MailSyncCursorData>() {
                    @Override
                    public void onTaskResult(int taskId, MailResultCode resultCode, MailSyncCursorData result) {
                        notifySyncModeChanged(syncInfo, MailSyncStateManager.SyncMode.MODE_LOCAL_LOADING_DONE);
                        notifySyncModeChanged(syncInfo, MailSyncStateManager.SyncMode.MODE_NONE);
                        if (resultCode.isSuccess()) {
                            callback.onSenderMailListLoaded(result.cursor, syncInfo, specificAddress, result.unreadCount,
                                    false, moveToNextRange);
                        } else {
                            callback.onSenderMailListLoadingFailed(resultCode, syncInfo, specificAddress);
                        }
                    }
                }).executeTask();
    }

    /**
     * Gated only on network and storage, without the pending command precondition the other syncs
     * add. No widget broadcast is sent, but pending mail is still retried on success.
     */
    public void syncSenderSearchedMailList(@NonNull final String specificAddress, @NonNull final SyncInfo syncInfo,
            final boolean moveToNextRange, final MailListServiceCallback callback) {
        notifySyncModeChanged(syncInfo, MailSyncStateManager.SyncMode.MODE_SYNCHRONIZING);

        new SearchRemoteSenderMailListTask(this.senderListLocalStore, this.mailListRemoteStore, this.attachmentLocalStore,
                specificAddress, true, syncInfo, moveToNextRange)
                .addPrecondition(MailTaskPreconditionChecker.MailTaskPrecondition.PRECONDITION_NETWORK)
                .addPrecondition(MailTaskPreconditionChecker.MailTaskPrecondition.PRECONDITION_STORAGE)
                .setOnTaskResultListener(new MailTask.OnTaskResultListener<MailSyncCursorData>() {
                    @Override
                    public void onTaskResult(int taskId, MailResultCode resultCode, MailSyncCursorData result) {
                        notifySyncModeChanged(syncInfo, MailSyncStateManager.SyncMode.MODE_SYNCHRONIZING_DONE);
                        notifySyncModeChanged(syncInfo, MailSyncStateManager.SyncMode.MODE_NONE);
                        if (resultCode.isSuccess()) {
                            // Reports result.syncInfo from the task, unlike the local search
                            // methods, which echo the syncInfo passed in.
                            callback.onSenderMailListLoaded(result.cursor, result.syncInfo, specificAddress,
                                    result.unreadCount, false, moveToNextRange);
                        } else {
                            callback.onSenderMailListLoadingFailed(resultCode, syncInfo, specificAddress);
                        }
                    }
                }).setSuccessRunnable(new Runnable() {
            @Override
            public void run() {
                MailSendService.retryAllPendingMails(ContextProvider.getApplication());
            }
        }).executeTask();
    }

    /**
     * Same shape as resyncRecentSenderMailList but with the search tasks: a remote search on a
     * reset copy, then a local search for the final cursor.
     */
    public void resyncRecentSenderSearchedMailList(@NonNull final String specificAddress,
            @NonNull final SyncInfo syncInfo, final MailListServiceCallback callback) {
        final SyncInfo info = syncInfo.copy();
        info.reset();
        info.setRemotelySynced(true);

        syncSenderSearchedMailList(specificAddress, info, true, new MailListServiceCallback() {
            @Override
            public void onSenderMailListLoaded(Cursor cursor, SyncInfo syncInfo, String senderAddress, int unreadCount,
                    boolean fromLocal, boolean moveToNextSize) {
                // Closed because only the local search cursor that follows reaches the caller.
                MailDBUtil.closeSilently(cursor);
                // syncInfo here is the callback parameter, the SyncInfo the remote search
                // returned, not the caller's original.
                searchSenderMailList(senderAddress, syncInfo, false, callback);
            }

            @Override
            public void onSenderMailListLoadingFailed(MailResultCode resultCode, SyncInfo failedSyncInfo,
                    String failedAddress) {
                // Uses the outer syncInfo and specificAddress, so the caller gets back its own
                // arguments, not the reset copy.
                callback.onSenderMailListLoadingFailed(resultCode, syncInfo, specificAddress);
            }
        });
    }

    /**
     * Remote first, then local: the local update runs only after the server reports success, and
     * the caller's callback receives the local outcome. A remote failure is passed straight
     * through and local data is left unchanged.
     */
    public void setReadStatusAndSync(final int folderSN, @NonNull final Set<String> senders, final boolean read,
            final SenderListServiceCallback callback) {
        setRemoteReadStatus(folderSN, senders, read, new SenderListServiceCallback() {
            @Override
            public void onSetReadStatusDone(int taskId, Set<String> senderAddressSet, boolean read) {
                // Uses the sender set handed back by the remote step, which is the same set the
                // caller passed in.
                setLocalReadStatus(folderSN, senderAddressSet, read, callback);
            }

            @Override
            public void onSetReadStatusFailed(int taskId, MailResultCode resultCode, Set<String> senderAddressSet,
                    boolean read) {
                callback.onSetReadStatusFailed(taskId, resultCode, senderAddressSet, read);
            }
        });
    }

    /**
     * Remote delete first; on success the same senders are deleted locally. The count the caller
     * sees comes from the local task; the remote deletedCount is not passed on.
     */
    public void deleteAndSync(final int fromFolderSN, @NonNull final Set<String> senders,
            final SenderListServiceCallback callback) {
        deleteRemoteSenders(fromFolderSN, senders, new SenderListServiceCallback() {
            @Override
            public void onDeleteDone(int taskId, Set<String> senderAddressSet, int deletedCount) {
                deleteLocalSenders(fromFolderSN, senderAddressSet, callback);
            }

            @Override
            public void onDeleteFailed(int taskId, MailResultCode resultCode, Set<String> senderAddressSet,
                    int failedCount) {
                callback.onDeleteFailed(taskId, resultCode, senderAddressSet, failedCount);
            }
        });
    }

    /**
     * deleteCallback makes a move report as a delete, so callers can run a delete as a move into
     * another folder and still receive onDeleteDone or onDeleteFailed.
     */
    public void moveAndSync(final int fromFolderSN, @NonNull final Set<String> senders, final int toFolderSN,
            final boolean deleteCallback, final SenderListServiceCallback callback) {
        moveRemoteSenders(fromFolderSN, senders, toFolderSN, new SenderListServiceCallback() {
            @Override
            public void onMoveDone(int taskId, Set<String> senderAddressSet, int destFolderSN, int movedCount) {
                moveLocalSenders(fromFolderSN, senderAddressSet, toFolderSN, deleteCallback, callback);
            }

            @Override
            public void onMoveFailed(int taskId, MailResultCode resultCode, Set<String> senderAddressSet,
                    int destFolderSN, int failedCount) {
                // A failed remote move is reported with a count of 0 instead of the failedCount
                // the remote step gave.
                if (deleteCallback) {
                    callback.onDeleteFailed(taskId, resultCode, senderAddressSet, 0);
                } else {
                    callback.onMoveFailed(taskId, resultCode, senderAddressSet, destFolderSN, 0);
                }
            }
        });
    }

    /**
     * Builds two count updaters for folderSN and the sender set, one for sender group counts and
     * one for conversation counts, and hands both to the local read status task.
     */
    private void setLocalReadStatus(int folderSN, @NonNull final Set<String> senderAddressSet, final boolean read,
            final SenderListServiceCallback callback) {
        NLog.d("MailSync", "[REQ-LOCAL-SETREAD] : FolderSN : " + folderSN + " Read : " + read + " Sender count : "
                + senderAddressSet.size());

        SenderCountUpdaterForGroups senderCountUpdater = new SenderCountUpdaterForGroups(this.senderListLocalStore,
                folderSN, senderAddressSet);
        MailCountUpdatable conversationCountUpdater = ConversationCountUpdaterFactory
                .getUpdaterForSenders(folderSN, senderAddressSet, this.conversationLocalStore, this.mailListLocalStore);

        new SetLocalSenderReadStatusTask(this.mailListLocalStore, folderSN, senderAddressSet, read, senderCountUpdater,
                conversationCountUpdater).setOnTaskResultListener(new MailTask.OnTaskResultListener<Void>() {
                    @Override
                    public void onTaskResult(int taskId, MailResultCode resultCode, Void result) {
                        // Reports the same sender set and read flag back in both branches, so the
                        // callback can match the outcome to its request.
                        if (resultCode.isSuccess()) {
                            NLog.d("MailSync", "[REQ-LOCAL-SETREAD] : SUCCESS");
                            callback.onSetReadStatusDone(taskId, senderAddressSet, read);
                        } else {
                            NLog.d("MailSync", "[REQ-LOCAL-SETREAD] : FAILED : " + resultCode);
                            callback.onSetReadStatusFailed(taskId, resultCode, senderAddressSet, read);
                        }
                    }
                }).executeTask();
    }

    /**
     * Marks every mail from the given senders read or unread on the server; only the network
     * precondition is required.
     */
    private void setRemoteReadStatus(int folderSN, @NonNull final Set<String> senderAddressSet, final boolean read,
            final SenderListServiceCallback callback) {
        NLog.d("MailSync", "[REQ-REMOTE-SETREAD] : FolderSN : " + folderSN + " Read : " + read + " Sender count : "
                + senderAddressSet.size());

        new SetRemoteSenderReadStatusTask(this.senderListRemoteStore, this.mailFolderRemoteStore,
                this.mailFolderLocalStore, folderSN, senderAddressSet, read, accountService)
                        .addPrecondition(MailTaskPreconditionChecker.MailTaskPrecondition.PRECONDITION_NETWORK)
                        .setOnTaskResultListener(new MailTask.OnTaskResultListener<Result>() {
                            @Override
                            public void onTaskResult(int taskId, MailResultCode resultCode, Result result) {
                                // result is consulted only after the task code reports success. If
                                // the task succeeds but the Result does not, the failure callback
                                // still gets the task's own code.
                                if (resultCode.isSuccess() && result.isSuccess()) {
                                    NLog.d("MailSync", "[RES-REMOTE-SETREAD] : SUCCESS");
                                    callback.onSetReadStatusDone(taskId, senderAddressSet, read);
                                } else {
                                    NLog.d("MailSync", "[RES-REMOTE-SETREAD] : FAILED : " + resultCode);
                                    callback.onSetReadStatusFailed(taskId, resultCode, senderAddressSet, read);
                                }
                            }
                        }).executeTask();
    }

    /**
     * Local delete with count updaters built for the source folder. It is not logged and has no
     * preconditions, since it touches only local data.
     */
    private void deleteLocalSenders(int fromFolderSN, @NonNull final Set<String> senderAddressSet,
            final SenderListServiceCallback callback) {
        SenderCountUpdaterForGroups senderCountUpdater = new SenderCountUpdaterForGroups(this.senderListLocalStore,
                fromFolderSN, senderAddressSet);
        MailCountUpdatable conversationCountUpdater = ConversationCountUpdaterFactory
                .getUpdaterForSenders(fromFolderSN, senderAddressSet, this.conversationLocalStore,
                        this.mailListLocalStore);

        MailTask deleteLocalSenderMailTask = new DeleteLocalSenderMailTask(this.mailListLocalStore,
                this.senderListLocalStore, fromFolderSN, senderAddressSet, senderCountUpdater,
                conversationCountUpdater);

        deleteLocalSenderMailTask.setOnTaskResultListener(new MailTask.OnTaskResultListener<Integer>() {
            @Override
            public void onTaskResult(int taskId, MailResultCode resultCode, Integer deletedCount) {
                if (resultCode.isSuccess()) {
                    // deletedCount is the value the local task returns and reaches the caller
                    // unchanged.
                    callback.onDeleteDone(taskId, senderAddressSet, deletedCount);
                } else {
                    // Failures always report a count of 0.
                    callback.onDeleteFailed(taskId, resultCode, senderAddressSet, 0);
                }
            }
        }).executeTask();
    }

    /**
     * The remote delete task is built with the local sender store, the folder SN and the sender
     * set, and only the network precondition is added.
     */
    private void deleteRemoteSenders(int fromFolderSN, @NonNull final Set<String> senderAddressSet,
            final SenderListServiceCallback callback) {
        NLog.d("MailSync", "[REQ-REMOTE-DELETE] : FolderSN : " + fromFolderSN + " Sender count : "
                + senderAddressSet.size());

        MailTask deleteRemoteSenderMailTask = new DeleteRemoteSenderMailTask(this.senderListLocalStore, fromFolderSN,
                senderAddressSet);
        deleteRemoteSenderMailTask
                .addPrecondition(MailTaskPreconditionChecker.MailTaskPrecondition.PRECONDITION_NETWORK)
                .setOnTaskResultListener(new MailTask.OnTaskResultListener<Integer>() {
                    @Override
                    public void onTaskResult(int taskId, MailResultCode resultCode, Integer deleteCount) {
                        if (resultCode.isSuccess()) {
                            NLog.d("MailSync", "[REQ-REMOTE-DELETE] : SUCCESS");
                            callback.onDeleteDone(taskId, senderAddressSet, deleteCount);
                        } else {
                            NLog.d("MailSync", "[REQ-REMOTE-DELETE] : FAILED : " + resultCode);
                            callback.onDeleteFailed(taskId, resultCode, senderAddressSet, 0);
                        }
                    }
                }).executeTask();
    }

    /**
     * Applies a move locally with count updaters built for the source folder. deleteCallback
     * chooses whether success and failure are reported through the delete or the move callbacks.
     */
    private void moveLocalSenders(final int fromFolderSN, @NonNull final Set<String> senderAddresses,
            final int toFolderSN,
            final boolean deleteCallback, final SenderListServiceCallback callback) {
        NLog.d("MailSync", "[REQ-LOCAL-MOVE] : FolderSN : " + fromFolderSN + " DestFolderSN : " + toFolderSN
                + " Sender count : " + senderAddresses.size());

        SenderCountUpdaterForGroups senderCountUpdater = new SenderCountUpdaterForGroups(this.senderListLocalStore,
                fromFolderSN, senderAddresses);
        MailCountUpdatable conversationCountUpdater = ConversationCountUpdaterFactory
                .getUpdaterForSenders(fromFolderSN, senderAddresses, this.conversationLocalStore,
                        this.mailListLocalStore);

        new MoveLocalSenderMailTask(this.mailListLocalStore, this.senderListLocalStore, fromFolderSN, toFolderSN,
                senderAddresses, senderCountUpdater, conversationCountUpdater)
                .setOnTaskResultListener(new MailTask.OnTaskResultListener<Integer>() {
                    @Override
                    public void onTaskResult(int taskId, MailResultCode resultCode, Integer movedCount) {
                        if (resultCode.isSuccess()) {
                            NLog.d("MailSync", "[REQ-LOCAL-MOVE] : SUCCESS");
                            // A move standing in for a delete reports its moved count as the
                            // deleted count.
                            if (deleteCallback) {
                                callback.onDeleteDone(taskId, senderAddresses, movedCount);
                            } else {
                                callback.onMoveDone(taskId, senderAddresses, toFolderSN, movedCount);
                            }
                        } else {
                            NLog.d("MailSync", "[REQ-LOCAL-MOVE] : FAILED : " + resultCode);

                            if (deleteCallback) {
                                callback.onDeleteFailed(taskId, resultCode, senderAddresses, 0);
                            } else {
                                callback.onMoveFailed(taskId, resultCode, senderAddresses, toFolderSN, 0);
                            }
                        }
                    }
                }).executeTask();
    }

    /**
     * Always reports through the move callbacks; moveAndSync converts them to delete callbacks
     * when asked. Failures report a count of 0.
     */
    private void moveRemoteSenders(int fromFolderSN, @NonNull final Set<String> senderAddressSet, final int toFolderSN,
            final SenderListServiceCallback callback) {
        NLog.d("MailSync", "[REQ-REMOTE-MOVE] : FolderSN : " + fromFolderSN + " DestFolderSN : " + toFolderSN
                + " Sender count : " + senderAddressSet.size());

        MailTask moveSenderMailTask = new MoveRemoteSenderMailTask(this.senderListLocalStore, this.mailFolderRemoteStore,
                this.mailFolderLocalStore, fromFolderSN, toFolderSN, senderAddressSet, this.accountService);

        moveSenderMailTask.addPrecondition(MailTaskPreconditionChecker.MailTaskPrecondition.PRECONDITION_NETWORK)
                .setOnTaskResultListener(new MailTask.OnTaskResultListener<Integer>() {
                    @Override
                    public void onTaskResult(int taskId, MailResultCode resultCode, Integer movedCount) {
                        if (resultCode.isSuccess()) {
                            NLog.d("MailSync", "[REQ-REMOTE-MOVE] : SUCCESS");
                            callback.onMoveDone(taskId, senderAddressSet, toFolderSN, movedCount);
                        } else {
                            NLog.d("MailSync", "[REQ-REMOTE-MOVE] : FAILED : " + resultCode);
                            callback.onMoveFailed(taskId, resultCode, senderAddressSet, toFolderSN, 0);
                        }
                    }
                }).executeTask();
    }
}
