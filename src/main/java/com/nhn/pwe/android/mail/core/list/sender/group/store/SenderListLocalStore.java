package com.nhn.pwe.android.mail.core.list.sender.group.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.nhn.pwe.android.mail.core.activity.ListFilter;
import com.nhn.pwe.android.mail.core.common.database.DatabaseSelector;
import com.nhn.pwe.android.mail.core.common.database.MailDBScheme;
import com.nhn.pwe.android.mail.core.common.database.MailDatabase;
import com.nhn.pwe.android.mail.core.common.database.util.CompareQueryParam;
import com.nhn.pwe.android.mail.core.common.database.util.MailDBUtil;
import com.nhn.pwe.android.mail.core.common.database.util.QueryParamBuilder;
import com.nhn.pwe.android.mail.core.common.model.MailStatusUtil;
import com.nhn.pwe.android.mail.core.common.service.login.AccountService;
import com.nhn.pwe.android.mail.core.common.service.mail.MailLocalStore;
import com.nhn.pwe.android.mail.core.common.utils.MailUtils;
import com.nhn.pwe.android.mail.core.common.utils.NLog;
import com.nhn.pwe.android.mail.core.common.utils.Utils;
import com.nhn.pwe.android.mail.core.list.common.MailQueryHelper;
import com.nhn.pwe.android.mail.core.list.common.QueryParamBuilderFactory;
import com.nhn.pwe.android.mail.core.list.mail.model.MailBasicData;
import com.nhn.pwe.android.mail.core.list.sender.group.model.SenderData;
import com.nhn.pwe.android.mail.core.list.sender.group.model.SenderUnreadData;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * Reads and writes rows of the Sender table. Each method treats senderFolderSN plus
 * senderFromAddress as the key of one row.
 */
public class SenderListLocalStore extends MailLocalStore {


    public SenderListLocalStore(DatabaseSelector databaseSelector, AccountService accountService) {
        super(databaseSelector, accountService);
    }

    /**
     * Builds the same folder filter and sort order as getSender(int, int), without a row limit:
     * highest senderPriority first, newer senderLastReceivedTime breaking ties.
     */
    @NonNull
    public MailQueryHelper getSenderDataListQueryHelper(int listType) {
        QueryParamBuilder builder = new QueryParamBuilder();
        builder.addCompareQueryparam("senderFolderSN", CompareQueryParam.CompareType.TYPE_EQUAL, listType);

        return MailQueryHelper.create()
                .select(MailDBScheme.Sender.PROJECTION)
                .from("Sender")
                .where(builder)
                .orderBy("senderPriority").descending()
                .orderBy("senderLastReceivedTime").descending();
    }

    /**
     * Counts unread mail tied to an address: mail sent from it outside the listed folders, or mail
     * whose toList contains it as a substring inside folder 1. A mail counts as unread when its
     * read bit in status is clear. Returns 0 when the query yields no row.
     */
    public int getSenderSearchedUnreadCount(@NonNull String mailAddress) {
        Cursor cursor = null;
        try {
            String selection = "("
                    + "(fromAddress = ? "
                    + " AND Mail.folderSN NOT IN (?, ?, ?, ?, ?)" + ")"
                    + " OR (toList LIKE ? "
                    + " AND Mail.folderSN = ?)"
                    + ")"
                    + " AND status & " + MailStatusUtil.getReadValue() + "=0";

            String[] selectionArgs = new String[]{
                    mailAddress,
                    Integer.toString(-4), Integer.toString(1), Integer.toString(3),
                    Integer.toString(5), Integer.toString(4),
                    "%" + mailAddress + "%", Integer.toString(1)
            };

            cursor = getDatabase().query("Mail", new String[]{"count() as unreadCount"},
                    selection, selectionArgs,
                    null, null, "receivedTime DESC", null
            );

            return MailDBUtil.moveToFirst(cursor) ? cursor.getInt(0) : 0;
        } finally {
            MailDBUtil.closeSilently(cursor);
        }
    }

    @NonNull
    public MailQueryHelper getSenderMailDataQueryHelper(int listType) {
        // Joins Folder so each mail row also carries its folderName. Mail columns get the table
        // prefix because both tables share folderSN, which would be ambiguous after the join.
        String tableName = MailDBUtil.getInnerJoinTableSting("Mail", "Folder", "folderSN");
        String[] basicMailProjection = MailDBScheme.Mail.PROJECTION_BASIC_DATA;
        String[] projection = MailDBUtil.addTableNameToProjection("Mail", basicMailProjection);
        projection = MailDBUtil.addColumnToProjection(projection, MailDBUtil.addTableNameToColumn("Folder", "folderName"));

        QueryParamBuilder builder = QueryParamBuilderFactory.getMailListQueryBuilder(listType);

        return MailQueryHelper.create().select(projection)
                .from(tableName)
                .where(builder)
                .orderBy("receivedTime").descending();
    }

