package com.nhn.pwe.android.mail.core.list.conversation.group.service.countupdater;

import android.database.Cursor;

import com.nhn.pwe.android.mail.core.common.database.util.MailDBUtil;
import com.nhn.pwe.android.mail.core.common.model.MailStatusUtil;
import com.nhn.pwe.android.mail.core.common.service.sync.MailCountUpdatable;
import com.nhn.pwe.android.mail.core.common.utils.NLog;
import com.nhn.pwe.android.mail.core.list.conversation.group.store.ConversationLocalStore;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps the thread counts of whole conversations in step with a change made to them: after the
 * change, each thread's total and unread counts are counted again from its Mail rows and written
 * onto every mail of the thread.
 */
public class ConvCountUpdaterForGroups implements MailCountUpdatable {

    protected final ConversationLocalStore localStore;
    protected final Set<String> threadIdSet = new HashSet<>();

    public ConvCountUpdaterForGroups(Set<String> threadIdSet, ConversationLocalStore localStore) {
        this.localStore = localStore;
        if (threadIdSet != null) {
            this.threadIdSet.addAll(threadIdSet);
        }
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
        List<ConversationGroupCountData> countDataList = new ArrayList<>();
        for (String threadId : threadIdSet) {
            ConversationGroupCountData countData = recount(threadId);
            if (countData != null) {
                countDataList.add(countData);
            }
        }
        localStore.updateConversationCount(countDataList);
        NLog.d("OfflineCount", getClass().getSimpleName() + " updated : " + countDataList.size() + " threads");
    }

    @Override
    public void remapSourceData() {
    }

    /**
     * The thread's counts taken again from its mails, with its most recent mail as the group's
     * mail; null when no mail of the thread is left.
     */
    protected ConversationGroupCountData recount(String threadId) {
        if (threadId == null) {
            return null;
        }

        int mailSN = 0;
        int totalCount = 0;
        int unreadCount = 0;
        Cursor cursor = null;
        try {
            cursor = localStore.getDatabase().query("Mail", new String[]{"mailSN", "status"}, "threadId = ?",
                    new String[]{threadId}, null, null, "receivedTime DESC");
            while (MailDBUtil.moveToNext(cursor)) {
                if (totalCount == 0) {
                    mailSN = cursor.getInt(0);
                }
                totalCount++;
                if ((cursor.getLong(1) & MailStatusUtil.getReadValue()) == 0) {
                    unreadCount++;
                }
            }
        } finally {
            MailDBUtil.closeSilently(cursor);
        }

        if (totalCount == 0) {
            return null;
        }
        return new ConversationGroupCountData(mailSN, threadId, totalCount, unreadCount);
    }
}
