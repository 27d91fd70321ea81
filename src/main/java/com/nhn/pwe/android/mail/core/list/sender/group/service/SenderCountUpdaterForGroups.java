package com.nhn.pwe.android.mail.core.list.sender.group.service;

import android.database.Cursor;

import com.nhn.pwe.android.mail.core.common.database.util.MailDBUtil;
import com.nhn.pwe.android.mail.core.common.model.MailStatusUtil;
import com.nhn.pwe.android.mail.core.common.service.sync.MailCountUpdatable;
import com.nhn.pwe.android.mail.core.common.utils.NLog;
import com.nhn.pwe.android.mail.core.list.mail.model.MailBasicData;
import com.nhn.pwe.android.mail.core.list.sender.group.model.SenderData;
import com.nhn.pwe.android.mail.core.list.sender.group.store.SenderListLocalStore;
import com.nhn.pwe.android.mail.core.list.sender.group.store.SenderListLocalStoreModelBinder;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the Sender rows of one folder in step with a change made to all mails of some senders:
 * after the change, each sender's total and unread counts are counted again from the Mail table
 * and written back; a sender left with no mail loses its row.
 */
public class SenderCountUpdaterForGroups implements MailCountUpdatable {

    private final SenderListLocalStore senderListLocalStore;
    private final int folderSN;
    private final Set<String> senderAddressSet;

    public SenderCountUpdaterForGroups(SenderListLocalStore senderListLocalStore, int folderSN,
            Set<String> senderAddressSet) {
        this.senderListLocalStore = senderListLocalStore;
        this.folderSN = folderSN;
        this.senderAddressSet = senderAddressSet;
    }

    @Override
    public void prepare() {
    }

    @Override
    public boolean applyChangeReadStatusOperation(boolean isRead) {
        return true;
    }

    @Override
    public boolean applyChangeFlagStatusOperation(boolean isFlagged) {
        return true;
    }

    @Override
    public boolean applyMoveOperation(int toFolderSN) {
        return true;
    }

    @Override
    public boolean applyDeleteOperation() {
        return true;
    }

    @Override
    public void update() {
        Set<SenderData> senderDataSet = new HashSet<>();
        for (String senderAddress : senderAddressSet) {
            SenderData senderData = recount(senderListLocalStore, folderSN, senderAddress);
            if (senderData != null) {
                senderDataSet.add(senderData);
            }
        }
        senderListLocalStore.updateOrDeleteSenderCountData(senderDataSet);
        NLog.d("OfflineCount", "SenderCountUpdaterForGroups updated : " + senderDataSet);
    }

    @Override
    public void remapSourceData() {
    }

    /**
     * The stored sender of the folder with its counts taken again from the folder's mails from
     * that address; null when the folder has no row for the sender.
     */
    static SenderData recount(SenderListLocalStore senderListLocalStore, int folderSN, String senderAddress) {
        SenderData senderData = SenderListLocalStoreModelBinder.of(senderListLocalStore).getSender(folderSN, senderAddress);
        if (senderData == null) {
            return null;
        }

        int totalCount = 0;
        int unreadCount = 0;
        Cursor cursor = null;
        try {
            cursor = senderListLocalStore.getDatabase().query("Mail", new String[]{"status"},
                    "folderSN = ? AND fromAddress = ?", new String[]{Integer.toString(folderSN), senderAddress},
                    null, null, null);
            while (MailDBUtil.moveToNext(cursor)) {
                totalCount++;
                if ((cursor.getLong(0) & MailStatusUtil.getReadValue()) == 0) {
                    unreadCount++;
                }
            }
        } finally {
            MailDBUtil.closeSilently(cursor);
        }

        senderData.setTotalCount(totalCount);
        senderData.setUnreadCount(unreadCount);
        return senderData;
    }
}
