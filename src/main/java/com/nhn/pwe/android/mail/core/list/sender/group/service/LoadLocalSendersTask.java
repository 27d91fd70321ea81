/*
 * Builds one page of a folder's sender list from local data. First it takes syncInfo.copy() and
 * marks it as not remotely synced. When asked, it moves that copy on by one range. It then reads
 * the senders and their unread mails up to the copy's limit and looks up the folder's unread
 * count. The copy goes back inside the result, so the next load can continue from the range it
 * ends on.
 */
package com.nhn.pwe.android.mail.core.list.sender.group.service;

import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.service.sync.SyncInfo;
import com.nhn.pwe.android.mail.core.common.utils.NLog;
import com.nhn.pwe.android.mail.core.folder.store.MailFolderLocalStore;
import com.nhn.pwe.android.mail.core.list.mail.model.MailSyncSenderData;
import com.nhn.pwe.android.mail.core.list.sender.group.model.SenderUnreadData;
import com.nhn.pwe.android.mail.core.list.sender.group.store.SenderListLocalStore;

/**
 * Loads a folder's senders and their unread mails from the local store only, for the range of a
 * copy of syncInfo (moved on by one page when asked), with the folder's stored unread count.
 */
public class LoadLocalSendersTask extends MailTask<Void, Void, MailSyncSenderData> {

    private SyncInfo syncInfo;
    private boolean moveToNextRange;
    private SenderListLocalStore senderListLocalStore;
    private MailFolderLocalStore mailFolderLocalStore;

    public LoadLocalSendersTask(SyncInfo syncInfo, boolean moveToNextRange,
            SenderListLocalStore senderListLocalStore, MailFolderLocalStore mailFolderLocalStore) {
        this.syncInfo = syncInfo;
        this.moveToNextRange = moveToNextRange;
        this.senderListLocalStore = senderListLocalStore;
        this.mailFolderLocalStore = mailFolderLocalStore;
    }

    @Override
    protected MailSyncSenderData doTaskInBackground(Void... params) throws MailException {
        SyncInfo info = syncInfo.copy();
        info.setRemotelySynced(false);
        if (moveToNextRange) {
            // The range must move before the read below, because getSenderAndUnreadMailList takes
            // its limit from info. The database and the folder's query helper are what
            // moveToNextRange uses to find the next range.
            info.moveToNextRange(senderListLocalStore.getDatabase(),
                    senderListLocalStore.getSenderDataListQueryHelper(info.getFolderSN()));
        }

        SenderUnreadData senderUnreadData =
                senderListLocalStore.getSenderAndUnreadMailList(info.getFolderSN(), info.getLimit());
        MailFolderLocalStore.FolderMailCount folderMailCount = mailFolderLocalStore.getfolderMailCount(info.getFolderSN());
        // A folder with no stored count (null) reports 0 unread rather than failing.
        int unreadCount = folderMailCount == null ? 0 : folderMailCount.unreadCount;

        NLog.d("MailSync", "[RES][LOCAL-LOAD] : TID: %1$d, CursorDataCount: %2$d ", getTaskId(),
                senderUnreadData.getDataCount());
        // The result holds info, the possibly advanced range, not the syncInfo field the task was
        // built with.
        return new MailSyncSenderData(senderUnreadData, unreadCount, info);
    }
}
