/*
 * Loads a sender's mail list for a folder by fetching that sender's mails for the requested range
 * from the server, handing them to the time-based synchronizer, and then querying the local
 * database. The task works on a copy of SyncInfo: it marks it as remotely synced, optionally moves
 * it to the next range, updates the range from the server result, and finally appends it to the
 * query's selection. A null server response aborts with a ServerException before any local query
 * runs. The result bundles the cursor, the sender's locally stored unread count and the updated
 * SyncInfo.
 */
package com.nhn.pwe.android.mail.core.list.sender.item.service;

import android.database.Cursor;

import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.database.util.MailDBUtil;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.exception.ServerException;
import com.nhn.pwe.android.mail.core.common.service.sync.MailSynchronizerFactory;
import com.nhn.pwe.android.mail.core.common.service.sync.SyncInfo;
import com.nhn.pwe.android.mail.core.common.service.sync.Synchronizable;
import com.nhn.pwe.android.mail.core.common.utils.FolderUtils;
import com.nhn.pwe.android.mail.core.common.utils.LoggingUtils;
import com.nhn.pwe.android.mail.core.common.utils.NLog;
import com.nhn.pwe.android.mail.core.common.utils.Utils;
import com.nhn.pwe.android.mail.core.folder.store.MailFolderLocalStore;
import com.nhn.pwe.android.mail.core.list.attach.store.AttachmentLocalStore;
import com.nhn.pwe.android.mail.core.list.common.MailQueryHelper;
import com.nhn.pwe.android.mail.core.list.mail.model.MailListModel;
import com.nhn.pwe.android.mail.core.list.mail.model.MailListType;
import com.nhn.pwe.android.mail.core.list.mail.model.MailSyncCursorData;
import com.nhn.pwe.android.mail.core.list.mail.store.MailListRemoteStore;
import com.nhn.pwe.android.mail.core.list.sender.group.model.SenderData;
import com.nhn.pwe.android.mail.core.list.sender.group.store.SenderListLocalStore;
import com.nhn.pwe.android.mail.core.list.sender.group.store.SenderListLocalStoreModelBinder;
import com.nhn.pwe.android.mail.core.provider.store.MailLocalStoreProvider;

/**
 * 메일 동기화가 이루어지는 발신자 메일리스트 로드 테스크
 */

public class SyncSenderMailListTask extends MailTask<Void, Void, MailSyncCursorData> {
    /**
     * Box number sent to the server for a virtual (negative) folder that is not a domain folder;
     * see getRemoteMailList.
     */
    private final int DEFAULT_FOLDERSN = -1;
    private final int MAIL_LIST_SORTFIELD = 1;
    private final int MAIL_LIST_SORTTYPE_DESENDING = 0;
    private final int PREVIEW_MODE_INCLUDE_PREVIEW_ATTACHMENT = 2;

    private SenderListLocalStore senderListLocalStore;
    private MailListRemoteStore mailListRemoteStore;
    private AttachmentLocalStore mailAttachmentLocalStore;
    private MailFolderLocalStore mailFolderLocalStore;
    private Synchronizable mailSynchronizer;
    private String senderAddress;
    private boolean includingResponse;
    private SyncInfo syncInfo;
    private boolean moveToNextRange;

    /**
     * 
     * @param senderListLocalStore SenderListLocalStore
     * @param mailListRemoteStore MailListRemoteStore
     * @param mailAttachmentLocalStore AttachmentLocalStore
     * @param senderAddress 발신자 메일주소
     * @param includingResponse 답장 포함여부
     * @param syncInfo SyncInfo
     * @param moveToNextRange true인 경우 다음 페이지 range로 이동해서 로딩
     */
    public SyncSenderMailListTask(SenderListLocalStore senderListLocalStore, MailListRemoteStore mailListRemoteStore,
            AttachmentLocalStore mailAttachmentLocalStore, String senderAddress,
            boolean includingResponse,
            SyncInfo syncInfo, boolean moveToNextRange) {
        this.senderListLocalStore = senderListLocalStore;
        this.mailListRemoteStore = mailListRemoteStore;
        this.mailAttachmentLocalStore = mailAttachmentLocalStore;
        mailFolderLocalStore = MailLocalStoreProvider.getMailFolderLocalStore();
        // The synchronizer is fixed at construction, so every run of this task passes server
        // results to the same time-based synchronizer.
        mailSynchronizer = MailSynchronizerFactory.getTimeSynchronizer();
        this.senderAddress = senderAddress;
        this.includingResponse = includingResponse;
        this.syncInfo = syncInfo;
        this.moveToNextRange = moveToNextRange;
    }