    /**
     * Loads up to visibleLimit senders of the folder, then the folder's unread mails whose
     * fromAddress is one of those senders. Returns an empty result when no sender row or no
     * address is found, without running the mail query.
     */
    @NonNull
    public SenderUnreadData getSenderAndUnreadMailList(int folderSN, int visibleLimit) {
        List<SenderData> senderList = new ArrayList<>();
        Cursor senderCursor = null;
        Cursor cursor = null;
        String[] fromAddressArray;

        try {
            senderCursor = getSenderList(folderSN, visibleLimit);
            while (MailDBUtil.moveToNext(senderCursor)) {
                senderList.add(SenderData.ofCursor(senderCursor));
            }

            if (Utils.isEmpty(senderList)) {
                return new SenderUnreadData();
            }

            // The addresses are read from senderCursor, so this must stay inside the try, before
            // the finally closes it.
            fromAddressArray = MailUtils.extractFromAddressArray(senderCursor);
            if (Utils.isEmpty(fromAddressArray)) {
                return new SenderUnreadData();
            }

        } finally {
            MailDBUtil.closeSilently(senderCursor);
        }

        List<MailBasicData> unreadMailList;

        try {
            QueryParamBuilder builder = QueryParamBuilderFactory.getMailListQueryBuilder(folderSN, ListFilter.FILTER_UNREAD);
            builder.addContainsQueryparam("fromAddress", true, fromAddressArray);

            cursor = MailQueryHelper.create().select(MailDBScheme.Mail.PROJECTION_BASIC_DATA)
                    .from("Mail")
                    .where(builder)
                    .orderBy("receivedTime").descending()
                    .query(getDatabase());


            unreadMailList = new ArrayList<>();
            while (MailDBUtil.moveToNext(cursor)) {
                unreadMailList.add(MailBasicData.ofCursor(cursor));
            }

        } finally {

            MailDBUtil.closeSilently(cursor);
        }

        return new SenderUnreadData(senderList, unreadMailList);
    }


    /**
     * Never returns null; a null query result becomes an empty cursor with the same columns. The
     * caller owns and must close the cursor.
     */
    @NonNull
    public Cursor getSenderList(int folderSN, int visibleLimit) {
        Cursor cursor = getDatabase().query(
                "Sender",
                MailDBScheme.Sender.PROJECTION,
                "senderFolderSN = ?",
                new String[]{Integer.toString(folderSN)},
                null, null,
                "senderPriority DESC, senderLastReceivedTime DESC",
                MailDBUtil.visibleLimitToQueryString(visibleLimit)
        );
        return MailDBUtil.getEmptyCursorIfNull(cursor, MailDBScheme.Sender.PROJECTION);
    }

    @NonNull
    public Cursor getSenderList() {
        Cursor cursor = getDatabase().query(
                "Sender",
                MailDBScheme.Sender.PROJECTION,
                null, null,
                null, null,
                "senderPriority DESC, senderLastReceivedTime DESC",
                null
        );

        return MailDBUtil.getEmptyCursorIfNull(cursor, MailDBScheme.Sender.PROJECTION);
    }

    /**
     * The caller must close the returned cursor. SenderListLocalStoreModelBinder reads only its
     * first row.
     */
    @NonNull
    public Cursor getSender(int folderSN, String fromAddress) {
        Cursor cursor = getDatabase().query(
                "Sender",
                MailDBScheme.Sender.PROJECTION,
                "senderFolderSN = ? AND senderFromAddress = ? ",
                new String[]{Integer.toString(folderSN), fromAddress},
                null, null, null
        );
        return MailDBUtil.getEmptyCursorIfNull(cursor, MailDBScheme.Sender.PROJECTION);
    }

    /**
     * One transaction, so either every listed sender is deleted or none is.
     */
    public void deleteSenderList(@NonNull List<SenderData> deleteList) {
        getDatabase().beginTransaction();
        try {
            for (SenderData senderData : deleteList) {
                getDatabase().delete("Sender", "senderFolderSN = ? AND "
                        + "senderFromAddress = ?", new String[]{Integer.toString(senderData.getFolderSN()),
                        senderData.getFromEmail()
                });
            }
            getDatabase().setTransactionSuccessful();

        } finally {
            getDatabase().endTransaction();
        }
    }

