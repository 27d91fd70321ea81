/*
 * Reads one page of a folder's mail list from the local database in the background and returns it
 * as a cursor, together with the folder's unread count and the SyncInfo that describes the
 * request. It builds a query helper from the caller's folder and list filter, then copies the
 * caller's SyncInfo and optionally moves the copy's range forward. The helper's WHERE clause is
 * appended to the copy, after which the query runs and the folder counts are read. The cursor
 * leaves inside the result and is not closed here, so whoever receives it is left to close it.
 */
package com.nhn.pwe.android.mail.core.list.mail.service;

import android.database.Cursor;

import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.database.util.MailDBUtil;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.service.sync.SyncInfo;
import com.nhn.pwe.android.mail.core.common.utils.LoggingUtils;
import com.nhn.pwe.android.mail.core.common.utils.NLog;
import com.nhn.pwe.android.mail.core.folder.store.MailFolderLocalStore;
import com.nhn.pwe.android.mail.core.list.attach.store.AttachmentLocalStore;
import com.nhn.pwe.android.mail.core.list.common.MailQueryHelper;
import com.nhn.pwe.android.mail.core.list.mail.model.LocalLoadingResult;
import com.nhn.pwe.android.mail.core.list.mail.store.MailListLocalStore;
import com.nhn.pwe.android.mail.core.provider.store.MailLocalStoreProvider;

public class LoadLocalMailListTask extends MailTask<Void, Void, LocalLoadingResult> {

    private MailListLocalStore mailListLocalStore;
    private AttachmentLocalStore mailAttachmentLocalStore;
    private MailFolderLocalStore mailFolderLocalStore;
    private SyncInfo syncInfo;
    /**
     * When true, the copied SyncInfo's range is moved forward using the database and the query
     * helper before the selection is appended; the caller's own SyncInfo is never moved.
     */
    private boolean moveToNextRange;

    public LoadLocalMailListTask(MailListLocalStore mailListLocalStore,
            AttachmentLocalStore mailAttachmentLocalStore, SyncInfo syncInfo,
            boolean moveToNextRange) {
        this.mailListLocalStore = mailListLocalStore;
        this.mailAttachmentLocalStore = mailAttachmentLocalStore;
        // Unlike the other two stores, the folder store is not injected but taken from the
        // provider at construction.
        this.mailFolderLocalStore = MailLocalStoreProvider.getMailFolderLocalStore();
        this.syncInfo = syncInfo;
        this.moveToNextRange = moveToNextRange;
    }

    @Override
    protected LocalLoadingResult doTaskInBackground(Void... params) throws MailException {
        final MailQueryHelper mailBasicDataListQueryHelper = mailListLocalStore
                .getMailBasicDataListQueryHelper(syncInfo.getFolderSN(), syncInfo.getListFilter());

        // Work on a copy so the caller's SyncInfo is left as it was; the copy is marked not
        // remotely synced because this result comes from local data only.
        SyncInfo requestSyncInfo = syncInfo.copy();
        requestSyncInfo.setRemotelySynced(false);
        if (moveToNextRange) {
            requestSyncInfo
                    .moveToNextRange(mailListLocalStore.getDatabase(), mailBasicDataListQueryHelper);
        }
        // Runs after the optional range move, so the copy carries both the range and the query's
        // WHERE clause when it is logged and returned.
        requestSyncInfo.appendFullSelection(mailBasicDataListQueryHelper.getWhere());

        // Log
        NLog.d("MailSync",
                "[REQ][LOCAL-LOAD] : TID: %1$d, RANGE: %2$s",
                getTaskId(), requestSyncInfo.dump().toString());
        NLog.d("MailSync",
                "[REQ][LOCAL-LOAD] : QUERY: %1$s ",
                mailBasicDataListQueryHelper.dump());

        // The rows come from the helper's own query; the returned SyncInfo only describes the
        // request.
        Cursor mailCursor = mailBasicDataListQueryHelper.query(mailListLocalStore.getDatabase());

        // Counts are looked up by the copy's folder SN, which is the same folder the helper was
        // built for.
        MailFolderLocalStore.FolderMailCount folderMailCount =
                mailFolderLocalStore.getfolderMailCount(requestSyncInfo.getFolderSN());

        // Log
        NLog.d("MailSync",
                "[RES][LOCAL-LOAD] : TID: %1$d, CursorDataCount: %2$d FolderTotalCount: %3$d FolderUnreadCount: %4$d",
                getTaskId(), MailDBUtil.getCount(mailCursor),
                folderMailCount.totalCount, folderMailCount.unreadCount);
        LoggingUtils.logMailSNList("MailSync", mailCursor);

        // The total count is only logged; just the unread count is carried in the result.
        return new LocalLoadingResult(mailCursor, folderMailCount.unreadCount, requestSyncInfo);
    }

}
