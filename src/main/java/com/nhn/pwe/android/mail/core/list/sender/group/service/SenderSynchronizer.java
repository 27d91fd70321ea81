package com.nhn.pwe.android.mail.core.list.sender.group.service;

import com.nhn.pwe.android.mail.core.common.service.sync.BaseSynchronizer;
import com.nhn.pwe.android.mail.core.common.service.sync.SyncInfo;
import com.nhn.pwe.android.mail.core.common.utils.NLog;
import com.nhn.pwe.android.mail.core.common.utils.Utils;
import com.nhn.pwe.android.mail.core.list.sender.group.model.SenderData;
import com.nhn.pwe.android.mail.core.list.sender.group.store.SenderListLocalStore;

import java.util.List;

/**
 * Applies one page of a folder's sender list from the server to the Sender table: the senders in
 * it are stored, the stored senders inside the page's span that the server no longer lists are
 * removed, and a first page with no sender at all empties the folder's rows.
 */
public class SenderSynchronizer extends BaseSynchronizer<SenderData> {

    private SenderListLocalStore senderListLocalStore;

    public SenderSynchronizer(SenderListLocalStore senderListLocalStore) {
        this.senderListLocalStore = senderListLocalStore;
    }

    @Override
    protected void deleteTemporaryMails(SyncInfo syncInfo, long timestamp, List<SenderData> result) {
        // Sender rows are never temporary.
    }

    @Override
    protected void applyAddedOrUpdated(SyncInfo syncInfo, long timestamp, List<SenderData> result) {
        if (Utils.isEmpty(result)) {
            return;
        }
        senderListLocalStore.insertOrUpdateSenderList(result);
    }

    @Override
    protected void applyDeleted(SyncInfo syncInfo, long timestamp, List<SenderData> result) {
        int deleted = senderListLocalStore.trimDeletedSenders(syncInfo.getFolderSN(), Utils.getCount(result), result);
        NLog.d("MailSync", "SenderSynchronizer:Trim : deletedFromRemote : " + deleted);
    }

    @Override
    protected void deleteStaleMails(SyncInfo syncInfo, long timestamp, List<SenderData> result) {
        // A range still at its default offset (limit -1) is the folder's first page.
        boolean firstPage = syncInfo.getLimit() < 0;
        if (Utils.isEmpty(result) && firstPage) {
            int deleted = senderListLocalStore.trimAllSenders(syncInfo.getFolderSN());
            NLog.d("MailSync", "SenderSynchronizer:Trim : deletedForEmpty : " + deleted);
        }
    }
}
