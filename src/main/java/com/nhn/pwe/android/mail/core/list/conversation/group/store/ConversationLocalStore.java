/*
 * Local SQLite access for conversation (thread) lists, built on MailListLocalStore. It builds the
 * grouped list query, reads the newest mail of a thread, upserts fetched headers and writes
 * per-thread counts onto every Mail row of a thread. Read, flag and move changes are not applied
 * to the Mail table here; they go through the inherited pendingLocalStore as status records.
 * Multi-row writes run inside one database transaction each.
 */
package com.nhn.pwe.android.mail.core.list.conversation.group.store;

import android.content.ContentValues;
import android.database.Cursor;

import com.nhn.pwe.android.mail.core.common.database.DatabaseSelector;
import com.nhn.pwe.android.mail.core.common.database.MailDBScheme;
import com.nhn.pwe.android.mail.core.common.database.MailDatabase;
import com.nhn.pwe.android.mail.core.common.database.util.MailDBUtil;
import com.nhn.pwe.android.mail.core.common.database.util.QueryParamBuilder;
import com.nhn.pwe.android.mail.core.common.service.login.AccountService;
import com.nhn.pwe.android.mail.core.list.common.MailQueryHelper;
import com.nhn.pwe.android.mail.core.list.common.QueryParamBuilderFactory;
import com.nhn.pwe.android.mail.core.list.conversation.group.service.countupdater.ConversationGroupCountData;
import com.nhn.pwe.android.mail.core.list.mail.model.MailHeaderRawData;
import com.nhn.pwe.android.mail.core.list.mail.model.StatusInformation;
import com.nhn.pwe.android.mail.core.list.mail.store.MailListLocalStore;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ConversationLocalStore extends MailListLocalStore {

    public ConversationLocalStore(DatabaseSelector selector, AccountService accountService) {
        super(selector, accountService);
    }

    public QueryParamBuilder getConversationGroupListQueryParamBuilder(int folderSN) {
        return QueryParamBuilderFactory.getConversationGroupQueryBuilder(folderSN);
    }

    /**
     * Joins Mail to Folder on folderSN so each row also carries the folder name. It filters with
     * the folder's conversation builder and groups by threadId, which gives one row per
     * conversation. Rows are then sorted newest receivedTime first.
     */
    public MailQueryHelper getConversationGroupListQueryHelper(int folderSN) {
        String mailFolderJoin = MailDBUtil.getInnerJoinTableSting("Mail", "Folder", "folderSN");
        String[] projection = MailDBUtil.addColumnToProjection(
                MailDBUtil.addTableNameToProjection("Mail", MailDBScheme.Mail.PROJECTION_CONVERSATION_GROUP_DATA),
                MailDBUtil.addTableNameToColumn("Folder", "folderName"));

        QueryParamBuilder builder = getConversationGroupListQueryParamBuilder(folderSN);
        return MailQueryHelper.create().select(projection).from(mailFolderJoin).where(builder).groupBy("threadId").orderBy("receivedTime").descending();
    }

    /**
     * Returns at most one row, the newest mail of the thread by receivedTime, with the basic
     * projection plus Folder.folderName. The query result goes through
     * MailDBUtil.getEmptyCursorIfNull with the same projection before it is returned.
     */
    public Cursor queryRecentMailBasicData(String threadId) {
        String mailFolderJoin = MailDBUtil.getInnerJoinTableSting("Mail", "Folder", "folderSN");
        String[] projection = MailDBUtil.addColumnToProjection(
                MailDBUtil.addTableNameToProjection("Mail", MailDBScheme.Mail.PROJECTION_BASIC_DATA),
                MailDBUtil.addTableNameToColumn("Folder", "folderName"));
        Cursor cursor = getDatabase().query(mailFolderJoin, projection, "threadId=?", new String[]{threadId}, null, null, "receivedTime DESC",
                MailDBUtil.visibleLimitToQueryString(1));
        return MailDBUtil.getEmptyCursorIfNull(cursor, projection);
    }

    /**
     * Upserts headers: it tries an update first, and a zero row count means the mail is not stored
     * yet, so it is inserted. Null entries are skipped. setTransactionSuccessful is reached only
     * after every entry has been handled.
     */
    @Override
    public void insertOrUpdateMailList(List<MailHeaderRawData> mailInsertValueList, boolean isForceUpdate) {
        getDatabase().beginTransaction();
        try {
            for (MailHeaderRawData mailInsertValue : mailInsertValueList) {
                if (mailInsertValue == null) {
                    continue;
                }
                int rowCount = updateMailStatus(mailInsertValue, true, true, isForceUpdate);
                if (rowCount == 0) {
                    getDatabase().insert("Mail", null, mailInsertValue.getContentValuesForInsert());
                }
            }
            getDatabase().setTransactionSuccessful();
        } finally {
            getDatabase().endTransaction();
        }
    }


    /**
     * Every Mail row sharing a threadId gets the same threadTotalCount and threadUnreadCount, so
     * the counts are stored once per mail rather than once per thread. Duplicate threadIds in the
     * input are applied in iteration order, and the last one wins.
     */
    public void updateConversationCount(Collection<ConversationGroupCountData> conversationGroupCountDataList) {
        MailDatabase database = getDatabase();
        try {
            database.beginTransaction();

            for (ConversationGroupCountData data : conversationGroupCountDataList) {
                ContentValues cv = new ContentValues();
                cv.put("threadTotalCount", data.totalCount);
                cv.put("threadUnreadCount", data.unreadCount);
                database.update("Mail", cv, "threadId = ?", new String[]{data.threadId});
            }

            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Only the first header seen for each thread is used. For example, headers for threads A, A
     * and B cause two updates, and A takes the counts of the first A header. This is the reverse
     * of updateConversationCount, where later entries overwrite earlier ones.
     */
    public void updateConversationCountByHeader(Collection<MailHeaderRawData> mailHeaderRawDataList) {
        MailDatabase database = getDatabase();
        Set<String> prevThreadIDs = new HashSet<>();
        try {
            database.beginTransaction();
            for (MailHeaderRawData mailHeaderRawData : mailHeaderRawDataList) {
                if (prevThreadIDs.contains(mailHeaderRawData.getThreadId())) {
                    continue;
                }
                ContentValues cv = new ContentValues();
                cv.put("threadTotalCount", mailHeaderRawData.getThreadTotalCount());
                cv.put("threadUnreadCount", mailHeaderRawData.getThreadUnreadCount());
                database.update("Mail", cv, "threadId = ?", new String[]{mailHeaderRawData.getThreadId()});
                prevThreadIDs.add(mailHeaderRawData.getThreadId());
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Loads the status records for the given threads, changes each in memory and writes the whole
     * list back in one call. The false argument is passed the same way in the flag and move
     * methods below.
     */
    public void updateConversationReadStatus(Set<String> threadIdSet, boolean isRead) {
        List<StatusInformation> statusInformationList = pendingLocalStore.getStatusInformations(threadIdSet);
        for (StatusInformation statusInformation : statusInformationList) {
            if (isRead) {
                statusInformation.updateToRead(false);
            } else {
                statusInformation.updateToUnread(false);
            }
        }
        pendingLocalStore.updateStatusInformations(statusInformationList);
    }

    /**
     * Same load, change and write-back pattern as updateConversationReadStatus, here switching the
     * flagged state.
     */
    public void updateConversationFlaggedStatus(Set<String> threadIdSet, boolean isFlagged) {
        List<StatusInformation> statusInformations = pendingLocalStore.getStatusInformations(threadIdSet);
        for (StatusInformation statusInformation : statusInformations) {
            if (isFlagged) {
                statusInformation.updateToFlagged(false);
            } else {
                statusInformation.updateToUnflagged(false);
            }
        }
        pendingLocalStore.updateStatusInformations(statusInformations);
    }

    /**
     * Records a move of every status record for these threads to targetFolderSN; the Mail rows
     * themselves are not changed here.
     */
    public void moveConversation(Set<String> threadIdSet, int targetFolderSN) {
        List<StatusInformation> statusInformations = pendingLocalStore.getStatusInformations(threadIdSet);
        for (StatusInformation statusInformation : statusInformations) {
            statusInformation.moveTo(targetFolderSN, false);
        }
        pendingLocalStore.updateStatusInformations(statusInformations);
    }

}
