/*
 * Reads and writes rows of the "Folder" table, keyed by folderSN, through the database handle
 * returned by the inherited getDatabase(). The list queries return open Cursors ordered by
 * sortKey, and the caller must close them. The count getters read a single row or SUM aggregates,
 * wrap the result in a FolderMailCount and close their own cursors in finally blocks. Every write
 * that loops over several folders runs inside one transaction that is marked successful only after
 * the loop ends, so an exception partway through rolls back all of its rows.
 * updateDiffMailCountList reads the stored counts through getfolderMailCount inside its own
 * transaction, then writes back the adjusted values.
 */
package com.nhn.pwe.android.mail.core.folder.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.nhn.pwe.android.mail.core.activity.ListType;
import com.nhn.pwe.android.mail.core.common.database.DatabaseSelector;
import com.nhn.pwe.android.mail.core.common.database.MailDBScheme;
import com.nhn.pwe.android.mail.core.common.database.MailDatabase;
import com.nhn.pwe.android.mail.core.common.database.util.CompareQueryParam;
import com.nhn.pwe.android.mail.core.common.database.util.MailDBUtil;
import com.nhn.pwe.android.mail.core.common.database.util.QueryParamBuilder;
import com.nhn.pwe.android.mail.core.common.service.login.AccountService;
import com.nhn.pwe.android.mail.core.common.service.mail.MailLocalStore;
import com.nhn.pwe.android.mail.core.common.utils.FolderUtils;
import com.nhn.pwe.android.mail.core.common.utils.Utils;
import com.nhn.pwe.android.mail.core.folder.model.Folder;
import com.nhn.pwe.android.mail.core.folder.model.LocalFolderLoadingType;
import com.nhn.pwe.android.mail.core.folder.model.VirtualFolderFactory;

import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

public class MailFolderLocalStore extends MailLocalStore {

    public MailFolderLocalStore(DatabaseSelector databaseSelector, AccountService accountService) {
        super(databaseSelector, accountService);
    }

    /**
     * Uses the folderSNs that the FULL loading type reports as excluded.
     */
    public Cursor getFolderList() {
        return getFolderList(LocalFolderLoadingType.FULL.getExcludingFolderSNArray());
    }

    /**
     * The folderSN membership condition is added only when the array is non-empty, so a null or
     * empty array puts no folderSN condition on the query. The returned cursor is open and the
     * caller must close it.
     */
    public Cursor getFolderList(@Nullable int... excludingFolderSN) {
        QueryParamBuilder queryParamBuilder = new QueryParamBuilder();

        if (!ArrayUtils.isEmpty(excludingFolderSN)) {
            queryParamBuilder.addContainsQueryparam(QueryParamBuilder.JoinType.TYPE_FIRST, "folderSN",
                    false, QueryParamBuilder.convertParams(excludingFolderSN));
        }

        return getDatabase().query("Folder", MailDBScheme.Folder.PROJECTION, queryParamBuilder.buildQueryParams(),
                queryParamBuilder.buildQueryValues(), null, null, "sortKey");
    }

    /**
     * Selects rows whose folderSN is less than zero; the binder below treats these rows as the
     * virtual folders.
     */
    public Cursor getVirtualFolderList() {
        QueryParamBuilder queryParamBuilder = new QueryParamBuilder();
        queryParamBuilder.addCompareQueryparam(QueryParamBuilder.JoinType.TYPE_FIRST, "folderSN",
                CompareQueryParam.CompareType.TYPE_LESS, 0);

        return getDatabase().query("Folder", MailDBScheme.Folder.PROJECTION, queryParamBuilder.buildQueryParams(),
                queryParamBuilder.buildQueryValues(), null, null, "sortKey");
    }

    /**
     * Selects rows whose idomain column equals the string "Y".
     */
    public Cursor getDomainFolderList() {
        QueryParamBuilder queryParamBuilder = new QueryParamBuilder();
        queryParamBuilder.addCompareQueryparam(QueryParamBuilder.JoinType.TYPE_FIRST, "idomain",
                CompareQueryParam.CompareType.TYPE_EQUAL, "Y");

        return getDatabase().query("Folder", MailDBScheme.Folder.PROJECTION,
                queryParamBuilder.buildQueryParams(), queryParamBuilder.buildQueryValues(), null, null,
                "sortKey");
    }

