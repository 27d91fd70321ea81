/*
 * Coordinates the read-status screens by building background tasks and wiring each task's result
 * to a ReadStatusServiceCallback. The tasks cover local loading, remote sync, detail loading and
 * mail retrieval. Along the way the service reports sync-mode changes for the given SyncInfo.
 * loadAndSyncReadStatusList chains a local load into a remote sync, so a caller first gets cached
 * rows and later a refreshed cursor. Remote tasks register preconditions before running: network
 * for all of them, plus storage and pending commands for list sync. The four stores passed in are
 * shared by the tasks this service creates.
 */
package com.nhn.pwe.android.mail.core.list.receipt.item.service;

import android.database.Cursor;
import android.support.annotation.NonNull;

import com.nhn.pwe.android.mail.core.common.base.MailBaseService;
import com.nhn.pwe.android.mail.core.common.base.MailSyncStateManager;
import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.base.MailTaskPreconditionChecker;
import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;
import com.nhn.pwe.android.mail.core.common.database.util.MailDBUtil;
import com.nhn.pwe.android.mail.core.common.model.Result;
import com.nhn.pwe.android.mail.core.common.service.send.MailSendService;
import com.nhn.pwe.android.mail.core.common.service.sync.SyncInfo;
import com.nhn.pwe.android.mail.core.list.attach.store.AttachmentLocalStore;
import com.nhn.pwe.android.mail.core.list.mail.model.MailSyncCursorData;
import com.nhn.pwe.android.mail.core.list.mail.store.MailListLocalStore;
import com.nhn.pwe.android.mail.core.list.mail.store.MailListRemoteStore;
import com.nhn.pwe.android.mail.core.list.receipt.group.service.LoadReadStatusDetailTask;
import com.nhn.pwe.android.mail.core.list.receipt.group.service.RetrieveMailFromRecipientTask;
import com.nhn.pwe.android.mail.core.list.receipt.group.service.RetrieveMailTask;
import com.nhn.pwe.android.mail.core.list.receipt.group.store.ReadStatusDetailData;
import com.nhn.pwe.android.mail.core.list.receipt.group.store.ReadStatusDetailModel;
import com.nhn.pwe.android.mail.core.list.receipt.item.store.ReadStatusRemoteStore;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;

import java.util.Collections;
import java.util.List;

public class ReadStatusService extends MailBaseService {
    private MailListLocalStore listLocalStore;
    private MailListRemoteStore listRemoteStore;
    private ReadStatusRemoteStore readStatusRemoteStore;
    /**
     * Used only when building the sync task, which hands it to its synchronizer.
     */
    private AttachmentLocalStore attachmentLocalStore;

    public ReadStatusService(MailListLocalStore listLocalStore,
                             MailListRemoteStore listRemoteStore,
                             ReadStatusRemoteStore readStatusRemoteStore,
                             AttachmentLocalStore attachmentLocalStore) {
        this.listLocalStore = listLocalStore;
        this.listRemoteStore = listRemoteStore;
        this.readStatusRemoteStore = readStatusRemoteStore;
        this.attachmentLocalStore = attachmentLocalStore;
    }

    /**
     * 로컬 DB 로딩 후 동기화
     */
    public void loadAndSyncReadStatusList(@NonNull final SyncInfo syncInfo, final boolean moveToNextRange,
                                          final ReadStatusServiceCallback callback) {
        // The mode goes to LOCAL_LOADING before the task starts and to LOCAL_LOADING_DONE as soon
        // as any result arrives, success or failure.
        notifySyncModeChanged(syncInfo, MailSyncStateManager.SyncMode.MODE_LOCAL_LOADING);

        LoadReadStatusListTask loadLocalTask = new LoadReadStatusListTask(syncInfo, moveToNextRange, listLocalStore);
        loadLocalTask.setOnTaskResultListener(new MailTask.OnTaskResultListener<MailSyncCursorData>() {
            @Override
            public void onTaskResult(int returnCode, MailResultCode resultCode, MailSyncCursorData result) {
                notifySyncModeChanged(syncInfo, MailSyncStateManager.SyncMode.MODE_LOCAL_LOADING_DONE);

                if (resultCode.isSuccess()) {
                    // Local rows are delivered first with the flag true. The remote sync then
                    // starts with the caller's original syncInfo and the same moveToNextRange. If
                    // it succeeds, a second cursor arrives through the same callback with the flag
                    // false.
                    callback.onReadStatusListLoaded(result.cursor, result.syncInfo, true);
                    syncReadStatusList(syncInfo, moveToNextRange, callback);
                } else {
                    // On failure the mode falls back to NONE and no remote sync is attempted, so
                    // the callback gets one failure and nothing more.
                    notifySyncModeChanged(syncInfo, MailSyncStateManager.SyncMode.MODE_NONE);

                    callback.onReadStatusListLoadFailed(resultCode, syncInfo);
                }
            }
        });
        loadLocalTask.executeTask();
    }

