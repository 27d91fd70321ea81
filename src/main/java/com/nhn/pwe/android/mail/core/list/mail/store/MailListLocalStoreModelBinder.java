/*
 * Reads mail summary rows from the local store and turns them into MailBasicData objects. Each
 * method asks MailListLocalStore for a cursor, converts rows with MailBasicData.ofCursor, and
 * closes the cursor in a finally block, so it is released on every return path, including
 * exceptions.
 */
package com.nhn.pwe.android.mail.core.list.mail.store;

import android.database.Cursor;

import com.nhn.pwe.android.mail.core.common.database.util.MailDBUtil;
import com.nhn.pwe.android.mail.core.list.mail.model.MailBasicData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MailListLocalStoreModelBinder {

    private MailListLocalStore mailListLocalStore;

    private MailListLocalStoreModelBinder(MailListLocalStore mailListLocalStore) {
        this.mailListLocalStore = mailListLocalStore;
    }

    public static MailListLocalStoreModelBinder of(MailListLocalStore mailListLocalStore) {
        return new MailListLocalStoreModelBinder(mailListLocalStore);
    }

    /**
     * Returns null when the cursor has no first row; otherwise only the first row is converted,
     * even if the query matched more than one.
     */
    public MailBasicData getMailBasicData(int mailSN) {
        Cursor cursor = null;
        try {
            cursor = mailListLocalStore.queryMailBasicData(mailSN);
            if (!MailDBUtil.moveToFirst(cursor)) {
                return null;
            }
            return MailBasicData.ofCursor(cursor);
        } finally {
            MailDBUtil.closeSilently(cursor);
        }
    }

    public List<MailBasicData> getMailBasicDataListOfSender(int folderSN, String senderAddress) {
        Cursor cursor = null;
        try {
            cursor = mailListLocalStore.queryMailBasicDataListOfSender(folderSN, senderAddress);
            // An empty result returns the shared immutable empty list, so callers must not add to
            // it; a non-empty result returns a new mutable ArrayList.
            if (MailDBUtil.getCount(cursor) == 0) {
                return Collections.emptyList();
            }

            List<MailBasicData> mailBasicDataList = new ArrayList<MailBasicData>();
            // The loop relies on the cursor starting before the first row: the first moveToNext
            // lands on row 0, so every row is read once.
            while (cursor.moveToNext()) {
                mailBasicDataList.add(MailBasicData.ofCursor(cursor));
            }
            return mailBasicDataList;
        } finally {
            MailDBUtil.closeSilently(cursor);
        }
    }
}