    /**
     * Walks the folder's senders in display order and deletes rows lying between the first and
     * last address of currentSenderList that are not in it. Rows before the first address are
     * never touched. Example: stored A, X, B, C, current [A, B], offset 3. A takes offset to 2, X
     * is queued and offset drops to 1, B sets reachedLastSender and offset drops to 0, and C stops
     * the walk, so only X is deleted. Returns the number of deleted rows, or 0.
     */
    public int trimDeletedSenders(int folderSN, int offset, @NonNull List<SenderData> currentSenderList) {
        if (Utils.isEmpty(currentSenderList)) {
            return 0;
        }

        Set<String> currentList = MailUtils.extractFromAddressSet(currentSenderList);
        String currentFirstFromAddress = currentSenderList.get(0).getFromEmail();
        String currentLastFromAddress = currentSenderList.get(currentSenderList.size() - 1).getFromEmail();

        Cursor senderCursor = null;
        List<String> deleteSenderAddressList = new ArrayList<>();
        boolean reachedLastSender = false;
        boolean reachedFirstSender = false;


        try {
            QueryParamBuilder queryParamBuilder = new QueryParamBuilder();
            queryParamBuilder.addCompareQueryparam("senderFolderSN", CompareQueryParam.CompareType.TYPE_EQUAL, folderSN);

            senderCursor = getDatabase().query("Sender", MailDBScheme.Sender.PROJECTION,
                    queryParamBuilder.buildQueryParams(), queryParamBuilder.buildQueryValues(),
                    null, null, "senderPriority DESC, senderLastReceivedTime DESC");

            while (MailDBUtil.moveToNext(senderCursor)) {

                String fromAddress = senderCursor.getString(senderCursor.getColumnIndex("senderFromAddress"));

                // Until the first current address appears, rows are only skipped. If it never
                // appears, nothing is deleted.
                if (!reachedFirstSender) {
                    if (StringUtils.equals(fromAddress, currentFirstFromAddress)) {
                        reachedFirstSender = true;
                        if (StringUtils.equals(fromAddress, currentLastFromAddress)) {
                            reachedLastSender = true;
                        }
                        --offset;
                    }
                    continue;
                }

                // Stops only once the window is used up and the last current address has been
                // seen. If offset reaches 0 earlier, it goes negative and the walk runs to the end
                // of the folder.
                if (offset == 0 && reachedLastSender) {
                    break;
                } else if (!currentList.contains(fromAddress)) {
                    deleteSenderAddressList.add(fromAddress);
                }

                if (StringUtils.equals(fromAddress, currentLastFromAddress)) {
                    reachedLastSender = true;
                }

                --offset;
            }

        } finally {
            MailDBUtil.closeSilently(senderCursor);
        }

        if (Utils.isEmpty(deleteSenderAddressList)) {
            return 0;
        }

        String[] deleteAddressArray = deleteSenderAddressList.toArray(new String[0]);

        QueryParamBuilder paramBuilder = new QueryParamBuilder();
        paramBuilder.addCompareQueryparam("senderFolderSN", CompareQueryParam.CompareType.TYPE_EQUAL, folderSN);
        paramBuilder.addContainsQueryparam("senderFromAddress", true, deleteAddressArray);

        return getDatabase().delete("Sender", paramBuilder.buildQueryParams(), paramBuilder.buildQueryValues());
    }

    public int trimAllSenders(int folderSN) {
        QueryParamBuilder paramBuilder = new QueryParamBuilder();
        paramBuilder.addCompareQueryparam("senderFolderSN", CompareQueryParam.CompareType.TYPE_EQUAL, folderSN);
        return getDatabase().delete("Sender", paramBuilder.buildQueryParams(), paramBuilder.buildQueryValues());
    }

    /**
     * Update first and insert only when no row matched, so an existing folder/address pair is
     * never duplicated. The transaction makes the whole list commit or roll back together.
     */
    public void insertOrUpdateSenderList(List<SenderData> senderDataList) {
        getDatabase().beginTransaction();
        try {
            for (SenderData senderData : senderDataList) {
                int updatRow = getDatabase().update("Sender", senderData.getContentValuesForUpdate(),
                        "senderFolderSN= ? AND senderFromAddress = ? ",
                        new String[]{Integer.toString(senderData.getFolderSN()), senderData.getFromEmail()});
                if (updatRow == 0) {
                    getDatabase().insert("Sender", null, senderData.getContentValuesForInsert());
                }
            }
            getDatabase().setTransactionSuccessful();
        } finally {
            getDatabase().endTransaction();
        }
    }

    public void updateSenderUnreadCount(int folderSN, @NonNull String fromAddress, int unreadCount) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("senderUnreadMailCount", unreadCount);