    /**
     * 로컬 DB 로딩만
     */
    public void loadReadStatusList(@NonNull final SyncInfo syncInfo, final boolean moveToNextRange,
                                   final ReadStatusServiceCallback callback) {
        notifySyncModeChanged(syncInfo, MailSyncStateManager.SyncMode.MODE_LOCAL_LOADING);

        LoadReadStatusListTask loadLocalTask = new LoadReadStatusListTask(syncInfo, moveToNextRange, listLocalStore);
        loadLocalTask.setOnTaskResultListener(new MailTask.OnTaskResultListener<MailSyncCursorData>() {
            @Override
            public void onTaskResult(int returnCode, MailResultCode resultCode, MailSyncCursorData result) {
                notifySyncModeChanged(syncInfo, MailSyncStateManager.SyncMode.MODE_LOCAL_LOADING_DONE);

                if (resultCode.isSuccess()) {
                    // Same flow as loadAndSyncReadStatusList, but it stops after the local cursor
                    // and passes the flag as false.
                    callback.onReadStatusListLoaded(result.cursor, result.syncInfo, false);
                } else {
                    notifySyncModeChanged(syncInfo, MailSyncStateManager.SyncMode.MODE_NONE);

                    callback.onReadStatusListLoadFailed(resultCode, syncInfo);
                }
            }
        });
        loadLocalTask.executeTask();
    }

    /**
     * 리스트 새로고침 -> 새로운 MailData 로 DB 업데이트 및 DB로컬쿼리 로딩
     */
    public void syncReadStatusList(@NonNull final SyncInfo syncInfo, final boolean moveToNextRange,
                                   final ReadStatusServiceCallback callback) {
        notifySyncModeChanged(syncInfo, MailSyncStateManager.SyncMode.MODE_SYNCHRONIZING);

        SyncReadStatusListTask syncRemoteTask = new SyncReadStatusListTask(syncInfo, moveToNextRange,
                listLocalStore, listRemoteStore, readStatusRemoteStore, attachmentLocalStore);
        // Unlike local loading, remote sync depends on the network, free storage and the
        // pending-command queue, so each is registered as a precondition.
        syncRemoteTask.addPrecondition(MailTaskPreconditionChecker.MailTaskPrecondition.PRECONDITION_NETWORK);
        syncRemoteTask.addPrecondition(MailTaskPreconditionChecker.MailTaskPrecondition.PRECONDITION_STORAGE);
        syncRemoteTask.addPrecondition(MailTaskPreconditionChecker.MailTaskPrecondition.PRECONDITION_PENDING_COMMANDS);

        syncRemoteTask.setOnTaskResultListener(new MailTask.OnTaskResultListener<MailSyncCursorData>() {
            @Override
            public void onTaskResult(int returnCode, MailResultCode resultCode, MailSyncCursorData result) {
                // DONE and then NONE are reported back to back on any result, so observers see the
                // sync finish even when it failed.
                notifySyncModeChanged(syncInfo, MailSyncStateManager.SyncMode.MODE_SYNCHRONIZING_DONE);
                notifySyncModeChanged(syncInfo, MailSyncStateManager.SyncMode.MODE_NONE);

                if (resultCode.isSuccess()) {
                    callback.onReadStatusListLoaded(result.cursor, result.syncInfo, false);
                } else {
                    callback.onReadStatusListLoadFailed(resultCode, syncInfo);
                }
            }
        });

        // After a successful sync, pending outgoing mails are retried through MailSendService with
        // the application context.
        syncRemoteTask.setSuccessRunnable(new Runnable() {
            @Override
            public void run() {
                MailSendService.retryAllPendingMails(ContextProvider.getApplication());
            }
        });

        syncRemoteTask.executeTask();
    }

