package com.nhn.pwe.android.mail.core.list.sender.group.store;

import android.database.Cursor;

import com.nhn.pwe.android.mail.core.common.database.util.MailDBUtil;
import com.nhn.pwe.android.mail.core.list.sender.group.model.SenderData;

/**
 * Turns Sender cursors from SenderListLocalStore into SenderData objects and closes the cursors.
 */
public class SenderListLocalStoreModelBinder {


    private SenderListLocalStore senderListLocalStore;

    private SenderListLocalStoreModelBinder(SenderListLocalStore senderListLocalStore) {
        this.senderListLocalStore = senderListLocalStore;
    }

    public static SenderListLocalStoreModelBinder of(SenderListLocalStore localStore) {
        return new SenderListLocalStoreModelBinder(localStore);
    }

    /**
     * Returns the first matching row as SenderData, or null when no row matches.
     */
    public SenderData getSender(int folderSN, String fromAddress) {
        Cursor cursor = null;
        try {
            cursor = senderListLocalStore.getSender(folderSN, fromAddress);
            return MailDBUtil.moveToFirst(cursor) ? SenderData.ofCursor(cursor) : null;
        } finally {
            MailDBUtil.closeSilently(cursor);
        }
    }
}
