/*
 * Builds a sender's mail list for one folder purely from the local database, with no server call.
 * It copies the given SyncInfo, marks the copy as not remotely synced, optionally advances its
 * range against the local data, and folds that range into the sender query's WHERE clause before
 * running it. The cursor is returned with the sender's stored unread count and the adjusted
 * SyncInfo, so the caller can show the page and reuse the range for the next request.
 */
package com.nhn.pwe.android.mail.core.list.sender.item.service;

import android.database.Cursor;

import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.database.util.MailDBUtil;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.service.sync.SyncInfo;
import com.nhn.pwe.android.mail.core.common.utils.NLog;
import com.nhn.pwe.android.mail.core.list.attach.store.AttachmentLocalStore;
import com.nhn.pwe.android.mail.core.list.common.MailQueryHelper;
import com.nhn.pwe.android.mail.core.list.mail.model.MailSyncCursorData;
import com.nhn.pwe.android.mail.core.list.sender.group.model.SenderData;
import com.nhn.pwe.android.mail.core.list.sender.group.store.SenderListLocalStore;
import com.nhn.pwe.android.mail.core.list.sender.group.store.SenderListLocalStoreModelBinder;

/**
 * 메일 동기화가 이루어지지 않는 발신자 메일리스트 로컬 전용 로드 테스크
 */

public class LoadLocalSenderMailListTask extends MailTask<Void, Void, MailSyncCursorData> {
    private SenderListLocalStore senderListLocalStore;
    private AttachmentLocalStore mailAttachmentLocalStore;
    private String senderAddress;
    private SyncInfo syncInfo;
    private boolean moveToNextRange;

    /**
     * 
     * @param senderListLocalStore SenderListLocalStore
     * @param mailAttachmentLocalStore AttachmentLocalStore
     * @param senderAddress 발신자 메일주소
     * @param syncInfo SyncInfo
     * @param moveToNextRange true인 경우 다음 페이지 range로 이동해서 로드
     */
    public LoadLocalSenderMailListTask(SenderListLocalStore senderListLocalStore, AttachmentLocalStore mailAttachmentLocalStore,
            String senderAddress, SyncInfo syncInfo, boolean moveToNextRange) {
        this.senderListLocalStore = senderListLocalStore;
        this.mailAttachmentLocalStore = mailAttachmentLocalStore;
        this.senderAddress = senderAddress;
        this.syncInfo = syncInfo;
        this.moveToNextRange = moveToNextRange;
    }

    @Override
    protected MailSyncCursorData doTaskInBackground(Void... params) throws MailException {

        MailQueryHelper senderMailDataQueryHelper = senderListLocalStore.getSenderMailDataQueryHelper(
                syncInfo.getFolderSN());

        // Range changes are made on the copy only. The field keeps the range the task was built
        // with, and the copy is what goes back in the result.
        SyncInfo copySyncInfo = syncInfo.copy();

        // Flagging the copy as not remotely synced lets users of the returned SyncInfo tell this
        // local-only page apart from one loaded after a server sync.
        copySyncInfo.setRemotelySynced(false);
        if (moveToNextRange) {
            // Advancing takes the database and query helper, so the next range is worked out
            // against locally stored rows, unlike the remote task's no-argument call.
            copySyncInfo.moveToNextRange(senderListLocalStore.getDatabase(), senderMailDataQueryHelper);
        }

        // The range must be appended before query() runs, or the cursor would cover every stored
        // mail of the sender instead of the current range.
        copySyncInfo.appendFullSelection(senderMailDataQueryHelper.getWhere());

        NLog.d("MailSync", "[REQ][LOCAL-LOAD] : TID: %1$d, RANGE: %2$s", getTaskId(),
                copySyncInfo.dump().toString());
        NLog.d("MailSync", "[REQ][LOCAL-LOAD] : QUERY: %1$s ", senderMailDataQueryHelper.dump());

        Cursor cursor = senderMailDataQueryHelper.query(senderListLocalStore.getDatabase());

        SenderData sender = SenderListLocalStoreModelBinder.of(senderListLocalStore).getSender(syncInfo.getFolderSN(),
                senderAddress);
        int senderMailTotalCount = 0;
        int senderMailUnreadCount = 0;
        // A sender missing from the local store leaves both counts at zero rather than failing the
        // load.
        if (sender != null) {
            senderMailTotalCount = sender.getTotalCount();
            senderMailUnreadCount = sender.getUnreadCount();
        }

        NLog.d("MailSync", "[RES][LOCAL-LOAD] : TID: %1$d, CursorDataCount: %2$d "
                        + "SenderMailTotalCount: %3$d SenderMailUnreadCount: %4$d", getTaskId(),
                MailDBUtil.getCount(cursor), senderMailTotalCount, senderMailUnreadCount);

        // Only the unread count goes into the result; the total count is read for the log line
        // alone.
        return new MailSyncCursorData(cursor, senderMailUnreadCount, copySyncInfo);
    }
}