    @Override
    protected MailSyncCursorData doTaskInBackground(Void... params) throws MailException {
        SyncInfo copySyncInfo = syncInfo.copy();

        copySyncInfo.setRemotelySynced(true);
        if (moveToNextRange) {
            // Unlike the local-only task, the range is moved without consulting the local
            // database; the server result is applied to it afterwards in applyResultToRange.
            copySyncInfo.moveToNextRange();
        }

        // The helper is created before the sync, but the range is appended to its selection only
        // after the sync, so the local query uses the range as adjusted by the server response.
        MailQueryHelper senderMailDataQueryHelper = senderListLocalStore.getSenderMailDataQueryHelper(
                copySyncInfo.getFolderSN());

        NLog.d("MailSync", "[REQ][REMOTE-LOAD] : TID: %1$d, Range: %2$s", getTaskId(),
                copySyncInfo.dump().toString());

        MailListModel mailListModel = getRemoteMailList(copySyncInfo);

        if (mailListModel == null) {
            throw new ServerException("Result mail data list is null");
        } else {
            NLog.d("MailSync",
                    "[RES][REMOTE-LOAD] : TID: %1$d, Result: %2$s, ServerTotalCount: %3$d ServerUnreadCount: %4$d",
                    getTaskId(),
                    mailListModel.getResult(), mailListModel.getTotalCount(), mailListModel.getUnreadCount());

            LoggingUtils.logMailSNList("MailSync", mailListModel.getMailDataList());

            // Order matters here. The range is updated from the server result and the empty-list
            // flag is set before synchronize() receives the SyncInfo, so the synchronizer sees the
            // final range. An empty or missing mail list marks the copy as having nothing more to
            // sync.
            copySyncInfo.applyResultToRange(mailListModel);
            copySyncInfo.setHasNoMailToSync(Utils.isEmpty(mailListModel.getMailDataList()));

            NLog.d("MailSync", "[SYNC][Mail] START : TID: %1$d, FolderSN: %2$d, Synchronizer : %3$s",
                    getTaskId(),
                    copySyncInfo.getFolderSN(), mailSynchronizer.getClass().getSimpleName());

            // Gets the updated copy of SyncInfo, the server's total count and the fetched mails
            // for this folder.
            mailSynchronizer
                    .synchronize(copySyncInfo, mailListModel.getTotalCount(), mailListModel.getMailDataList());

            NLog.d("MailSync", "[SYNC][Mail] DONE : TID: %1$d", getTaskId());
        }

        NLog.d("MailSync", "[REQ][LOCAL-LOAD] : TID: %1$d, RANGE: %2$s", getTaskId(),
                copySyncInfo.dump().toString());

        // Appending here, after synchronize(), means the local query selects exactly the range the
        // server result was applied to.
        copySyncInfo.appendFullSelection(senderMailDataQueryHelper.getWhere());
        NLog.d("MailSync", "[RES][LOCAL-LOAD] : QUERY : " + senderMailDataQueryHelper.dump());

        Cursor cursor = senderMailDataQueryHelper.query(senderListLocalStore.getDatabase());

        NLog.d("MailSync", "[RES][LOCAL-LOAD] : TID: %1$d, CursorDataCount: %2$d ", getTaskId(),
                MailDBUtil.getCount(cursor));

        SenderData sender = SenderListLocalStoreModelBinder.of(senderListLocalStore).getSender(copySyncInfo.getFolderSN(),
                senderAddress);

        // The unread count comes from the local sender record, not from the server's unread count
        // logged above. A sender missing locally gives zero.
        int totalUnreadCount = sender != null ? sender.getUnreadCount() : 0;

        MailSyncCursorData mailSyncCursorData = new MailSyncCursorData(cursor, totalUnreadCount, copySyncInfo);

        return mailSyncCursorData;
    }

    /**
     * Picks the box number for the request. A non-negative folder number is a real mailbox and is
     * sent as is, for example folder 12 gives box 12. A negative (virtual) folder keeps
     * DEFAULT_FOLDERSN, so a flagged folder gives box -1. The domain folder is the only exception
     * and is sent as box 0.
     */
    private MailListModel getRemoteMailList(SyncInfo syncInfo) throws MailException {
        MailListType mailListType = MailListType.ALL;
        int boxSN = DEFAULT_FOLDERSN;
        if (syncInfo.getFolderSN() >= 0) {
            boxSN = syncInfo.getFolderSN();
        } else {
            if (FolderUtils.isTotalFolder(syncInfo.getFolderSN())) {
                mailListType = MailListType.ALL;
            } else if (FolderUtils.isFlaggedFolder(syncInfo.getFolderSN())) {
                mailListType = MailListType.MARK;
            } else if (FolderUtils.isUnreadFolder(syncInfo.getFolderSN())) {
                mailListType = MailListType.ALL;
            } else if (FolderUtils.isSentToMEFolder(syncInfo.getFolderSN())) {
                mailListType = MailListType.SENT_TO_ME;
            } else if (FolderUtils.isAttachmentFolder(syncInfo.getFolderSN())) {
                mailListType = MailListType.ATTACH;
            } else if (FolderUtils.isDomainFolder(syncInfo.getFolderSN())) {
                mailListType = MailListType.ALL;
                boxSN = 0;
            } else if (FolderUtils.isVipFolder(syncInfo.getFolderSN())) {
                mailListType = MailListType.VIP;
            }
        }

        boolean isSenderList = false;
        MailListModel mailListModel = mailListRemoteStore.requestRemoteSenderMailList(boxSN, senderAddress,
                includingResponse, syncInfo, isSenderList);
        return mailListModel;
    }
}
