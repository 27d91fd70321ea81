/*
 * Thin adapter over a PendingLocalStore that forwards pending-bit updates and turns the cursor
 * from queryPendingMails into a list of MailBasicData, closing that cursor itself. Instances are
 * built only through the static of() factory.
 */
package com.nhn.pwe.android.mail.core.common.service.pending;

import android.database.Cursor;

import com.nhn.pwe.android.mail.core.common.database.util.MailDBUtil;
import com.nhn.pwe.android.mail.core.list.mail.model.MailBasicData;
import com.nhn.pwe.android.mail.core.list.mail.model.MailID;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class PendingLocalStoreModelBinder {

    private PendingLocalStore pendingLocalStore;

    private PendingLocalStoreModelBinder(PendingLocalStore pendingLocalStore) {
        this.pendingLocalStore = pendingLocalStore;
    }

    public static PendingLocalStoreModelBinder of(PendingLocalStore pendingLocalStore) {
        return new PendingLocalStoreModelBinder(pendingLocalStore);
    }

    public void updatePendingStatus(Set<MailID> idSet, final int pendingStatus, final boolean enable) {
         pendingLocalStore.updatePendingListStatus(idSet, pendingStatus, enable);
    }

    /**
     * Returns one MailBasicData per row of queryPendingMails, in cursor order, and an empty list
     * when no mail has pending bits; the cursor is closed in the finally block on both paths.
     */
    public List<MailBasicData> getPendingMails() {
        List<MailBasicData> mailBasicDataList = new ArrayList<>();
        Cursor cursor = null;

        try {
            cursor = pendingLocalStore.queryPendingMails();
            if (MailDBUtil.getCount(cursor) == 0) {
                return mailBasicDataList;
            }

            while (cursor.moveToNext()) {
                mailBasicDataList.add(MailBasicData.ofCursor(cursor));
            }

        } finally {
            MailDBUtil.closeSilently(cursor);
        }

        return mailBasicDataList;
    }
}
