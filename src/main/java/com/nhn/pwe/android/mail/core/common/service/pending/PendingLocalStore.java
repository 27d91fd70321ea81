/*
 * Reads and changes the pending-send state of rows in the "Mail" table, using the database
 * obtained from MailLocalStore's getDatabase(). Query methods build WHERE clauses with
 * QueryParamBuilder, run them and map each row to a SendingInfo or StatusInformation, closing the
 * cursor in a finally block even on early return or exception. Write methods change the
 * pendingStatus bit mask, the retry counter, sendingOperationType and folderSN. The multi-row
 * writers and cancelSending run inside one transaction, so an exception before
 * setTransactionSuccessful leaves every row unchanged. Send candidates are rows in folder 1 or 3
 * whose sendingOperationType is not TYPE_NONE and whose retry is below 3; cancelSending and
 * stopSending filter on the same folder and operation type but not on retry.
 */
package com.nhn.pwe.android.mail.core.common.service.pending;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;
import com.nhn.pwe.android.mail.core.common.database.DatabaseSelector;
import com.nhn.pwe.android.mail.core.common.database.MailDBScheme;
import com.nhn.pwe.android.mail.core.common.database.MailDatabase;
import com.nhn.pwe.android.mail.core.common.database.util.CompareQueryParam;
import com.nhn.pwe.android.mail.core.common.database.util.MailDBUtil;
import com.nhn.pwe.android.mail.core.common.database.util.QueryParamBuilder;
import com.nhn.pwe.android.mail.core.common.service.login.AccountService;
import com.nhn.pwe.android.mail.core.common.service.mail.MailLocalStore;
import com.nhn.pwe.android.mail.core.common.service.send.SendingInfo;
import com.nhn.pwe.android.mail.core.common.service.send.SendingOperationType;
import com.nhn.pwe.android.mail.core.common.utils.NLog;
import com.nhn.pwe.android.mail.core.common.utils.Utils;
import com.nhn.pwe.android.mail.core.list.mail.model.MailID;
import com.nhn.pwe.android.mail.core.list.mail.model.StatusInformation;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PendingLocalStore extends MailLocalStore {

    /**
     * Columns read by getStatusInformation and getStatusInformations; each value is looked up by
     * name with getColumnIndex, so the order here does not matter, but every column read there
     * must be listed.
     */
    private static final String[] PENDING_PROJECTION = new String[]{
            "mailSN",
            "threadId",
            "folderSN",
            "status",
            "pendingStatus"};

    public PendingLocalStore(DatabaseSelector databaseSelector, AccountService accountService) {
        super(databaseSelector, accountService);
    }

    /**
     * Wraps one mailSN in a one-element set so the read-modify-write and transaction of
     * updatePendingListStatus are reused; only getMailSN() is read from the MailID there, so the
     * other constructor arguments do not affect the update.
     */
    public void updatePendingStatus(final int mailSN, final int pendingStatus, final boolean enable) {
        HashSet<MailID> mailIDSet = new HashSet<>(1);
        mailIDSet.add(new MailID(mailSN, "", 0));

        updatePendingListStatus(mailIDSet, pendingStatus, enable);
    }

    /**
     * Returns an open cursor over every Mail row whose pendingStatus is greater than 0, with the
     * basic-data projection; the caller owns the cursor and must close it, as
     * PendingLocalStoreModelBinder.getPendingMails does.
     */
    public Cursor queryPendingMails() {
        QueryParamBuilder queryParamBuilder = MailDBUtil.newQueryParamBuilder();
        queryParamBuilder.addCompareQueryparam("pendingStatus",
                                               CompareQueryParam.CompareType.TYPE_LARGER, "0");

        return getDatabase().query("Mail",
                MailDBScheme.Mail.PROJECTION_BASIC_DATA, queryParamBuilder.buildQueryParams(),
                queryParamBuilder.buildQueryValues(), null, null, null);
    }

    /**
     * Lists send candidates as SendingInfo objects, each marked STATUS_WAITING and built with 0L
     * as its last argument. With a null or empty queryMailSNs no mailSN clause is added, so every
     * candidate is returned; otherwise only those serial numbers are. A row with retry 2 is
     * included, one with retry 3 is not. The result is empty, never null, when nothing matches.
     */
    public List<SendingInfo> getPendingMailInfoList(@Nullable List<Integer> queryMailSNs) {
        List<SendingInfo> sendingInfoList = new ArrayList<>();
        QueryParamBuilder paramBuilder = MailDBUtil.newQueryParamBuilder();
        paramBuilder.addContainsQueryparam("folderSN", true, 1, 3);
        paramBuilder.addCompareQueryparam("sendingOperationType",
                        CompareQueryParam.CompareType.TYPE_NOT_EQUAL, Integer.toString(SendingOperationType.TYPE_NONE.getId()));
        paramBuilder.addCompareQueryparam("retry", CompareQueryParam.CompareType.TYPE_LESS, Integer.toString(3));
        if (!Utils.isEmpty(queryMailSNs)) {
            // Joined with AND so the mailSN clause narrows the folder, operation type and retry
            // filter above instead of widening it.
            paramBuilder.addContainsQueryparam(
                    QueryParamBuilder.JoinType.TYPE_AND,
                    "mailSN",
                    false,
                    MailDBUtil.toStringArray(queryMailSNs));
        }

        Cursor pendingCursor = null;
        try {
            pendingCursor = getDatabase().query(
                    "Mail",
                    new String[] {"mailSN", "sentTime",
                            "retry", "sendingOperationType"},
                    paramBuilder.buildQueryParams(),
                    paramBuilder.buildQueryValues(),
                    null,
                    null,
                    null);

            // Returning here still runs the finally block, so the cursor is closed on the empty
            // path too.
            if (MailDBUtil.getCount(pendingCursor) == 0) {
                return sendingInfoList;
            }

            while (pendingCursor.moveToNext()) {
                int sendMailSN = pendingCursor.getInt(pendingCursor.getColumnIndex("mailSN"));
                long sentTime = pendingCursor.getLong(pendingCursor.getColumnIndex("sentTime"));
                int retry = pendingCursor.getInt(pendingCursor.getColumnIndex("retry"));
                int sendingOperationType = pendingCursor.getInt(pendingCursor.getColumnIndex("sendingOperationType"));

                // Every row maps to exactly one SendingInfo, in the order the cursor returns them;
                // no sort order is passed to the query.
                SendingInfo sendingInfo =
                        new SendingInfo(
                                sendMailSN,
                                SendingInfo.SendingStatus.STATUS_WAITING,
                                SendingOperationType.ofId(sendingOperationType),
                                sentTime,
                                retry,
                                0L);
                sendingInfoList.add(sendingInfo);
            }

        } finally {
            MailDBUtil.closeSilently(pendingCursor);
        }

        return sendingInfoList;
    }

    /**
     * Single-mail form of getPendingMailInfoList with the same filter plus mailSN equal to
     * queryMailSN. Returns null when the mail does not exist or is not a candidate, for example
     * when its retry has reached 3 or its operation type is TYPE_NONE.
     */
    public SendingInfo getPendingMailInfo(int queryMailSN) {
        QueryParamBuilder paramBuilder = MailDBUtil.newQueryParamBuilder();
        paramBuilder.addContainsQueryparam("folderSN", true,
                1, 3);
        paramBuilder.addCompareQueryparam("sendingOperationType",
                CompareQueryParam.CompareType.TYPE_NOT_EQUAL, Integer.toString(SendingOperationType.TYPE_NONE.getId()));
        paramBuilder.addCompareQueryparam("retry",
                CompareQueryParam.CompareType.TYPE_LESS, Integer.toString(3));
        paramBuilder.addCompareQueryparam("mailSN", CompareQueryParam.CompareType.TYPE_EQUAL, queryMailSN);

        Cursor pendingCursor = null;
        try {
            pendingCursor = getDatabase().query(
                    "Mail",
                    new String[] {"mailSN",
                            "sentTime",
                            "retry",
                            "sendingOperationType"},
                    paramBuilder.buildQueryParams(),
                    paramBuilder.buildQueryValues(),
                    null,
                    null,
                    null);

            if (MailDBUtil.getCount(pendingCursor) == 0) {
                return null;
            }

            // Guards against a cursor that reports rows but cannot be positioned; only the first
            // row is read, since mailSN equality is expected to match at most one row.
            if (!MailDBUtil.moveToFirst(pendingCursor)) {
                return null;
            }

            int mailSN = pendingCursor.getInt(pendingCursor.getColumnIndex("mailSN"));
            long sentTime = pendingCursor.getLong(pendingCursor.getColumnIndex("sentTime"));
            int retry = pendingCursor.getInt(pendingCursor.getColumnIndex("retry"));
            int sendingOperationType = pendingCursor.getInt(pendingCursor.getColumnIndex("sendingOperationType"));

            return new SendingInfo(
                            mailSN,
                            SendingInfo.SendingStatus.STATUS_WAITING,
                            SendingOperationType.ofId(sendingOperationType),
                            sentTime,
                            retry,
                            0L);

        } finally {
            MailDBUtil.closeSilently(pendingCursor);
        }
    }

    /**
     * For each selected mail, reads its current StatusInformation, sets (enable) or clears
     * (disable) the given bits in pendingStatus and writes back only that column. Example: a
     * stored 0b0101 with pendingStatus 0b0010 and enable true becomes 0b0111; with 0b0100 and
     * enable false it becomes 0b0001. Mails with no row are skipped and add nothing to the
     * returned count. All reads and writes share one transaction, so an exception midway commits
     * none of them.
     */
    public int updatePendingListStatus(@NonNull Set<MailID> selectedMails, int pendingStatus, boolean enable) {
        MailDatabase database = getDatabase();
        database.beginTransaction();

        int accRowAffected = 0;
        try {
            ContentValues contentValues = null;
            NLog.d("Pending", "updatePendingListStatus : pendingStatus : " + pendingStatus +
                    " enable : " + enable);
            for (MailID mailID : selectedMails) {
                StatusInformation statusInformation = getStatusInformation(mailID.getMailSN());

                // A mailSN with no row in Mail is skipped rather than inserted, so the returned
                // count can be smaller than the set size.
                if (statusInformation == null) {
                    continue;
                }

                NLog.d("Pending", "updatePendingListStatus : BEFORE(SN" + mailID.getMailSN() +
                        ") status : " + statusInformation.status +
                        " pendingStatus : " + statusInformation.pendingStatus);
                if (enable) {
                    statusInformation.pendingStatus |= pendingStatus;
                    // resetRetry is false, so the retry column keeps its stored value; only
                    // pendingStatus goes into the update.
                    contentValues = getContentValuesForPendingStatus(statusInformation.pendingStatus, false);
                } else {
                    statusInformation.pendingStatus &= ~pendingStatus;
                    contentValues = getContentValuesForPendingStatus(statusInformation.pendingStatus, false);
                }
                NLog.d("Pending", "updatePendingListStatus : AFTER(SN" + mailID.getMailSN() +
                        ") status : " + statusInformation.status +
                        " pendingStatus : " + statusInformation.pendingStatus);
                accRowAffected += getDatabase()
                        .update("Mail",
                                contentValues,
                                "mailSN = ?",
                                new String[] { Integer.toString(mailID.getMailSN()) });
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

        return accRowAffected;
    }

    /**
     * Reads one mail's folder, thread, status and pendingStatus; returns null when no row has this
     * mailSN.
     */
    @Nullable
    public StatusInformation getStatusInformation(int mailSN) {
        Cursor cursor = null;
        QueryParamBuilder queryParamBuilder = new QueryParamBuilder();
        queryParamBuilder.addCompareQueryparam("mailSN",
                CompareQueryParam.CompareType.TYPE_EQUAL,
                mailSN);

        try {
            cursor = getDatabase().query("Mail",
                    PENDING_PROJECTION,
                    queryParamBuilder.buildQueryParams(),
                    queryParamBuilder.buildQueryValues(),
                    null,
                    null,
                    null);
            if (MailDBUtil.moveToFirst(cursor)) {
                int foundMailSN = cursor.getInt(cursor.getColumnIndex("mailSN"));
                String threadId = cursor.getString(cursor.getColumnIndex("threadId"));
                int folderSN = cursor.getInt(cursor.getColumnIndex("folderSN"));
                long status = cursor.getLong(cursor.getColumnIndex("status"));
                int pendingStatus = cursor.getInt(cursor.getColumnIndex("pendingStatus"));
                return new StatusInformation(foundMailSN, threadId, folderSN, status, pendingStatus);
            }
        } finally {
            MailDBUtil.closeSilently(cursor);
        }

        return null;
    }

    /**
     * Collects the status of every mail whose threadId is in the set, one entry per row, so a
     * thread with several mails yields several entries. Returns an empty list when nothing
     * matches.
     */
    public List<StatusInformation> getStatusInformations(@NonNull Set<String> threadIdSet) {
        List<StatusInformation> result = new ArrayList<>();
        Cursor cursor = null;
        QueryParamBuilder queryParamBuilder = new QueryParamBuilder();
        queryParamBuilder.addContainsQueryparam("threadId", true,
                threadIdSet.toArray(new String[0]));

        try {
            cursor = getDatabase().query("Mail",
                    PENDING_PROJECTION,
                    queryParamBuilder.buildQueryParams(),
                    queryParamBuilder.buildQueryValues(),
                    null,
                    null,
                    null);
            while (MailDBUtil.moveToNext(cursor)) {
                int foundMailSN = cursor.getInt(cursor.getColumnIndex("mailSN"));
                String threadId = cursor.getString(cursor.getColumnIndex("threadId"));
                int folderSN = cursor.getInt(cursor.getColumnIndex("folderSN"));
                long status = cursor.getLong(cursor.getColumnIndex("status"));
                int pendingStatus = cursor.getInt(cursor.getColumnIndex("pendingStatus"));
                result.add(new StatusInformation(foundMailSN, threadId, folderSN, status, pendingStatus));
            }
        } finally {
            MailDBUtil.closeSilently(cursor);
        }

        return result;
    }

    /**
     * Writes folderSN into both folderSN and threadFolderSN, plus status and pendingStatus, for
     * one mail without a transaction. Returns the number of rows updated, which is 0 when the
     * mailSN has no row.
     */
    public int updateStatusInformation(@NonNull StatusInformation statusInformation) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("folderSN", statusInformation.folderSN);
        contentValues.put("threadFolderSN", statusInformation.folderSN);
        contentValues.put("status", statusInformation.status);
        contentValues.put("pendingStatus", statusInformation.pendingStatus);
        int rowAffected = getDatabase().update(
                "Mail",
                contentValues,
                "mailSN = ? ",
                new String[] { Integer.toString(statusInformation.mailSN) });

        NLog.d("Pending", "updateStatusInformation : rowAffected : %1$d dump : %2$s",
                rowAffected, statusInformation.dump());
        return rowAffected;
    }

    /**
     * Applies several StatusInformation updates in one transaction and returns the summed row
     * count; unlike updateStatusInformation, threadFolderSN is not written here.
     */
    public int updateStatusInformations(@NonNull List<StatusInformation> statusInformations) {
        MailDatabase database = getDatabase();
        database.beginTransaction();

        int accRowAffected = 0;
        try {
            for (StatusInformation statusInformation : statusInformations) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("folderSN", statusInformation.folderSN);
                contentValues.put("status", statusInformation.status);
                contentValues.put("pendingStatus", statusInformation.pendingStatus);
                accRowAffected += getDatabase().update(
                        "Mail",
                        contentValues,
                        "mailSN = ? ",
                        new String[] { Integer.toString(statusInformation.mailSN) });
                NLog.d("Pending", "updateStatusInformation : accRowAffected : %1$d dump : %2$s",
                        accRowAffected, statusInformation.dump());
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

        return accRowAffected;
    }

    /**
     * Builds the values for a pendingStatus write; retry is set to 0 only when resetRetry is true,
     * and the caller in this file passes false.
     */
    private ContentValues getContentValuesForPendingStatus(int pendingStatus, boolean resetRetry) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("pendingStatus", pendingStatus);
        if (resetRetry) {
            contentValues.put("retry", 0);
        }
        return contentValues;
    }

    /**
     * Runs the cancel on the store's current database; the private overload holds the logic.
     */
    public void cancelSending(final int mailSN, final int retryCount, final boolean resetOperationType) {
        cancelSending(getDatabase(), mailSN, retryCount, resetOperationType);
    }

    /**
     * Updates the mail only while it sits in folder 1 or 3 with an operation type other than
     * TYPE_NONE, so a mail outside these conditions is left untouched and its attachments are
     * kept. retry is always set to retryCount; with resetOperationType the mail is also turned
     * into TYPE_SAVE_AS_DRAFT in folder 3.
     */
    private void cancelSending(@NonNull MailDatabase database, final int mailSN, final int retryCount, final boolean resetOperationType) {
        QueryParamBuilder queryParamBuilder = new QueryParamBuilder();
        queryParamBuilder.addCompareQueryparam("mailSN", CompareQueryParam.CompareType.TYPE_EQUAL, Integer.toString(mailSN));
        queryParamBuilder.addContainsQueryparam("folderSN", true, 1, 3);
        queryParamBuilder.addCompareQueryparam("sendingOperationType", CompareQueryParam.CompareType.TYPE_NOT_EQUAL, SendingOperationType.TYPE_NONE.getId());

        ContentValues contentValues = new ContentValues();
        contentValues.put("retry", retryCount);

        // The attachment summary columns are zeroed here and the matching attachment rows are
        // deleted below, keeping the Mail row consistent with the attachment tables.
        if (resetOperationType) {
            contentValues.put("sendingOperationType", SendingOperationType.TYPE_SAVE_AS_DRAFT.getId());
            contentValues.put("folderSN", 3);
            contentValues.put("attachCount", 0);
            contentValues.put("attachSimpleList", "");
            contentValues.put("attachTotalSize", 0);
        }

        // The update and the attachment deletes share this transaction, so a failure in any delete
        // also rolls back the folder and operation-type change.
        database.beginTransaction();
        try {
            int rowAffected = database.update("Mail", contentValues,
                    queryParamBuilder.buildQueryParams(), queryParamBuilder.buildQueryValues());
            NLog.d("SendService", "SendService cancelSending : move to draft folder and reset retry count done. rowAffected : " + rowAffected);

            // These deletes run only when resetOperationType is true and the update matched the
            // mail, in the same transaction as the update.
            if (resetOperationType && rowAffected > 0) {
                database.delete("Attachment", "mailSN = ?", new String[] { Integer.toString(mailSN) });
                database.delete("NDriveAttachment", "mailSN = ?", new String[] { Integer.toString(mailSN) });
                database.delete("AttachmentThumbnail", "mailSN = ?", new String[] { Integer.toString(mailSN) });
                NLog.d("SendService", "SendService cancelSending : clear attachments");
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Sets retry to retryCount on matching send candidates in a single update statement, without a
     * transaction.
     */
    public void stopSending(@Nullable String[] queryMailSNs, final boolean isSelectedSendFailAll, final int retryCount) {
        stopSending(getDatabase(), queryMailSNs, isSelectedSendFailAll, retryCount);
    }

    private void stopSending(@NonNull MailDatabase database, @Nullable String[] queryMailSNs, final boolean isSelectedSendFailAll, final int retryCount) {
        // With no serial numbers and isSelectedSendFailAll true nothing is updated. With no serial
        // numbers and the flag false the method continues with no mailSN clause, so every row in
        // folder 1 or 3 with an operation type other than TYPE_NONE gets retryCount.
        if (Utils.isEmpty(queryMailSNs) && isSelectedSendFailAll) {
            return;
        }

        QueryParamBuilder queryParamBuilder = new QueryParamBuilder();
        queryParamBuilder.addContainsQueryparam("folderSN", true, 1, 3);
        queryParamBuilder.addCompareQueryparam("sendingOperationType", CompareQueryParam.CompareType.TYPE_NOT_EQUAL, SendingOperationType.TYPE_NONE.getId());
        if (Utils.isNotEmpty(queryMailSNs)) {
            // isSelectedSendFailAll is passed through as the builder's boolean argument for the
            // mailSN list, the same argument that is true for the folderSN clause above.
            queryParamBuilder.addContainsQueryparam("mailSN", isSelectedSendFailAll, queryMailSNs);
        }

        ContentValues contentValues = new ContentValues();

        contentValues.put("retry", retryCount);

        int rowAffected = database.update("Mail", contentValues,
                queryParamBuilder.buildQueryParams(), queryParamBuilder.buildQueryValues());
        NLog.d("SendService", "SendService cancelSending : move to draft folder and reset retry count done. rowAffected : " + rowAffected);

    }

    /**
     * Resets retry to 0 for every mail in folder 1 or 3 regardless of operation type, which lets
     * rows that had reached 3 match the candidate queries again if their other conditions hold.
     */
    public void clearRetryCount() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("retry", 0);
        getDatabase().update("Mail", contentValues,
                "folderSN = ? OR folderSN = ?",
                new String[]{Integer.toString(1), Integer.toString(3)});
    }

    /**
     * Stores the attempt count and the id of the last result code for one mail; once retryCount
     * reaches 3 the mail stops matching getPendingMailInfoList and getPendingMailInfo.
     */
    public void updateRetryCount(final int mailSN, final int retryCount, final MailResultCode mailResultCode) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("retry", retryCount);
        contentValues.put("sendLastErrorCode", mailResultCode.getId());

        getDatabase().update("Mail", contentValues, "mailSN = ?", new String[]{Integer.toString(mailSN)});
    }

    /**
     * Resets retry to 0 for one mail only, leaving its operation type and folder as they are.
     */
    public void clearRetryCount(final int mailSN) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("retry", 0);

        getDatabase().update("Mail", contentValues, "mailSN = ?", new String[]{Integer.toString(mailSN)});
    }

    /**
     * Setting TYPE_NONE removes the mail from the candidate queries and from the cancelSending and
     * stopSending filters, and retry 0 means a later send starts its count afresh.
     */
    public void clearOperationTypeAndRetryCount(final int mailSN) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("retry", 0);
        contentValues.put("sendingOperationType", SendingOperationType.TYPE_NONE.getId());

        getDatabase().update("Mail", contentValues, "mailSN = ?", new String[]{Integer.toString(mailSN)});
    }
}
