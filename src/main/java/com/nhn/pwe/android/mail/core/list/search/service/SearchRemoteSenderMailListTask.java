/*
 * Loads one sender's mails from the server, stores them locally through the search synchronizer,
 * then queries local sender mail data for the folder in syncInfo. It returns a cursor together
 * with the sender's local unread count. A copy of syncInfo is advanced, updated from the server
 * result, marked with whether the result was empty, and passed to the synchronizer before the
 * local where clause is appended. A null server result ends the task with a ServerException before
 * anything is synchronized.
 */
package com.nhn.pwe.android.mail.core.list.search.service;

import android.database.Cursor;

import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.database.util.MailDBUtil;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.exception.ServerException;
import com.nhn.pwe.android.mail.core.common.service.sync.MailSynchronizerFactory;
import com.nhn.pwe.android.mail.core.common.service.sync.SyncInfo;
import com.nhn.pwe.android.mail.core.common.service.sync.Synchronizable;
import com.nhn.pwe.android.mail.core.common.utils.LoggingUtils;
import com.nhn.pwe.android.mail.core.common.utils.NLog;
import com.nhn.pwe.android.mail.core.common.utils.Utils;
import com.nhn.pwe.android.mail.core.folder.store.MailFolderLocalStore;
import com.nhn.pwe.android.mail.core.list.attach.store.AttachmentLocalStore;
import com.nhn.pwe.android.mail.core.list.common.MailQueryHelper;
import com.nhn.pwe.android.mail.core.list.mail.model.MailListModel;
import com.nhn.pwe.android.mail.core.list.mail.model.MailSyncCursorData;
import com.nhn.pwe.android.mail.core.list.mail.store.MailListRemoteStore;
import com.nhn.pwe.android.mail.core.list.sender.group.store.SenderListLocalStore;
import com.nhn.pwe.android.mail.core.provider.store.MailLocalStoreProvider;

public class SearchRemoteSenderMailListTask extends MailTask<Void, Void, MailSyncCursorData> {

    private final int DEFAULT_FOLDERSN = -1;
    private final int MAIL_LIST_SORTFIELD = 1;
    private final int MAIL_LIST_SORTTYPE_DESENDING = 0;
    private final int PREVIEW_MODE_INCLUDE_PREVIEW_ATTACHMENT = 2;

    private SenderListLocalStore senderListLocalStore;
    private MailListRemoteStore mailListRemoteStore;
    private AttachmentLocalStore mailAttachmentLocalStore;
    private MailFolderLocalStore mailFolderLocalStore;

    private SyncInfo syncInfo;
    private Synchronizable mailSynchronizer;
    private String specificAddress;
    /**
     * Passed unchanged to the remote sender request.
     */
    private boolean includingResponse;
    private boolean moveToNextRange;

    public SearchRemoteSenderMailListTask(SenderListLocalStore senderListLocalStore, MailListRemoteStore mailListRemoteStore, AttachmentLocalStore mailAttachmentLocalStore, String specificAddress, boolean includingResponse, SyncInfo syncInfo, boolean moveToNextRange) {
        this.senderListLocalStore = senderListLocalStore;
        this.mailListRemoteStore = mailListRemoteStore;
        this.mailAttachmentLocalStore = mailAttachmentLocalStore;
        this.mailFolderLocalStore = MailLocalStoreProvider.getMailFolderLocalStore();
        this.mailSynchronizer = MailSynchronizerFactory.getSearchSynchronizer();
        this.specificAddress = specificAddress;
        this.includingResponse = includingResponse;
        this.syncInfo = syncInfo;
        this.moveToNextRange = moveToNextRange;
    }

    @Override
    protected MailSyncCursorData doTaskInBackground(Void... values) throws MailException {

        SyncInfo senderMailListSyncInfo = syncInfo.copy();
        // Unlike the search tasks, this task marks the copy as not remotely synced before the
        // request.
        senderMailListSyncInfo.setRemotelySynced(false);
        if (moveToNextRange) {
            senderMailListSyncInfo.moveToNextRange();
        }

        // The local query is limited to the folder of the task's syncInfo, read before the request
        // is made.
        MailQueryHelper senderMailDataQueryHelper = senderListLocalStore
                .getSenderMailDataQueryHelper(syncInfo.getFolderSN());
        NLog.d("MailSync", "[REQ][REMOTE-LOAD] : TID: %1$d, Range: %2$s",
                getTaskId(), syncInfo.dump().toString());
        // The request is sent with senderMailListSyncInfo, and with DEFAULT_FOLDERSN
        // instead of the folder used for the local query.
        MailListModel model = mailListRemoteStore.requestRemoteSenderMailList(DEFAULT_FOLDERSN, this.specificAddress, this.includingResponse, senderMailListSyncInfo, true);
        if (model == null) {
            throw new ServerException("Result mail data list is null");
        }
        NLog.d("MailSync", "[RES][REMOTE-LOAD] : TID: %1$d, Result: %2$s, ServerTotalCount: %3$d ServerUnreadCount: %4$d",
                getTaskId(), model.getResult(), model.getTotalCount(), model.getUnreadCount());

        LoggingUtils.logMailSNList("MailSync", model.getMailDataList());

        // Applied before synchronize, so the synchronizer receives the updated range together with
        // the empty-result flag.
        senderMailListSyncInfo.applyResultToRange(model);
        // The flag is true when Utils.isEmpty reports the server's mail list as empty.
        senderMailListSyncInfo.setHasNoMailToSync(Utils.isEmpty(model.getMailDataList()));

        NLog.d("MailSync", "[SYNC][Mail] START : TID: %1$d, FolderSN: %2$d, Synchronizer : %3$s",
                getTaskId(), senderMailListSyncInfo.getFolderSN(), mailSynchronizer.getClass().getSimpleName());
        // Receives the copy rather than the task's syncInfo, so the range and flags set above
        // reach the synchronizer.
        mailSynchronizer.synchronize(senderMailListSyncInfo, model.getTotalCount(), model.getMailDataList());
        NLog.d("MailSync", "[SYNC][Mail] DONE : TID: %1$d", getTaskId());

        NLog.d("MailSync", "[REQ][LOCAL-LOAD] : TID: %1$d, RANGE: %2$s",
                getTaskId(), senderMailListSyncInfo.dump().toString());
        // The sender query's where clause goes into the copy's full selection, so the returned
        // sync info describes the same rows as the cursor.
        senderMailListSyncInfo.appendFullSelection(senderMailDataQueryHelper.getWhere());
        NLog.d("MailSync", "[RES][LOCAL-LOAD] : QUERY : " + senderMailDataQueryHelper.dump());
        // The cursor stays open and is returned inside MailSyncCursorData.
        Cursor resultCursor = senderMailDataQueryHelper.query(senderListLocalStore.getDatabase());

        NLog.d("MailSync", "[RES][LOCAL-LOAD] : TID: %1$d, CursorDataCount: %2$d ",
                getTaskId(), MailDBUtil.getCount(resultCursor));

        // Read after the sync has written the server's mails. It takes only the address, not the
        // folder that the cursor query uses.
        int unreadCount = senderListLocalStore.getSenderSearchedUnreadCount(specificAddress);

        return new MailSyncCursorData(resultCursor, unreadCount,
                senderMailListSyncInfo);
    }


}
