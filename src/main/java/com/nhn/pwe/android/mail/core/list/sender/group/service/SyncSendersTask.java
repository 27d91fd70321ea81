package com.nhn.pwe.android.mail.core.list.sender.group.service;

import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.service.login.AccountService;
import com.nhn.pwe.android.mail.core.common.service.sync.MailSynchronizerFactory;
import com.nhn.pwe.android.mail.core.common.service.sync.RemoteModelValidator;
import com.nhn.pwe.android.mail.core.common.service.sync.SyncInfo;
import com.nhn.pwe.android.mail.core.common.service.sync.Synchronizable;
import com.nhn.pwe.android.mail.core.common.utils.NLog;
import com.nhn.pwe.android.mail.core.common.utils.Utils;
import com.nhn.pwe.android.mail.core.folder.service.FolderSynchronizer;
import com.nhn.pwe.android.mail.core.folder.store.MailFolderLocalStore;
import com.nhn.pwe.android.mail.core.folder.store.MailFolderRemoteStore;
import com.nhn.pwe.android.mail.core.list.mail.model.MailHeaderRawData;
import com.nhn.pwe.android.mail.core.list.mail.model.MailSyncSenderData;
import com.nhn.pwe.android.mail.core.list.sender.group.model.SenderData;
import com.nhn.pwe.android.mail.core.list.sender.group.model.SenderListModel;
import com.nhn.pwe.android.mail.core.list.sender.group.model.SenderUnreadData;
import com.nhn.pwe.android.mail.core.list.sender.group.store.SenderListLocalStore;
import com.nhn.pwe.android.mail.core.list.sender.group.store.SenderListRemoteStore;

import java.util.List;

/**
 * Syncs one range of a folder's sender list from the server into local storage, along with folder
 * data and unread mail headers. It then returns what the local store holds for that range.
 */
public class SyncSendersTask extends MailTask<Void, Void, MailSyncSenderData> {

    private SyncInfo syncInfo;
    private boolean moveToNextRange;

    private SenderListRemoteStore senderListRemoteStore;
    private SenderListLocalStore senderListLocalStore;

    private Synchronizable<SenderData> senderSynchronizer;
    private FolderSynchronizer folderSynchronizer;

    public SyncSendersTask(SyncInfo syncInfo, boolean moveToNextRange,
            SenderListRemoteStore senderListRemoteStore, SenderListLocalStore senderListLocalStore,
            MailFolderRemoteStore mailFolderRemoteStore, MailFolderLocalStore mailFolderLocalStore,
            AccountService accountService) {
        this.syncInfo = syncInfo;
        this.moveToNextRange = moveToNextRange;

        this.senderListRemoteStore = senderListRemoteStore;
        this.senderListLocalStore = senderListLocalStore;

        senderSynchronizer = MailSynchronizerFactory.getSenderSynchronizer();
        folderSynchronizer = new FolderSynchronizer(mailFolderRemoteStore, mailFolderLocalStore,
                accountService);
    }

    @Override
    protected MailSyncSenderData doTaskInBackground(Void... params) throws MailException {
        // Only info gets the remote flag and the range move. Both synchronizers below read the
        // original syncInfo, while the remote request, the local load and the returned data use
        // info.
        SyncInfo info = syncInfo.copy();
        info.setRemotelySynced(true);
        if (moveToNextRange) {
            info.moveToNextRange();
        }

        NLog.d("MailSync", "[REQ][REMOTE-LOAD] : TID: %1$d, Range: %2$s", getTaskId(),
                syncInfo.dump().toString());
        SenderListModel senderListModel = senderListRemoteStore.getSenderList(
                syncInfo.getFolderSN(), "-1", info.getRequestParams());
        NLog.d("MailSync", "[RES][REMOTE-LOAD] : TID: %1$d, Result: %2$s, "
                        + "ServerSenderCount: %3$d ServerUnreadMailCount: %4$d",
                getTaskId(), senderListModel.getResult(),
                senderListModel.getSenderCount(), senderListModel.getUnreadMailCount());

        // Validated before the range is updated and before any local sync, so the response is
        // checked before anything derived from it is stored.
        RemoteModelValidator.validateSenderData(syncInfo.getFolderSN(), senderListModel);

        info.applyResultToRange(senderListModel);
        // A response with an empty sender list marks this range as having nothing left to sync.
        info.setHasNoMailToSync(Utils.isEmpty(senderListModel.getSenderDataList()));

        // Folders are synced first so the unread count returned to the caller comes from fresh
        // folder data. The count is captured here, before the sender and mail syncs.
        folderSynchronizer.synchronize();
        MailFolderLocalStore.FolderMailCount folderMailCount =
                folderSynchronizer.getFolder(info.getFolderSN());

        NLog.d("MailSync", "[SYNC][Folder] : TID: %1$d, FolderSN: %2$d", getTaskId(),
                info.getFolderSN());

        NLog.d("MailSync", "[SYNC][Sender] START : TID: %1$d, FolderSN: %2$d, "
                + "Synchronizer : %3$s", getTaskId(), info.getFolderSN(), senderSynchronizer
                .getClass().getSimpleName());
        senderSynchronizer.synchronize(syncInfo, 0L, senderListModel.getSenderDataList());
        NLog.d("MailSync", "[SYNC][Sender] DONE : TID: %1$d", getTaskId());

        Synchronizable<MailHeaderRawData> mailSynchronizer =
                MailSynchronizerFactory.getSenderUnreadSynchronizer(senderListModel);
        NLog.d("MailSync", "[SYNC][Mail] START : TID: %1$d, FolderSN: %2$d, Synchronizer "
                + ": %3$s", getTaskId(), info.getFolderSN(), mailSynchronizer.getClass()
                .getSimpleName());
        List<MailHeaderRawData> mailHeaderList = senderListModel.getUnreadMailList();
        // A null unread list skips the mail sync entirely. An empty list is still handed to the
        // synchronizer.
        if (mailHeaderList != null) {
            mailSynchronizer.synchronize(syncInfo, -1L, mailHeaderList);
        }
        NLog.d("MailSync", "[SYNC][Mail] DONE : TID: %1$d", getTaskId());

        NLog.d("MailSync", "[REQ][LOCAL-LOAD] : TID: %1$d, RANGE: %2$s", getTaskId(),
                info.dump().toString());
        // Loaded after every sync so the result reflects them. Uses info's limit, which includes
        // any move to the next range.
        SenderUnreadData localSenderUnreadData =
                senderListLocalStore.getSenderAndUnreadMailList(info.getFolderSN(), info.getLimit());
        NLog.d("MailSync", "[RES][LOCAL-LOAD] : TID: %1$d, "
                + "CursorDataCount: %2$d ", getTaskId(), localSenderUnreadData.getDataCount());

        // The unread count comes from the folder sync, not from the server's sender response,
        // whose count is only logged.
        return new MailSyncSenderData(localSenderUnreadData, folderMailCount.unreadCount, info);
    }
}