        getDatabase().update("Sender", contentValues,
                "senderFolderSN = ? AND senderFromAddress = ?",
                new String[]{Integer.toString(folderSN), fromAddress});
    }


    /**
     * A total count of 0 or below removes the sender row instead of storing the counts.
     */
    public void updateOrDeleteSenderCountData(Set<SenderData> senderDataList) {
        getDatabase().beginTransaction();
        try {
            for (SenderData data : senderDataList) {
                if (data.getTotalCount() > 0) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("senderTotalMailCount", data.getTotalCount());
                    contentValues.put("senderUnreadMailCount", data.getUnreadCount());
                    getDatabase().update("Sender", contentValues,
                            "senderFolderSN = ? AND "
                                    + "senderFromAddress = ?",
                            new String[]{Integer.toString(data.getFolderSN()),
                                    data.getFromEmail()});
                } else {
                    getDatabase().delete("Sender", "senderFolderSN = ? AND "
                            + "senderFromAddress = ?", new String[]{Integer.toString(data.getFolderSN()),
                            data.getFromEmail()
                    });
                }
            }
            getDatabase().setTransactionSuccessful();
        } finally {
            getDatabase().endTransaction();
        }
    }


    /**
     * Moves each sender row to toFolderSN. If the target folder already has that address, its
     * counts are added into data and its row is deleted first, so exactly one row per address
     * remains. Example: moving 3 total / 1 unread onto 5 / 2 leaves one row with 8 / 3. The passed
     * SenderData objects are changed in place. Null entries are logged and skipped.
     */
    public void moveSenderData(@NonNull List<SenderData> senderDataList, int toFolderSN) {

        MailDatabase db = getDatabase();
        db.beginTransaction();

        try {
            for (SenderData data : senderDataList) {

                if (data != null) {

                    // This lookup uses the same database inside the open transaction, so it sees
                    // earlier moves from this loop.
                    SenderData toFolderSenderData = SenderListLocalStoreModelBinder.of(this).getSender(toFolderSN, data.getFromEmail());
                    if (toFolderSenderData != null) {
                        data.increaseTotalCount(toFolderSenderData.getTotalCount());
                        data.increaseUnreadCount(toFolderSenderData.getUnreadCount());
                        db.delete("Sender", "senderFolderSN = ? AND "
                                        + "senderFromAddress = ?",
                                new String[]{Integer.toString(toFolderSenderData.getFolderSN()),
                                        toFolderSenderData.getFromEmail()});

                    }

                    ContentValues contentValues = new ContentValues();
                    contentValues.put("senderFolderSN", toFolderSN);
                    contentValues.put("senderTotalMailCount", data.getTotalCount());
                    contentValues.put("senderUnreadMailCount", data.getUnreadCount());

                    db.update("Sender", contentValues,
                            "senderFolderSN = ? AND "
                                    + "senderFromAddress = ?", new String[]{Integer.toString(data.getFolderSN()),
                                    data.getFromEmail()});

                } else {
                    NLog.w("SenderListLocalStore:moveSenderData senderData is null");
                }
            }

            db.setTransactionSuccessful();

        } finally {
            db.endTransaction();
        }
    }


    /**
     * Sums senderTotalMailCount for the folder. With an empty set the whole folder is summed.
     * Returns 0 when the query yields no row.
     */
    public int getTotalMailCount(int folderSN, @NonNull Set<String> senderAddressSet) {
        String selection;
        String[] queryParam;

        int senderSetSize = senderAddressSet.size();
        selection = "senderFolderSN = ?";
        // Slot 0 holds the folder, and slots 1 to n hold the addresses in iteration order.
        // Example: two addresses give "senderFolderSN = ? AND senderFromAddress IN (?, ?)" with
        // params [folder, a, b].
        queryParam = new String[senderSetSize + 1];
        queryParam[0] = Integer.toString(folderSN);

        if (senderAddressSet.size() > 0) {
            selection += " AND senderFromAddress IN (";

            int count = 0;
            for (String senderAddress : senderAddressSet) {
                selection += "?";
                if (++count != senderSetSize) {
                    selection += ", ";
                }
                queryParam[count] = senderAddress;
            }
            selection += ")";
        }

        Cursor c = null;
        try {
            c = getDatabase().query("Sender", new String[]{"SUM(senderTotalMailCount) AS totalMailCount"},
                    selection, queryParam, null, null, null
            );

            return MailDBUtil.moveToFirst(c) ? c.getInt(0) : 0;
        } finally {
            MailDBUtil.closeSilently(c);
        }
    }

}