    /**
     * 최근 목록 재동기화
     */
    public void resyncRecentReadStatusList(@NonNull final SyncInfo syncInfo, final ReadStatusServiceCallback callback) {
        // The reset copy, marked as remotely synced, is synced with moveToNextRange true. The
        // caller's syncInfo is passed to neither the reset nor the sync.
        SyncInfo tempSyncInfo = syncInfo.copy();
        tempSyncInfo.reset();
        tempSyncInfo.setRemotelySynced(true);

        syncReadStatusList(tempSyncInfo, true, new ReadStatusServiceCallback() {
            @Override
            public void onReadStatusListLoaded(Cursor cursor, SyncInfo resultSyncInfo, boolean fromRemote) {
                // The sync's own cursor is discarded. The cursor the caller actually receives
                // comes from a fresh local load with the original syncInfo and no range move, and
                // it arrives with the flag false.
                MailDBUtil.closeSilently(cursor); // unused cursor
                loadReadStatusList(syncInfo, false, callback);
            }

            @Override
            public void onReadStatusListLoadFailed(MailResultCode resultCode, SyncInfo failedSyncInfo) {
                // Failures are reported with the caller's syncInfo rather than the reset copy or
                // the one the sync returned.
                callback.onReadStatusListLoadFailed(resultCode, syncInfo);
            }
        });
    }

    /**
     * 수신확인 세부 리스트 로딩
     */
    public void loadRemoteReadStatusDetail(final int mailSN, final ReadStatusServiceCallback callback) {
        // Needs only the network. On success, the model's mailSN, basic mail data and recipient
        // list are unpacked into separate callback arguments.
        LoadReadStatusDetailTask loadDetailTask = new LoadReadStatusDetailTask(mailSN, listLocalStore, readStatusRemoteStore);
        loadDetailTask.addPrecondition(MailTaskPreconditionChecker.MailTaskPrecondition.PRECONDITION_NETWORK);
        loadDetailTask.setOnTaskResultListener(new MailTask.OnTaskResultListener<ReadStatusDetailModel>() {
            @Override
            public void onTaskResult(int returnCode, MailResultCode resultCode, ReadStatusDetailModel result) {
                if (resultCode.isSuccess()) {
                    callback.onReadStatusDetailLoaded(result.getMailSN(), result.getMailBasicData(),
                            result.getRecipientList());
                } else {
                    callback.onReadStatusDetailLoadFailed(resultCode, mailSN);
                }
            }
        });
        loadDetailTask.executeTask();
    }

    /**
     * (전체) 메일 회수 요청
     */
    public void retrieveMail(final int mailSN, final ReadStatusServiceCallback callback) {
        RetrieveMailTask retrieveMailTask = new RetrieveMailTask(mailSN, readStatusRemoteStore);
        retrieveMailTask.addPrecondition(MailTaskPreconditionChecker.MailTaskPrecondition.PRECONDITION_NETWORK);
        retrieveMailTask.setOnTaskResultListener(new MailTask.OnTaskResultListener<List<ReadStatusDetailData>>() {
            @Override
            public void onTaskResult(int returnCode, MailResultCode resultCode, List<ReadStatusDetailData> result) {
                // A null result becomes an empty list, so both callbacks receive a non-null list.
                List<ReadStatusDetailData> detailDatas = Collections.emptyList();
                if (result != null) {
                    detailDatas = result;
                }

                if (resultCode.isSuccess() ) {
                    callback.onRetrieveMail(mailSN, detailDatas);
                } else {
                    // On failure, any recipient list the task returned is still passed through.
                    callback.onRetrieveMailFailed(resultCode, mailSN, detailDatas);
                }
            }
        });
        retrieveMailTask.executeTask();
    }

    /**
     * (개별) 메일 회수 요청
     */
    public void retrieveMailFromRecipient(final int mailSN, final String recipient,
                                          final String recipientAddress, final ReadStatusServiceCallback callback) {
        // Both recipient and recipientAddress go to the task, but only recipientAddress is echoed
        // back to the callback.
        RetrieveMailFromRecipientTask retrieveMailTask = new RetrieveMailFromRecipientTask(mailSN, recipient,
                recipientAddress, readStatusRemoteStore);
        retrieveMailTask.addPrecondition(MailTaskPreconditionChecker.MailTaskPrecondition.PRECONDITION_NETWORK);
        retrieveMailTask.setOnTaskResultListener(new MailTask.OnTaskResultListener<Result>() {
            @Override
            public void onTaskResult(int returnCode, MailResultCode resultCode, Result result) {
                // The Result payload is not inspected; resultCode alone decides which callback
                // fires.
                if (resultCode.isSuccess() ) {
                    callback.onRetrieveMailFromRecipient(mailSN, recipientAddress);
                } else {
                    callback.onRetrieveMailFromRecipientFailed(resultCode, mailSN, recipientAddress);
                }
            }
        });
        retrieveMailTask.executeTask();
    }
}