    /**
     * 폴더 테이블을 folderSN을 기준으로 Insert Or Update 함
     *
     * @param folderList 저장할 folder List
     */
    public void insertOrUpdateMailFolder(@NonNull Folder... folderList) {

        // An empty argument returns before any transaction is opened.
        if (Utils.isEmpty(folderList)) {
            return;
        }
        MailDatabase writeDb = getDatabase();
        writeDb.beginTransaction();
        try {
            for (Folder folder : folderList) {

                // The update is tried first, using the update-specific column set; an insert with
                // the full column set runs only when no row with that folderSN matched.
                int updateResult = writeDb.update("Folder", folder.getContentValuesForUpdate(), "folderSN = ? "
                        , new String[]{Integer.toString(folder.getFolderSN())});
                if (updateResult == 0) {
                    writeDb.insert("Folder", null, folder.getContentValuesForInsert());
                }
            }
            // endTransaction commits only if this line was reached; an exception from any update
            // or insert skips it, so every folder in the batch is rolled back.
            writeDb.setTransactionSuccessful();
        } finally {
            writeDb.endTransaction();
        }
    }

    /**
     * 폴더 테이블에서 해당 Folder를 삭제
     *
     * @param folderList 삭제할 folder List
     */
    public void deleteMailFolder(@NonNull Folder... folderList) {

        if (Utils.isEmpty(folderList)) {
            return;
        }
        MailDatabase db = getDatabase();
        db.beginTransaction();
        try {
            for (Folder folder : folderList) {
                // A folder with no stored row deletes nothing and does not stop the loop.
                db.delete("Folder", "folderSN = ? ", new String[]
                        {Integer.toString(folder.getFolderSN())});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 폴더 테이블을 folderSN을 기준으로 모두 업데이트 함
     *
     * @param folderList 업데이트할 폴더 리스트
     * @return 업데이트된 로우개수 (실패시 0)
     */
    public int updateMailFolder(@NonNull Folder... folderList) {

        // An empty argument returns 0 without touching the database.
        if (Utils.isEmpty(folderList)) {
            return 0;
        }
        int updateCount = 0;
        MailDatabase writeDb = getDatabase();
        writeDb.beginTransaction();
        try {
            for (Folder folder : folderList) {
                // This writes the insert column set onto matching rows only; folders with no
                // stored row are not inserted and add 0, so updating three folders of which two
                // exist returns 2.
                updateCount += writeDb.update("Folder", folder.getContentValuesForInsert(), "folderSN = ?",
                        new String[]{Integer.toString(folder.getFolderSN())});
            }
            writeDb.setTransactionSuccessful();
        } finally {
            writeDb.endTransaction();
        }

        return updateCount;
    }

    /**
     * folderList 들의 Mail Count들을 DB에 업데이트
     *
     * @param folderList 업데이트할 folder List
     */
    public boolean updateFolderMailCount(@NonNull List<Folder> folderList) {
        // Returns false for an empty list, and otherwise true only when at least one folderSN
        // matched a stored row; if two folders are passed and neither is stored, the result is
        // false.
        if (Utils.isEmpty(folderList)) {
            return false;
        }
        int updateCount = 0;

        MailDatabase writeDb = getDatabase();
        writeDb.beginTransaction();
        try {
            for (Folder folder : folderList) {
                ContentValues cv = new ContentValues();
                cv.put("totalMailCount", folder.getTotalCount());
                cv.put("unreadMailCount", folder.getUnreadCount());

                updateCount += writeDb.update("Folder", cv, "folderSN = ?",
                        new String[]{Integer.toString(folder.getFolderSN())});
            }
            writeDb.setTransactionSuccessful();
        } finally {
            writeDb.endTransaction();
        }

        return updateCount > 0;
    }

    /**
     * 해당 폴더의 Mail Count를 DB에 업데이트
     *
     * @param folderMailCount 업데이트할 폴더의 mailCount 정보
     */
    public boolean updateFolderMailCount(@NonNull FolderMailCount folderMailCount) {

        // Writes a single folder without opening a transaction, overwriting both count columns
        // with absolute values.
        ContentValues contentValues = new ContentValues();
        contentValues.put("totalMailCount", folderMailCount.totalCount);
        contentValues.put("unreadMailCount", folderMailCount.unreadCount);

        int result = getDatabase().update("Folder", contentValues, "folderSN = ?",
                new String[]{Integer.toString(folderMailCount.folderSN)});

        return result > 0;
    }

    /**
     * 해당 폴더의 UnreadCount를 DB에 업데이트
     *
     * @param folderMailCount 업데이트할 폴더의 mailCount 정보
     */
    public boolean updateFolderUnreadMailCount(@NonNull FolderMailCount folderMailCount) {
        // Only the unread column changes; totalMailCount keeps its stored value.
        ContentValues cv = new ContentValues();
        cv.put("unreadMailCount", folderMailCount.unreadCount);

        return getDatabase().update("Folder", cv, "folderSN = ?",
                new String[]{Integer.toString(folderMailCount.folderSN)}) > 0;
    }


    /**
     * 차이 값을 DB에 반영
     *
     * @param differentialCountList 변경될 mailCount정보
     */
    public void updateDiffMailCountList(@NonNull Iterable<FolderMailCount> differentialCountList) {
        // Each FolderMailCount in the list carries signed deltas, not absolute counts. With stored
        // counts 5/2 and a delta of -7/-1, the raw values are -2/1, and the row is written as 0/1.
        MailDatabase writeDb = getDatabase();
        writeDb.beginTransaction();
        try {

            for (FolderMailCount differentialCountInfo : differentialCountList) {
                // A folderSN with no stored row reads back as 0/0, and the later update for it
                // then matches nothing.
                FolderMailCount originalCountInfo = getfolderMailCount(differentialCountInfo.folderSN);

                int rawTotalCount = originalCountInfo.totalCount + differentialCountInfo.totalCount;
                int rawUnreadCount = originalCountInfo.unreadCount + differentialCountInfo.unreadCount;

                ContentValues cv = new ContentValues();
                // Clamping at zero keeps a delta larger than the stored count from leaving a
                // negative count.
                cv.put("totalMailCount", Math.max(0, rawTotalCount));
                cv.put("unreadMailCount", Math.max(0, rawUnreadCount));
                writeDb.update("Folder", cv, "folderSN = ?",
                        new String[]{Integer.toString(differentialCountInfo.folderSN)});
            }
            writeDb.setTransactionSuccessful();
        } finally {
            writeDb.endTransaction();
        }
    }

    /**
     * Returns true only when exactly one row was changed; no match, or more than one match, gives
     * false.
     */
    public boolean updateListType(int folderSN, @NonNull ListType listType) {
        ContentValues cv = new ContentValues();
        cv.put("listType", listType.getId());

        return getDatabase().update("Folder", cv, "folderSN = ?",
                new String[]{Integer.toString(folderSN)}) == 1;
    }

    /**
     * A folder with no row gives zero counts under the same folderSN instead of null. The finally
     * block closes the cursor on both return paths.
     */
    public FolderMailCount getfolderMailCount(int folderSN) {
        Cursor cursor = null;

        try {
            cursor = getDatabase().query("Folder",
                    new String[]{"totalMailCount", "unreadMailCount"},
                    "folderSN = ?", new String[]{Integer.toString(folderSN)}, null, null, null);

            if (!MailDBUtil.moveToFirst(cursor)) {
                return FolderMailCount.createEmpty(folderSN);
            }
            // Columns are looked up by name, so they do not depend on the order of the projection.
            int totalMailCount = cursor.getInt(cursor.getColumnIndex("totalMailCount"));
            int unreadMailCount = cursor.getInt(cursor.getColumnIndex("unreadMailCount"));

            return new FolderMailCount(folderSN, totalMailCount, unreadMailCount);

        } finally {
            MailDBUtil.closeSilently(cursor);
        }
    }

    /**
     * Adds two folderSN membership conditions with the flag false, one over the virtual folder SNs
     * and one over trash, draft, sent, spam and my-name-domain. It then sums both count columns
     * across the matching rows.
     */
    public FolderMailCount getTotalUnreadFolderMailCount() {
        Cursor cursor = null;
        try {
            QueryParamBuilder queryParamBuilder = MailDBUtil.newQueryParamBuilder();
            queryParamBuilder.addContainsQueryparam("folderSN", false,
                    VirtualFolderFactory.getVirtureFolderSNStringArray());
            queryParamBuilder.addContainsQueryparam("folderSN", false,
                    Integer.valueOf(FolderUtils.FOLDER_TRASH),
                    Integer.valueOf(FolderUtils.FOLDER_DRAFT),
                    Integer.valueOf(FolderUtils.FOLDER_SENT),
                    Integer.valueOf(FolderUtils.FOLDER_SPAM),
                    Integer.valueOf(FolderUtils.FOLDER_MY_NAME_DOMAIN));

            cursor = getDatabase().query("Folder",
                    new String[]{"SUM(totalMailCount)", "SUM(unreadMailCount)"},
                    queryParamBuilder.buildQueryParams(), queryParamBuilder.buildQueryValues(), null, null, null);

            // A SUM query with no GROUP BY returns exactly one row in SQLite, so this empty branch
            // is only a fallback.
            if (!MailDBUtil.moveToFirst(cursor)) {
                return FolderMailCount.createEmpty(FolderUtils.FOLDER_TOTAL);
            }
            int totalMailCount = cursor.getInt(0);
            int unreadMailCount = cursor.getInt(1);

            // The result is tagged with FOLDER_TOTAL, not a stored folderSN, so callers can tell
            // the aggregate apart from real folders.
            return new FolderMailCount(FolderUtils.FOLDER_TOTAL, totalMailCount, unreadMailCount);

        } finally {
            MailDBUtil.closeSilently(cursor);
        }
    }

    public FolderMailCount getVipFolderMailCount() {
        Cursor cursor = null;
        try {

            QueryParamBuilder queryParamBuilder = MailDBUtil.newQueryParamBuilder();
            // The flag is true here, with a single folderSN of FOLDER_VIP, so at most the VIP row
            // is read.
            queryParamBuilder.addContainsQueryparam(QueryParamBuilder.JoinType.TYPE_FIRST, "folderSN"
                    , true, Integer.valueOf(FolderUtils.FOLDER_VIP));

            cursor = getDatabase().query("Folder",
                    new String[]{"totalMailCount", "unreadMailCount"},
                    queryParamBuilder.buildQueryParams(),
                    queryParamBuilder.buildQueryValues(), null, null, null);

            if (!cursor.moveToFirst()) {
                return FolderMailCount.createEmpty(FolderUtils.FOLDER_VIP);
            }

            // Indexes 0 and 1 follow the order of the projection array above.
            int totalMailCount = cursor.getInt(0);
            int unreadMailCount = cursor.getInt(1);

            return new FolderMailCount(FolderUtils.FOLDER_VIP, totalMailCount, unreadMailCount);


        } finally {
            MailDBUtil.closeSilently(cursor);
        }
    }

    /**
     * Sums total and unread counts over the folders in targetSNArray, and tags the result with
     * FOLDER_SELECTED_TOTAL.
     */
    public FolderMailCount getUnreadFolderMailCount(@NonNull Integer[] targetSNArray) {
        Cursor cursor = null;
        try {
            QueryParamBuilder queryParamBuilder = MailDBUtil.newQueryParamBuilder();
            queryParamBuilder.addContainsQueryparam("folderSN", true, targetSNArray);

            cursor = getDatabase().query("Folder",
                    new String[]{"SUM(totalMailCount)",
                            "SUM(unreadMailCount)"},
                    queryParamBuilder.buildQueryParams(), queryParamBuilder.buildQueryValues(),
                    null, null, null);

            if (!MailDBUtil.moveToFirst(cursor)) {
                return FolderMailCount.createEmpty(FolderUtils.FOLDER_SELECTED_TOTAL);
            }
            int totalMailCount = cursor.getInt(0);
            int unreadMailCount = cursor.getInt(1);

            return new FolderMailCount(FolderUtils.FOLDER_SELECTED_TOTAL, totalMailCount, unreadMailCount);

        } finally {
            MailDBUtil.closeSilently(cursor);
        }
    }

    /**
     * Reads the stored counts of the single FOLDER_MY_NAME_DOMAIN row; if that row is absent, zero
     * counts come back under the same SN.
     */
    public FolderMailCount getDomainUnreadFolderMailCount() {
        Cursor cursor = null;
        try {
            QueryParamBuilder queryParamBuilder = MailDBUtil.newQueryParamBuilder();
            queryParamBuilder.addCompareQueryparam("folderSN", CompareQueryParam.CompareType
                    .TYPE_EQUAL, Integer.valueOf(FolderUtils.FOLDER_MY_NAME_DOMAIN));

            cursor = getDatabase().query("Folder",
                    new String[]{"totalMailCount", "unreadMailCount"},
                    queryParamBuilder.buildQueryParams(),
                    queryParamBuilder.buildQueryValues(), null, null, null);

            if (!MailDBUtil.moveToFirst(cursor)) {
                return FolderMailCount.createEmpty(FolderUtils.FOLDER_MY_NAME_DOMAIN);
            }

            int totalMailCount = cursor.getInt(0);
            int unreadMailCount = cursor.getInt(1);

            return new FolderMailCount(FolderUtils.FOLDER_MY_NAME_DOMAIN, totalMailCount, unreadMailCount);

        } finally {
            MailDBUtil.closeSilently(cursor);
        }
    }

    @Nullable
    public Folder getFolder(int folderSN) {
        Cursor cursor = null;
        // folderSN is an int, so it is written straight into the selection, and no selection
        // arguments are passed.
        String selection = "folderSN = " + String.valueOf(folderSN);

        try {
            cursor = getDatabase().query("Folder", MailDBScheme.Folder.PROJECTION, selection,
                    null, null, null, "sortKey");

            if (!MailDBUtil.moveToFirst(cursor)) {
                return null;
            }
            // Only the first row is converted; Folder.ofCursor reads the row that the cursor is
            // currently on.
            return Folder.ofCursor(cursor);
        } finally {
            MailDBUtil.closeSilently(cursor);
        }
    }

    /**
     * Deletes the folder's rows from the "Mail" table and zeroes its counts in one transaction, so
     * the stored counts match the emptied folder. Any exception is printed and gives false, and
     * endTransaction in finally then rolls back both steps.
     */
    public boolean cleanFolder(int folderSN) {
        final MailDatabase writable = getDatabase();

        try {
            writable.beginTransaction();

            // delete mails
            writable.delete("Mail", "folderSN = ?", new String[]{Integer.toString(folderSN)});

            // update folder
            ContentValues values = new ContentValues();
            values.put("totalMailCount", 0);
            values.put("unreadMailCount", 0);
            writable.update("Folder", values, "folderSN = ?", new String[]{Integer.toString(folderSN)});

            writable.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            writable.endTransaction();
        }

        return true;
    }

    /**
     * A mutable holder of one folderSN and two counts. The counts are absolute values in the
     * getters and signed deltas in updateDiffMailCountList, and folderSN may be a pseudo value
     * such as FOLDER_TOTAL or FOLDER_SELECTED_TOTAL.
     */
    public static class FolderMailCount {
        public int folderSN;
        public int totalCount;
        public int unreadCount;

        public FolderMailCount(int folderSN, int totalCount, int unreadCount) {
            this.folderSN = folderSN;
            this.totalCount = totalCount;
            this.unreadCount = unreadCount;
        }

        @Override
        public String toString() {
            return "FolderSN : " + folderSN + " TotalCout : " + totalCount + " UnreadCout : " + unreadCount;
        }

        /**
         * Used as the zero result whenever a query finds no row.
         */
        public static FolderMailCount createEmpty(int folderSN) {
            return new FolderMailCount(folderSN, 0, 0);
        }
    }
}
