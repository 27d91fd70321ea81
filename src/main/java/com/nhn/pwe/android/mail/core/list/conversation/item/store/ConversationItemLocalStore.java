/*
 * Reads and writes conversation items in the local mail database on top of the mail list store.
 * Its query helper selects the basic Mail columns plus the folder name from Mail joined to Folder
 * on folderSN, ordered by mailSN descending. Incoming headers are upserted in one transaction, and
 * thread counts are written onto the Mail rows that match a sync's folder, filter and selection.
 */
package com.nhn.pwe.android.mail.core.list.conversation.item.store;

import android.content.ContentValues;

import com.nhn.pwe.android.mail.core.common.database.DatabaseSelector;
import com.nhn.pwe.android.mail.core.common.database.MailDBScheme;
import com.nhn.pwe.android.mail.core.common.database.MailDatabase;
import com.nhn.pwe.android.mail.core.common.database.util.MailDBUtil;
import com.nhn.pwe.android.mail.core.common.database.util.QueryParamBuilder;
import com.nhn.pwe.android.mail.core.common.service.login.AccountService;
import com.nhn.pwe.android.mail.core.common.service.sync.SyncInfo;
import com.nhn.pwe.android.mail.core.list.common.MailQueryHelper;
import com.nhn.pwe.android.mail.core.list.common.QueryParamBuilderFactory;
import com.nhn.pwe.android.mail.core.list.mail.model.MailHeaderRawData;
import com.nhn.pwe.android.mail.core.list.mail.store.MailListLocalStore;

import java.util.List;

public class ConversationItemLocalStore extends MailListLocalStore {

    public ConversationItemLocalStore(DatabaseSelector selector, AccountService accountService) {
        super(selector, accountService);
    }

    // 폴더 이름 컬럼이 기본 데이터 컬럼 이후에 추가된다.
    public MailQueryHelper getConversationItemListQueryHelper() {
        String table = MailDBUtil.getInnerJoinTableSting("Mail", "Folder", "folderSN");
        // Each basic Mail column is prefixed with its table name before the folder column is
        // added, so columns present in both joined tables are not ambiguous in the select.
        String[] projection = MailDBUtil.addColumnToProjection(
                MailDBUtil.addTableNameToProjection("Mail", MailDBScheme.Mail.PROJECTION_BASIC_DATA),
                MailDBUtil.addTableNameToColumn("Folder", "folderName")
        );
        // Descending mailSN order puts the highest serial number first, e.g. rows 12, 9, 3.
        return MailQueryHelper.create()
                              .select(projection)
                              .from(table)
                              .where(QueryParamBuilderFactory.getConversationItemQueryBuilder())
                              .orderBy("mailSN")
                              .descending();
    }

    @Override
    public void insertOrUpdateMailList(List<MailHeaderRawData> mailRawDataList, boolean beIgnoreFolderStatus) {
        MailDatabase database = getDatabase();
        try {
            // Every header of the list goes through one transaction; setTransactionSuccessful is
            // reached only when the loop finishes, and endTransaction still runs in finally when
            // an update or insert throws.
            database.beginTransaction();

            for (MailHeaderRawData mailRawData : mailRawDataList) {
                // A zero return from updateMailStatus is taken to mean no stored row exists for
                // this header, so it is inserted instead.
                if (updateMailStatus(mailRawData, true, false, beIgnoreFolderStatus) == 0) {
                	database.insert("Mail", null, mailRawData.getContentValuesForInsert());
                }
            }
            database.setTransactionSuccessful();

        } finally {
            database.endTransaction();
        }
    }
    
    public int updateConversationCount(SyncInfo syncInfo, int threadTotalCount, int threadUnreadCount) {
        QueryParamBuilder queryParamBuilder = getMailBasicDataListQueryParamBuilder(syncInfo.getFolderSN(), syncInfo.getListFilter());
        // The sync's own selection is appended to the folder and filter selection, narrowing which
        // rows receive the counts.
        syncInfo.appendFullSelection(queryParamBuilder);

        ContentValues values = new ContentValues();
        values.put("threadTotalCount", threadTotalCount);
        values.put("threadUnreadCount", threadUnreadCount);

        MailDatabase database = getDatabase();
        // Both counts are written to every matching row and the number of changed rows is
        // returned; zero means no row matched.
        int notiCount = database.update(
                "Mail",
                values,
                queryParamBuilder.buildQueryParams(),
                queryParamBuilder.buildQueryValues());

        return notiCount;
    }
}
