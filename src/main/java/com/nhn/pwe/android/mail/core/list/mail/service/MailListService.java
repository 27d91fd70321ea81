/*
 * Starts background tasks that load a mail list page from the local database, sync it with the
 * server, or change a sender's VIP flag, and reports each outcome through a
 * MailListServiceCallback. Around a load or sync it calls notifySyncModeChanged in order: a
 * working mode, then that mode's DONE, then NONE. loadAndSyncMailList chains the two kinds of
 * work: the local page is delivered first, and a server sync with the same SyncInfo then delivers
 * a second result. Sync tasks must meet network and storage preconditions, and the normal path
 * also requires the pending-commands precondition. On success they broadcast ACTION_SYNCHRONIZED,
 * and the normal path also retries pending mails.
 */
package com.nhn.pwe.android.mail.core.list.mail.service;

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
import com.nhn.pwe.android.mail.core.common.service.send.MailSendService;
import com.nhn.pwe.android.mail.core.common.service.sync.SyncInfo;
import com.nhn.pwe.android.mail.core.common.utils.UIUtils;
import com.nhn.pwe.android.mail.core.list.attach.store.AttachmentLocalStore;
import com.nhn.pwe.android.mail.core.list.mail.front.MailListEvent;
import com.nhn.pwe.android.mail.core.list.mail.model.LocalLoadingResult;
import com.nhn.pwe.android.mail.core.list.mail.model.MailSyncCursorData;
import com.nhn.pwe.android.mail.core.list.mail.store.MailListLocalStore;
import com.nhn.pwe.android.mail.core.list.mail.store.MailListRemoteStore;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;

public class MailListService extends MailBaseService {

    public static final int MAILLIST_THUMBNAIL = 1;
    public static final int READ_THUMBNAIL = 2;
    public static final int ATTACHLIST_THUMBNAIL = 3;

    private MailListLocalStore mailListLocalStore;
    private MailListRemoteStore mailListRemoteStore;
    private AttachmentLocalStore mailAttachmentLocalStore;

    public MailListService(MailListLocalStore mailListLocalStore,
            MailListRemoteStore mailListRemoteStore,
            AttachmentLocalStore mailAttachmentLocalStore) {
        this.mailListLocalStore = mailListLocalStore;
        this.mailListRemoteStore = mailListRemoteStore;
        this.mailAttachmentLocalStore = mailAttachmentLocalStore;
    }

    /**
     * On success the callback is called twice, first with the local page (localLoading true) and
     * then with the outcome of the sync. If the local load fails, the mode goes back to NONE and
     * no sync is started.
     */
    public void loadAndSyncMailList(@NonNull final SyncInfo syncInfo, final boolean moveToNextRange,
            final MailListServiceCallback callback) {
        notifySyncModeChanged(syncInfo, MailSyncStateManager.SyncMode.MODE_LOCAL_LOADING);

        LoadLocalMailListTask loadTask = new LoadLocalMailListTask(mailListLocalStore,
                mailAttachmentLocalStore, syncInfo, moveToNextRange);
        loadTask.setOnTaskResultListener(new MailTask.OnTaskResultListener<LocalLoadingResult>() {
            @Override
            public void onTaskResult(int taskId, MailResultCode mailResultCode,
                    LocalLoadingResult localLoadingResult) {
                // Sent on both outcomes; on success the mode is not reset to NONE here, because
                // syncMailList moves it straight on to SYNCHRONIZING.
                notifySyncModeChanged(syncInfo, MailSyncStateManager.SyncMode.MODE_LOCAL_LOADING_DONE);
                if (mailResultCode.isSuccess()) {
                    callback.onMailListLoaded(localLoadingResult.cursor, localLoadingResult.syncInfo,
                            localLoadingResult.unreadCount, true, moveToNextRange);
                    // Passes the caller's original syncInfo, not the copy returned by the local
                    // load, so the sync task gets the unmoved range plus the same moveToNextRange
                    // request.
                    syncMailList(syncInfo, moveToNextRange, callback);
                } else {
                    // local loading error ?
                    notifySyncModeChanged(syncInfo, MailSyncStateManager.SyncMode.MODE_NONE);
                    callback.onMailListLoadFailed(mailResultCode, syncInfo);
                }
            }
        });
        loadTask.executeTask();
    }

