package com.nhn.pwe.android.mail.core.list.sender.group.service;

import android.database.Cursor;

import com.nhn.pwe.android.mail.core.common.database.util.MailDBUtil;
import com.nhn.pwe.android.mail.core.list.conversation.group.service.countupdater.ConvCountUpdaterForGroups;
import com.nhn.pwe.android.mail.core.list.conversation.group.store.ConversationLocalStore;
import com.nhn.pwe.android.mail.core.list.mail.store.MailListLocalStore;

import java.util.Set;

/**
 * Keeps the thread counts in step with a change made to all mails of some senders in one folder:
 * prepare notes the threads of those mails (before a move or delete takes them out of the
 * folder), update counts those threads again.
 */
public class ConvCountUpdaterForSenders extends ConvCountUpdaterForGroups {

    private final int folderSN;
    private final Set<String> senderKeySet;
    private final MailListLocalStore mailListLocalStore;

    public ConvCountUpdaterForSenders(int folderSN, Set<String> senderKeySet, ConversationLocalStore localStore,
            MailListLocalStore mailListLocalStore) {
        super(null, localStore);
        this.folderSN = folderSN;
        this.senderKeySet = senderKeySet;
        this.mailListLocalStore = mailListLocalStore;
    }

    @Override
    public void prepare() {
        threadIdSet.clear();
        for (String senderAddress : senderKeySet) {
            Cursor cursor = null;
            try {
                cursor = mailListLocalStore.getDatabase().query(true, "Mail", new String[]{"threadId"},
                        "folderSN = ? AND fromAddress = ?", new String[]{Integer.toString(folderSN), senderAddress},
                        null, null, null, null);
                while (MailDBUtil.moveToNext(cursor)) {
                    if (!cursor.isNull(0)) {
                        threadIdSet.add(cursor.getString(0));
                    }
                }
            } finally {
                MailDBUtil.closeSilently(cursor);
            }
        }
    }
}
