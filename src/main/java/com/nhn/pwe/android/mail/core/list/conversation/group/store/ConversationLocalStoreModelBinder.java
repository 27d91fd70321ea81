/*
 * Maps cursors from ConversationLocalStore into models. Basic mail data is delegated to a
 * MailListLocalStoreModelBinder built over the same store, while thread counts are read from the
 * thread's newest mail row. Instances come only from of(), since the constructor is private.
 */
package com.nhn.pwe.android.mail.core.list.conversation.group.store;

import android.database.Cursor;

import com.nhn.pwe.android.mail.core.common.database.util.MailDBUtil;
import com.nhn.pwe.android.mail.core.list.conversation.group.service.countupdater.ConversationGroupCountData;
import com.nhn.pwe.android.mail.core.list.mail.model.MailBasicData;
import com.nhn.pwe.android.mail.core.list.mail.store.MailListLocalStoreModelBinder;

import org.apache.commons.lang3.StringUtils;

public class ConversationLocalStoreModelBinder {

    private ConversationLocalStore conversationLocalStore;
    private MailListLocalStoreModelBinder mailListLocalStoreModelBinder;

    private ConversationLocalStoreModelBinder(ConversationLocalStore conversationLocalStore) {
        this.conversationLocalStore = conversationLocalStore;
        this.mailListLocalStoreModelBinder = MailListLocalStoreModelBinder.of(this.conversationLocalStore);
    }

    public static ConversationLocalStoreModelBinder of(ConversationLocalStore conversationLocalStore) {
        return new ConversationLocalStoreModelBinder(conversationLocalStore);
    }

    public MailBasicData getMailBasicData(int mailSN) {
        return mailListLocalStoreModelBinder.getMailBasicData(mailSN);
    }

    /**
     * Returns null for a null or empty threadId, a thread with no rows, or a row MailBasicData
     * cannot parse. Otherwise the result pairs the newest mail's mailSN with the thread counts
     * stored on that row. The cursor is closed on every return path.
     */
    public ConversationGroupCountData getConversationMailCount(String threadId) {
        if (StringUtils.isEmpty(threadId)) {
            return null;
        }
        Cursor cursor = conversationLocalStore.queryRecentMailBasicData(threadId);
        try {
            if (!MailDBUtil.moveToFirst(cursor)) {
                return null;
            }

            MailBasicData mailBasicData = MailBasicData.ofCursor(cursor);
            if (mailBasicData == null) {
                return null;
            }

            return new ConversationGroupCountData(mailBasicData.getMailSN(), threadId, mailBasicData.getThreadTotalCount(), mailBasicData.getThreadUnreadCount());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