    /**
     * Local load only. DONE and NONE are both sent before the callback, whatever the outcome, and
     * success is reported with localLoading false.
     */
    public void loadMailList(@NonNull final SyncInfo syncInfo, final boolean moveToNextRange,
            final MailListServiceCallback callback) {
        notifySyncModeChanged(syncInfo, MailSyncStateManager.SyncMode.MODE_LOCAL_LOADING);

        LoadLocalMailListTask loadTask = new LoadLocalMailListTask(mailListLocalStore,
                mailAttachmentLocalStore, syncInfo, moveToNextRange);
        loadTask.setOnTaskResultListener(new MailTask.OnTaskResultListener<LocalLoadingResult>() {
            @Override
            public void onTaskResult(int taskId, MailResultCode mailResultCode,
                    LocalLoadingResult localLoadingResult) {
                notifySyncModeChanged(syncInfo, MailSyncStateManager.SyncMode.MODE_LOCAL_LOADING_DONE);
                notifySyncModeChanged(syncInfo, MailSyncStateManager.SyncMode.MODE_NONE);
                if (mailResultCode.isSuccess()) {
                    callback.onMailListLoaded(localLoadingResult.cursor, localLoadingResult.syncInfo,
                            localLoadingResult.unreadCount, false, moveToNextRange);
                } else {
                    callback.onMailListLoadFailed(mailResultCode, syncInfo);
                }
            }
        });
        loadTask.executeTask();
    }

    public void syncMailList(@NonNull final SyncInfo syncInfo, final boolean moveToNextRange,
            final MailListServiceCallback callback) {
        syncMailListInternal(syncInfo, moveToNextRange, false, callback);
    }

    /**
     * Nobody waits on this sync: the EMPTY callback drops its result, no mode changes are sent,
     * and on success a refresh event for the folder is posted instead.
     */
    public void syncMailListFromExternal(@NonNull final SyncInfo syncInfo, final boolean moveToNextRange) {
        syncMailListInternal(syncInfo, moveToNextRange, true, MailListServiceCallback.EMPTY);
    }

    /**
     * fromExternal decides two things: whether sync-mode notifications are sent, and whether a
     * RefreshIfMatchedEvent is posted on success.
     */
    public void syncMailListInternal(@NonNull final SyncInfo syncInfo, final boolean moveToNextRange, final boolean fromExternal,
            final MailListServiceCallback callback) {
        if (!fromExternal) {
            notifySyncModeChanged(syncInfo, MailSyncStateManager.SyncMode.MODE_SYNCHRONIZING);
        }

        SyncMailListTask syncTask = new SyncMailListTask(mailListLocalStore,
                mailListRemoteStore, mailAttachmentLocalStore, syncInfo, moveToNextRange);
        syncTask.addPrecondition(MailTaskPreconditionChecker.MailTaskPrecondition.PRECONDITION_NETWORK);
        syncTask.addPrecondition(MailTaskPreconditionChecker.MailTaskPrecondition.PRECONDITION_STORAGE);
        // The pending-commands precondition is what resyncMailListWithoutPendingTask leaves out.
        syncTask.addPrecondition(MailTaskPreconditionChecker.MailTaskPrecondition.PRECONDITION_PENDING_COMMANDS);
        syncTask.setOnTaskResultListener(new MailTask.OnTaskResultListener<MailSyncCursorData>() {
            @Override
            public void onTaskResult(int taskId, MailResultCode mailResultCode,
                    MailSyncCursorData mailSyncCursorData) {
                if (!fromExternal) {
                    notifySyncModeChanged(syncInfo, MailSyncStateManager.SyncMode.MODE_SYNCHRONIZING_DONE);
                    notifySyncModeChanged(syncInfo, MailSyncStateManager.SyncMode.MODE_NONE);
                }

                if (mailResultCode.isSuccess()) {
                    callback.onMailListLoaded(mailSyncCursorData.cursor, mailSyncCursorData.syncInfo,
                            mailSyncCursorData.unreadCount, false, moveToNextRange);
                    // Sent after the callback has its cursor, so app widgets hear about every
                    // successful sync on this path, external or not.
                    UIUtils.sendBroadcast(MailAppWidgetConstant.ACTION_SYNCHRONIZED);

                    if (fromExternal) {
                        UIEventDispatcher.getInstance().post(new MailListEvent.RefreshIfMatchedEvent(syncInfo.getFolderSN(), false));
                    }
                } else {
                    callback.onMailListLoadFailed(mailResultCode, syncInfo);
                }
            }
        })
                .setSuccessRunnable(new Runnable() {
                    @Override
                    public void run() {
                        MailSendService
                                .retryAllPendingMails(ContextProvider.getApplication());
                    }
                });
        syncTask.executeTask();
    }

    /**
     * Resets a copy of syncInfo and marks it remotely synced, then syncs with the range moved. The
     * list itself is then reloaded from the local database using the SyncInfo that the sync
     * returned. Sync failures are passed on to the caller's callback.
     */
    public void resyncRecentMailList(@NonNull final SyncInfo syncInfo,
            final MailListServiceCallback callback) {
        SyncInfo resyncSyncInfo = syncInfo.copy();
        resyncSyncInfo.reset();
        resyncSyncInfo.setRemotelySynced(true);

        syncMailList(resyncSyncInfo, true, new MailListServiceCallback() {
            @Override
            public void onMailListLoaded(Cursor cursor, SyncInfo loadedSyncInfo, int unreadCount,
                    boolean localLoading, boolean moveToNextRange) {
                // The synced cursor is closed unread because the list is read again from the local
                // database using the SyncInfo the sync returned. moveToNextRange is false so the
                // range is not advanced a second time, and that reload's result or failure reaches
                // the caller's callback.
                MailDBUtil.closeSilently(cursor);
                loadMailList(loadedSyncInfo, false, callback);
            }

            @Override
            public void onMailListLoadFailed(MailResultCode mailResultCode, SyncInfo failedSyncInfo) {
                // Reports the caller's original syncInfo rather than failedSyncInfo, which would
                // be the reset copy.
                callback.onMailListLoadFailed(mailResultCode, syncInfo);
            }
        });
    }

    /**
     * Same sync as syncMailList but without the pending-commands precondition and without the
     * pending-mail retry. It sends no SYNCHRONIZING first, yet still sends DONE and NONE when
     * finished.
     */
    public void resyncMailListWithoutPendingTask(@NonNull final SyncInfo syncInfo,
            final boolean moveToNextRange, final MailListServiceCallback callback) {
        SyncMailListTask syncTask = new SyncMailListTask(mailListLocalStore,
                mailListRemoteStore, mailAttachmentLocalStore, syncInfo, moveToNextRange);
        syncTask.addPrecondition(MailTaskPreconditionChecker.MailTaskPrecondition.PRECONDITION_NETWORK);
        syncTask.addPrecondition(MailTaskPreconditionChecker.MailTaskPrecondition.PRECONDITION_STORAGE);
        syncTask.setOnTaskResultListener(new MailTask.OnTaskResultListener<MailSyncCursorData>() {
            @Override
            public void onTaskResult(int taskId, MailResultCode mailResultCode,
                    MailSyncCursorData mailSyncCursorData) {
                notifySyncModeChanged(syncInfo, MailSyncStateManager.SyncMode.MODE_SYNCHRONIZING_DONE);
                notifySyncModeChanged(syncInfo, MailSyncStateManager.SyncMode.MODE_NONE);
                if (mailResultCode.isSuccess()) {
                    callback.onMailListLoaded(mailSyncCursorData.cursor, mailSyncCursorData.syncInfo,
                            mailSyncCursorData.unreadCount, false, moveToNextRange);
                    UIUtils.sendBroadcast(MailAppWidgetConstant.ACTION_SYNCHRONIZED);
                } else {
                    callback.onMailListLoadFailed(mailResultCode, syncInfo);
                }
            }
        });
        syncTask.executeTask();
    }

    /**
     * The callback hears only of success; a failed update is not reported to it.
     */
    public void updateLocalVipProperty(@NonNull final String mailAddress, final boolean vip,
            final MailListServiceCallback callback) {
        UpdateLocalVipTask updateTask = new UpdateLocalVipTask(mailListLocalStore, mailAddress, vip);
        updateTask.setOnTaskResultListener(new MailTask.OnTaskResultListener<Void>() {
            @Override
            public void onTaskResult(int taskId, MailResultCode mailResultCode, Void aVoid) {
                if (mailResultCode.isSuccess()) {
                    callback.onVipPropertyUpdated(mailAddress, vip);
                }
            }
        });
        updateTask.executeTask();
    }

}
