/*
 * Reads and writes the local mail database behind the mail list screen: it queries list rows,
 * counts and single mails, and applies read, flag, spam, move, delete and insert-or-update
 * changes. Folder-scoped queries build their conditions through QueryParamBuilderFactory and sort
 * on the time column MailUtils picks for the folder. Per-mail status changes go through
 * PendingLocalStore, which loads and saves a StatusInformation for each mailSN. Sender-based
 * changes run raw SQL built from getFolderSelectionString. Most multi-row writes run inside one
 * database transaction, so an exception rolls back every row touched in that call.
 */
package com.nhn.pwe.android.mail.core.list.mail.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.nhn.pwe.android.mail.core.activity.ListFilter;
import com.nhn.pwe.android.mail.core.common.database.DatabaseSelector;
import com.nhn.pwe.android.mail.core.common.database.MailDBScheme;
import com.nhn.pwe.android.mail.core.common.database.util.CompareQueryParam;
import com.nhn.pwe.android.mail.core.common.database.util.LikeQueryParam;
import com.nhn.pwe.android.mail.core.common.database.util.MailDBUtil;
import com.nhn.pwe.android.mail.core.common.database.util.QueryParamBuilder;
import com.nhn.pwe.android.mail.core.common.model.Address;
import com.nhn.pwe.android.mail.core.common.model.AttachInfo;
import com.nhn.pwe.android.mail.core.common.model.AttachmentModel;
import com.nhn.pwe.android.mail.core.common.model.AttachmentType;
import com.nhn.pwe.android.mail.core.common.model.NdriveAttachmentModel;
import com.nhn.pwe.android.mail.core.common.model.PendingStatusUtil;
import com.nhn.pwe.android.mail.core.common.service.login.AccountService;
import com.nhn.pwe.android.mail.core.common.service.mail.MailLocalStore;
import com.nhn.pwe.android.mail.core.common.service.pending.PendingLocalStore;
import com.nhn.pwe.android.mail.core.common.service.send.SendingOperationType;
import com.nhn.pwe.android.mail.core.common.utils.FolderUtils;
import com.nhn.pwe.android.mail.core.common.utils.MailUtils;
import com.nhn.pwe.android.mail.core.common.utils.NLog;
import com.nhn.pwe.android.mail.core.common.utils.Utils;
import com.nhn.pwe.android.mail.core.list.common.MailQueryHelper;
import com.nhn.pwe.android.mail.core.list.common.QueryParamBuilderFactory;
import com.nhn.pwe.android.mail.core.list.mail.model.MailBasicData;
import com.nhn.pwe.android.mail.core.list.mail.model.MailBodyRawData;
import com.nhn.pwe.android.mail.core.list.mail.model.MailHeaderRawData;
import com.nhn.pwe.android.mail.core.list.mail.model.MailID;
import com.nhn.pwe.android.mail.core.list.mail.model.StatusInformation;
import com.nhn.pwe.android.mail.core.provider.ServiceToolsProvider;
import com.nhn.pwe.android.mail.core.provider.store.MailLocalStoreProvider;
import com.nhn.pwe.android.mail.core.read.model.MailExtensionData;
import com.nhn.pwe.log.PWELog;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * 메일 리스트화면에서 사용하는 DB Helper
 */
public class MailListLocalStore extends MailLocalStore {
    /**
     * Obtained once in the constructor. It is the source and sink for the StatusInformation
     * records that the read, flag, move and spam methods change one mail at a time.
     */
    protected PendingLocalStore pendingLocalStore;

    public MailListLocalStore(DatabaseSelector databaseSelector, AccountService accountService) {
        super(databaseSelector, accountService);
        pendingLocalStore = MailLocalStoreProvider.getPendingLocalStore();
    }

    /**
     * folderSN에 해당하는 모든 메일 정보의 리스트를 최신순으로 정렬한 형태로 조회한다.
     * <p/>
     * select from MailDBScheme.Mail.PROJECTION_BASIC_DATA where folderSN = 'folderSN'
     * order by (MailUtil.getSyncInfoBaseTimeColumn(folderSN)) desc;
     * return array of basic data of mails.
     *
     * @param folderSN 원하는 메일함 식별번호
     * @return 조건에 맞는 모든 메일정보의 리스트
     */
    public Cursor queryMailBasicDataList(int folderSN) {
        // Delegates with FILTER_NONE, so the only conditions are the folder conditions
        // QueryParamBuilderFactory builds for folderSN.
        return queryMailBasicDataList(folderSN, ListFilter.FILTER_NONE);
    }

    public Cursor queryMailBasicDataList(int folderSN, @NonNull ListFilter filter) {
        // Runs the joined Folder query from the QueryHelper overload, so each row also carries
        // folderName.
        return getMailBasicDataListQueryHelper(folderSN, filter).query(getDatabase());
    }

    public Cursor queryMailBasicDataList(int folderSN, QueryParamBuilder paramBuilder) {
        // Reads only the Mail table with no join, so rows carry no folderName or sendingStatus.
        // Only the sort column depends on folderSN; the rows come from whatever conditions
        // paramBuilder holds.
        return MailQueryHelper.create()
                .select(MailDBScheme.Mail.PROJECTION_BASIC_DATA)
                .from("Mail")
                .where(paramBuilder)
                .orderBy(MailUtils.getSyncInfoBaseTimeColumn(folderSN))
                .descending()
                .query(getDatabase());
    }

    public QueryParamBuilder getMailBasicDataListQueryParamBuilder(int folderSN, ListFilter filter) {
        // Exposes the filter conditions separately so a caller can add more conditions before
        // building the query.
        return QueryParamBuilderFactory.getMailListQueryBuilder(folderSN, filter);
    }

    public MailQueryHelper getMailBasicDataListQueryHelper(int folderSN, ListFilter filter) {
        QueryParamBuilder paramBuilder = getMailBasicDataListQueryParamBuilder(folderSN, filter);
        return getMailBasicDataListQueryHelper(folderSN, paramBuilder);
    }

    /**
     * 메일 리스트 조회용 QueryHelper를 반환한다.(토탈폴더 지원용)
     * select from Mail inner join Folder on Mail.folderSN = Folder.folderSN where 'paramBuilder'
     * order by (MailUtil.getSyncInfoBaseTimeColumn(folderSN)) desc
     * return array
     * - basic data of mail
     * - folderName of mail
     */
    public MailQueryHelper getMailBasicDataListQueryHelper(int folderSN, QueryParamBuilder paramBuilder) {
        // Each Mail row is paired with its Folder row on folderSN, which supplies folderName for
        // the list.
        String table = MailDBUtil.getInnerJoinTableSting("Mail", "Folder", "folderSN");
        // A LEFT OUTER JOIN keeps sent and draft mails that have no memdb.SendingStatus row; those
        // rows get a null sendingStatus instead of being dropped.
        if (FolderUtils.isSentFolder(folderSN) || FolderUtils.isDraftFolder(folderSN)) {
            table += " LEFT OUTER JOIN memdb.SendingStatus " +
                    "ON Mail.mailSN=memdb.SendingStatus.mailSN";
        }
        // Mail columns are qualified with the table name because Folder also has a folderSN
        // column, and an unqualified name would be ambiguous in the join.
        String[] projection = MailDBUtil.addColumnToProjection(
                MailDBUtil.addTableNameToProjection("Mail",
                        MailDBScheme.Mail.PROJECTION_BASIC_DATA),
                MailDBUtil.addTableNameToColumn("Folder", "folderName")
        );
        // The sendingStatus column is added only when isSendTypeFolder holds for folderSN. The
        // join on memdb.SendingStatus is added only for sent or draft folders.
        if (FolderUtils.isSendTypeFolder(folderSN)) {
            projection = MailDBUtil.addColumnToProjection(projection,
                    MailDBUtil.addTableNameToColumn("memdb.SendingStatus",
                    "sendingStatus"));
        }

        // Returns the helper without running it, so callers decide when to query and against which
        // database.
        return MailQueryHelper.create()
                .select(projection)
                .from(table)
                .where(paramBuilder)
                .orderBy(MailUtils.getSyncInfoBaseTimeColumn(folderSN))
                .descending();
    }

    /**
     * 메일 1개의 모든 정보를 가져온다. Return a cursor includes Mail and Folder(Name) join table.
     */
    public Cursor queryMailBasicData(int mailSN) {
        // Uses the same join and projection as the list helper, so a single-mail row has the same
        // columns as a list row, folderName included.
        String table = MailDBUtil.getInnerJoinTableSting("Mail", "Folder", "folderSN");
        String[] projection = MailDBUtil.addColumnToProjection(
                MailDBUtil.addTableNameToProjection("Mail",
                        MailDBScheme.Mail.PROJECTION_BASIC_DATA),
                MailDBUtil.addTableNameToColumn("Folder", "folderName")
        );

        QueryParamBuilder paramBuilder = new QueryParamBuilder();
        // Matching on mailSN alone means the folder does not restrict this lookup.
        paramBuilder.addCompareQueryparam("mailSN", CompareQueryParam.CompareType.TYPE_EQUAL, mailSN);

        return MailQueryHelper.create()
                .select(projection)
                .from(table)
                .where(paramBuilder)
                .orderBy("receivedTime")
                .descending()
                .query(getDatabase());
    }

    public Cursor queryMailBasicDataListOfSender(int folderSN, String fromAddress) {
        // Starts from the folder's own list conditions and adds an exact fromAddress match, so
        // only one sender's mails in that folder are returned.
        QueryParamBuilder paramBuilder = QueryParamBuilderFactory.getMailListQueryBuilder(folderSN);
        paramBuilder.addCompareQueryparam("fromAddress", CompareQueryParam.CompareType.TYPE_EQUAL, fromAddress);

        return queryMailBasicDataList(folderSN, paramBuilder);
    }

    /**
     * 선택된 폴더의 전체 메일 수를 가져온다.
     */
    public int queryTotalMailCount(int folderSN) {
        // Counts with the folder's unfiltered list conditions, so the total matches what
        // queryMailBasicDataList(folderSN) lists.
        QueryParamBuilder queryParamBuilder = QueryParamBuilderFactory.getMailListQueryBuilder(folderSN);
        return MailQueryHelper.create()
                .from("Mail")
                .where(queryParamBuilder)
                .queryCount(getDatabase());
    }

    public int queryUnreadMailCount(int folderSN) {
        // Uses the same folder conditions as the total count plus the unread filter.
        QueryParamBuilder queryParamBuilder = QueryParamBuilderFactory.getMailListQueryBuilder(folderSN,
                ListFilter.FILTER_UNREAD);
        return MailQueryHelper.create()
                .from("Mail")
                .where(queryParamBuilder)
                .queryCount(getDatabase());
    }

    @Nullable
    public MailExtensionData getMailExtensionData(int mailSN) {
        // The builder starts empty here, so TYPE_FIRST opens the WHERE clause with the mailSN
        // condition.
        QueryParamBuilder paramBuilder = MailDBUtil.newQueryParamBuilder();
        paramBuilder.addCompareQueryparam(QueryParamBuilder.JoinType.TYPE_FIRST,
                "mailSN", CompareQueryParam.CompareType.TYPE_EQUAL, mailSN);
        Cursor cursor = null;
        try {
            cursor = getDatabase().query("Mail", MailDBScheme.Mail.PROJECTION_EXTENSION_DATA,
                    paramBuilder.buildQueryParams(), paramBuilder.buildQueryValues(),
                    null, null, null);
            // An empty cursor yields null, and the finally block still closes the cursor on that
            // early return.
            if (!MailDBUtil.moveToFirst(cursor)) {
                // no mailData for mailSN
                return null;
            }
            return MailExtensionData.ofCursor(cursor);
        } finally {
            MailDBUtil.closeSilently(cursor);
        }
    }

    /**
     * 선택된 fromAddressSet의 데이터를 mailIdSet로 반환한다.
     */
    public Set<MailID> convertFromAddressToMailIdSet(int folderSN, @NonNull Set<String> fromAddressSet) {
        // Results from all sender queries are gathered into one HashSet.
        Set<MailID> mailIdSet = new HashSet<MailID>();
        Cursor cursor = null;
        try {
            // Runs one LIKE query on fromInfo per sender within the folder's list conditions, then
            // moves each matching row into the set as a MailID.
            for (String fromAddress : fromAddressSet) {
                QueryParamBuilder paramBuilder = QueryParamBuilderFactory.getMailListQueryBuilder(folderSN);
                paramBuilder.addLikeQueryparam(QueryParamBuilder.JoinType.TYPE_AND, "fromInfo",
                        fromAddress, LikeQueryParam.LikeOption.EXCLUSIVE_EXCLUSIVE);
                cursor = getDatabase().query("Mail", MailDBScheme.Mail.PROJECTION_MAILID_DATA,
                        paramBuilder.buildQueryParams(), paramBuilder.buildQueryValues(), null, null, null);

                // A cursor with no rows is closed at once. Otherwise it is read to the end and
                // closed before the next sender's query replaces the variable.
                if (MailDBUtil.getCount(cursor) == 0) {
                    MailDBUtil.closeSilently(cursor);
                } else {
                    while (cursor.moveToNext()) {
                        MailID mailID = MailID.ofCursor(cursor);
                        mailIdSet.add(mailID);
                    }
                    MailDBUtil.closeSilently(cursor);
                }
            }
        } finally {
            MailDBUtil.closeSilently(cursor);
        }
        return mailIdSet;
    }

    /**
     * 메일ID리스트에 해당하는 fromAddress들을 ';'로 구분된 문자열로 반환한다.
     *
     * @param mailIdSet 변환할 메일 ID 리스트
     * @return fromAddress string(변환된 문자열)
     */
    public String convertMailIdSetToFromAddressStirng(@NonNull Set<MailID> mailIdSet) {
        // mailSNs are turned into strings because the contains condition on mailSN takes a String
        // array.
        Set<String> mailSNSet = new HashSet<String>(mailIdSet.size());
        for (MailID mailID : mailIdSet) {
            mailSNSet.add(Integer.toString(mailID.getMailSN()));
        }
        return convertMailSNSetToFromAddressStirng(mailSNSet);
    }

    public String convertMailSNSetToFromAddressStirng(@NonNull Set<String> mailSNSet) {
        QueryParamBuilder paramBuilder = new QueryParamBuilder();
        // Builds a single "mailSN in the set" condition, so one query covers every selected mail.
        paramBuilder.addContainsQueryparam(QueryParamBuilder.JoinType.TYPE_FIRST, "mailSN", true, mailSNSet.toArray(new String[mailSNSet.size()]));
        StringBuilder sb = new StringBuilder();
        Cursor cursor = null;
        try {
            // Grouping by fromAddress returns each sender once. For example, two mails from a and
            // one from b give two rows.
            cursor = getDatabase().query("Mail", new String[]{"fromAddress"},
                    paramBuilder.buildQueryParams(), paramBuilder.buildQueryValues(), "fromAddress", null, null);
            // With no matching rows the result is an empty string, not null.
            if (MailDBUtil.isEmpty(cursor)) {
                return sb.toString();
            }
            while (cursor.moveToNext()) {
                sb.append(cursor.getString(0));
                // A separator is added after every row except the last, so the two-sender example
                // gives "a;b" with no trailing ';'.
                if (!cursor.isLast()) {
                    sb.append(";");
                }
            }

            return sb.toString();
        } finally {
            MailDBUtil.closeSilently(cursor);
        }
    }

    /**
     * mailIdSet에 포함된 Mail들의 읽음/안읽음상태를 local DB에 반영한다.
     *
     * @param mailIdSet select된 리스트.
     * @param selected  변경 Action의 종류(읽음 or 안읽음)
     * @param isDoPend  펜딩처리 필요 유/무
     */
    public void updateReadStatus(@NonNull Set<MailID> mailIdSet, boolean selected, boolean isDoPend) {
        // An empty set returns before any transaction is opened.
        if (Utils.isEmpty(mailIdSet)) {
            return;
        }
        getDatabase().beginTransaction();
        try {
            for (MailID mailID : mailIdSet) {
                // A mail with no StatusInformation is skipped without error. The others are
                // changed in memory and written back through pendingLocalStore.
                StatusInformation statusInformation = pendingLocalStore.getStatusInformation(mailID.getMailSN());
                if (statusInformation == null) {
                    continue;
                }
                if (selected) {
                    // isDoPend is passed through to StatusInformation, which decides whether the
                    // change is also recorded as pending.
                    statusInformation.updateToRead(isDoPend);
                } else {
                    statusInformation.updateToUnread(isDoPend);
                }
                pendingLocalStore.updateStatusInformation(statusInformation);
            }
            getDatabase().setTransactionSuccessful();
        } finally {
            getDatabase().endTransaction();
        }
    }

    /**
     * fromAddressSet에 포함된 Mail들을 읽음상태로 local DB에 반영한다.
     * 펜딩처리 필요시 별도처리가 필요하다.
     *
     * @param folderSN        대상 메일함 식별번호
     * @param fromAddressList select된 fromAddress 리스트.
     * @param selected        사용되지 않음 (항상 읽음으로 반영)
     */
    public void updateReadStatus(int folderSN, @NonNull Set<String> fromAddressList, boolean selected) {
        if (Utils.isEmpty(fromAddressList)) {
            return;
        }
        // All senders are marked in one transaction, so a failure for one sender rolls back the
        // ones already updated.
        getDatabase().beginTransaction();
        try {
            for (String fromAddress : fromAddressList) {
                // Passes a null except list, so every mail from the sender in the folder is marked
                // read.
                setReadFlagExcept(folderSN, fromAddress, null);
            }
            getDatabase().setTransactionSuccessful();
        } finally {
            getDatabase().endTransaction();
        }
    }

    /**
     * fromFolderSN폴더에서 fromAddressList에 포함된 Mail들의 상태를 toFolderSN 정보로 변경
     *
     * @param fromFolderSN    변경 이전의 fromFolderSN 식별번호
     * @param toFolderSN      변경 이후의 toFolderSN 식별번호
     * @param fromAddressList select된 fromAddress 리스트.
     */
    public void moveMails(int fromFolderSN, int toFolderSN, @NonNull Set<String> fromAddressList) {
        if (Utils.isEmpty(fromAddressList)) {
            return;
        }
        // A virtual folder other than the total folder gives null, and the method logs and returns
        // without touching any rows.
        String folderSelectionString = getFolderSelectionString(fromFolderSN);
        if (folderSelectionString == null) {
            NLog.e("folder selection string is null");
            return;
        }
        getDatabase().beginTransaction();
        try {
            String statusString;
            for (String fromAddress : fromAddressList) {
                // Runs one UPDATE per sender. toFolderSN is an int placed straight into the SQL,
                // and the address is bound as a parameter.
                statusString = "UPDATE Mail"
                        + " SET folderSN = " + Integer.toString(toFolderSN)
                        + " WHERE " + folderSelectionString
                        + " AND fromAddress = ?";
                getDatabase().execSQL(statusString, new Object[]{fromAddress});
            }
            getDatabase().setTransactionSuccessful();
        } finally {
            getDatabase().endTransaction();
        }
    }

    /**
     * 해당 폴더의 mailId에 선택된 mail들의 폴더 상태를 변경 한다.(리스트)
     *
     * @param mailIdSet    변경하고자 하는 리스트
     * @param toMailBoxSN  이동하고자 하는 폴더
     * @param isDoPending  펜딩이 필요한지 판단
     */
    public void moveMails(@NonNull Set<MailID> mailIdSet, int toMailBoxSN, boolean isDoPending) {
        // There is no empty check here; an empty set just commits an empty transaction.
        getDatabase().beginTransaction();
        try {
            for (MailID mailID : mailIdSet) {
                // Each mail is moved through its StatusInformation, so isDoPending decides whether
                // the move is recorded as pending. Mails without status information are skipped.
                StatusInformation statusInformation = pendingLocalStore.getStatusInformation(mailID.getMailSN());
                if (statusInformation == null) {
                    continue;
                }
                statusInformation.moveTo(toMailBoxSN, isDoPending);
                pendingLocalStore.updateStatusInformation(statusInformation);
            }
            getDatabase().setTransactionSuccessful();
        } finally {
            getDatabase().endTransaction();
        }
    }

    /**
     * mailIdSet에 포함된 Mail들의 중요표시/중요표시 해제상태를 local DB에 반영한다.
     *
     * @param mailIdSet select된 리스트.
     * @param selected  변경 Action의 종류(중요표시 or 중요표시해제)
     * @param isDoPend  펜딩처리 필요 유/무
     */
    public void updateFlaggedStatus(@NonNull Set<MailID> mailIdSet, boolean selected, boolean isDoPend) {
        // An empty set returns before any transaction is opened.
        if (Utils.isEmpty(mailIdSet)) {
            return;
        }
        getDatabase().beginTransaction();
        try {
            for (MailID mailID : mailIdSet) {
                StatusInformation statusInformation = pendingLocalStore.getStatusInformation(mailID.getMailSN());
                if (statusInformation == null) {
                    continue;
                }
                // selected true marks the mail flagged and false unflags it. Either way the result
                // is saved back through pendingLocalStore.
                if (selected) {
                    statusInformation.updateToFlagged(isDoPend);
                } else {
                    statusInformation.updateToUnflagged(isDoPend);
                }
                pendingLocalStore.updateStatusInformation(statusInformation);
            }
            getDatabase().setTransactionSuccessful();
        } finally {
            getDatabase().endTransaction();
        }
    }

    /**
     * 선택한 리스트의 스팸신고 or 스팸취소에 대해 유형별로 처리를한다.
     * 사용자가 다중선택시 스팸신고된 메일과 아닌 메일들이 혼합되어 있을수 있다.
     *
     * @param mailIdSet         select된 mailIdSet 리스트
     * @param selectedMailIdSet 이전 펜딩이 해제된 메일이 추가되는 리스트
     * @param folderSN          사용되지 않음
     * @param selected          변경 Action의 종류(스팸신고 or 스팸취소)
     * @param isDoPending       펜딩처리 필요 유/무
     */
    public void reportSpam(@NonNull Set<MailID> mailIdSet, Set<MailID> selectedMailIdSet, int folderSN, boolean selected, boolean isDoPending) {
        // The set is not checked for emptiness. The whole loop commits or rolls back as one
        // transaction.
        getDatabase().beginTransaction();
        try {
            for (MailID mailID : mailIdSet) {
                StatusInformation statusInformation = pendingLocalStore.getStatusInformation(mailID.getMailSN());
                if (statusInformation == null) {
                    continue;
                }
                // The mail's current pending bits decide whether this action cancels an earlier
                // opposite pending action instead of adding a new one.
                int pendingStatus = statusInformation.pendingStatus;
                if (selected) {
                    // Reporting spam on a mail whose pending action is a spam cancel clears that
                    // bit and applies the report without new pending, because the two actions
                    // offset each other. The mail is added to selectedMailIdSet so the caller can
                    // see which mails were settled this way. selectedMailIdSet must not be null
                    // when this case occurs.
                    if (PendingStatusUtil.isSpamCanceled(pendingStatus)) {
                        // 이전에 구동한 작업이 스팸취소일 경우 펜딩처리시 전부 해제
                        selectedMailIdSet.add(mailID);
                        statusInformation.pendingStatus = PendingStatusUtil.setSpamCanceled(pendingStatus, false);
                        statusInformation.reportSpam(false);
                    } else {
                        statusInformation.reportSpam(isDoPending);
                    }
                } else {
                    // This mirrors the branch above: cancelling spam on a mail with a pending spam
                    // report clears that bit and applies the cancel without new pending.
                    if (PendingStatusUtil.isSpamed(pendingStatus)) {
                        // 이전에 구동한 작업이 스팸신고일 경우 펜딩처리시 전부 해제
                        selectedMailIdSet.add(mailID);
                        statusInformation.pendingStatus = PendingStatusUtil.setSpamed(pendingStatus, false);
                        statusInformation.cancelReportSpam(false);
                    } else {
                        statusInformation.cancelReportSpam(isDoPending);
                    }
                }
                // Every mail that had StatusInformation is saved, whichever branch it took.
                pendingLocalStore.updateStatusInformation(statusInformation);
            }
            getDatabase().setTransactionSuccessful();
        } finally {
            getDatabase().endTransaction();
        }
    }

    /**
     * mailBody 정보를 update한다. 해당 mailSN 정보가 없을 경우 insert한다.
     *
     * @param mailBodyRawData : 수정하려는 MailBodyRawData 객체
     * @param attachInfo      : 첨부파일 정보 여부
     */
    public void insertOrUpdateMailBody(@NonNull MailBodyRawData mailBodyRawData, boolean attachInfo) {
        getDatabase().beginTransaction();
        try {
            // replyTo stays null unless the body has a non-empty address, which is then stored as
            // Gson JSON.
            String replyTo = null;
            Address address = mailBodyRawData.getReplyTo();
            if (address != null && !address.isEmpty()) {
                replyTo = ServiceToolsProvider.getGson().toJson(address);
            }
            ContentValues contentValues = mailBodyRawData.getContentValuesForUpdate(false, false, false, attachInfo, replyTo);
            // attachCount is dropped from the update values, so updating an existing mail never
            // changes its stored attachCount.
            contentValues.remove("attachCount");
            // Tries an update first. If no row has this mailSN, it inserts a full row instead, so
            // one call covers both new and known mails.
            int affectedRow = getDatabase().update("Mail", contentValues, "mailSN = ?",
                    new String[]{Integer.toString(mailBodyRawData.getMailSN())});
            if (affectedRow == 0) {
                // There is no mailSN in Database, we going to insert it
                getDatabase().insert("Mail", null, mailBodyRawData.getContentValuesForInsert(attachInfo, replyTo));
            }
            getDatabase().setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            getDatabase().endTransaction();
        }
    }

    /**
     * mailBody 정보를 update한다. 해당 mailSN 정보가 없을 경우 insert한다.
     *
     * @param mailBodyRawData : 수정하려는 MailBodyRawData 객체
     */
    public void insertOrUpdateMailBody(@NonNull MailBodyRawData mailBodyRawData) {
        getDatabase().beginTransaction();
        try {
            // This overload has no attachInfo or replyTo and does not drop attachCount. Otherwise
            // it follows the same update-then-insert steps.
            ContentValues contentValues = mailBodyRawData.getContentValuesForUpdate(false, false, false);
            int affectedRow = getDatabase().update("Mail", contentValues, "mailSN = ?",
                    new String[]{Integer.toString(mailBodyRawData.getMailSN())});
            if (affectedRow == 0) {
                // There is no mailSN in Database, we going to insert it
                getDatabase().insert("Mail", null, mailBodyRawData.getContentValuesForInsert());
            }
            getDatabase().setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            getDatabase().endTransaction();
        }
    }

    /**
     * mailSN 기준으로 메일 상태 값을 업데이트 한다.
     *
     * @param mailHeaderRawData : Mail SN, mailBoxSN, received time, status
     * @param read              : 읽음 상태 유무
     * @param flagged           : 중요메일 설정 유무
     * @param spam              : 스팸 설정 유무
     */
    public int updateMailStatus(@NonNull MailHeaderRawData mailHeaderRawData, boolean read, boolean flagged, boolean spam) {
        // The return value is the number of rows changed, and callers use 0 to mean the mailSN is
        // not stored yet.
        ContentValues contentValues = mailHeaderRawData.getContentValuesForUpdate(read, flagged, spam);
        return getDatabase().update("Mail", contentValues,
                "mailSN = ?", new String[]{Integer.toString(mailHeaderRawData.getMailSN())});
    }

    public int updateVipProperty(@NonNull String address, boolean vip) {
        ContentValues contentValues = new ContentValues();
        // Sets fromVip to 1 or 0 on every mail from the address in every folder, and returns how
        // many rows changed.
        contentValues.put("fromVip", vip ? 1 : 0);
        return getDatabase().update("Mail", contentValues, "fromAddress = ? ", new String[]{address});
    }

    /**
     * 외부에서 여러 DB 작업을 하나의 트랜잭션으로 묶을 수 있도록 트랜잭션 제어를 지원
     */
    public void externalBeginTransaction() {
        // Callers must call these in order: begin, then setSuccessful once all work has succeeded,
        // then end, normally in a finally block. Ending without setSuccessful rolls back all work
        // since begin.
        getDatabase().beginTransaction();
    }

    public void externalSetTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    public void externalEndTransaction() {
        getDatabase().endTransaction();
    }

    public void setReadFlagExcept(int folderSN, @NonNull String fromAddress, @Nullable List<MailHeaderRawData> exceptList) {
        // Unsupported virtual folders give null, and the method logs and returns without updating
        // anything.
        String folderSelectionString = getFolderSelectionString(folderSN);
        if (folderSelectionString == null) {
            NLog.e("folder selection string is null");
            return;
        }
        int order = 0;
        StringBuilder sb = new StringBuilder();
        // Builds an exclusion clause from the mailSNs. For example, mails 10 and 20 give " AND
        // mailSN NOT IN ( 10, 20) ". The counter stops a comma after the last entry.
        if (!Utils.isEmpty(exceptList)) {
            sb.append(" AND ").append("mailSN").append(" NOT IN ( ");
            int mailSNListSize = exceptList.size();
            for (MailHeaderRawData data : exceptList) {
                sb.append(Integer.toString(data.getMailSN()));
                if (++order != mailSNListSize) {
                    sb.append(", ");
                }
            }
            sb.append(") ");
        }
        // 4 : 읽음 상태 플래그
        String statusString = "UPDATE Mail"
                + " SET status = status | 4"
                + " WHERE " + folderSelectionString
                + " AND fromAddress = ?" + sb.toString();
        // The bitwise OR only sets the bit and keeps the others. For example, status 1 becomes 5,
        // and 5 stays 5, so repeating the call changes nothing.
        getDatabase().execSQL(statusString, new Object[]{fromAddress});
    }

    /**
     * Mail extension 정보를 추가한다. (mail body, attachment info, ...)
     */
    public long insertMailExtension(@NonNull MailExtensionData mailExtensionData) {
        getDatabase().beginTransaction();
        long ret = -1;
        try {
            // insert returns -1 on failure. The early return then ends the transaction without
            // marking it successful, so no attachment rows are written.
            ret = getDatabase().insert("Mail", null, mailExtensionData.getMailContentValues());
            if (ret == -1) {
                return ret;
            }
            // Attachments whose contentSN is 0 get numbers counted upward, starting from the
            // contentSN of the last attachment in the list.
            int contentSN = 0;
            if (Utils.isNotEmpty(mailExtensionData.getAttachmentModelList())) {
                contentSN = mailExtensionData.getAttachmentModelList()
                        .get(mailExtensionData.getAttachmentModelList().size()-1)
                        .getContentSN();
            }

            for (AttachmentModel attachmentModel : mailExtensionData.getAttachmentModelList()) {
                // Each attachment is tied to the new mail's mailSN before its row is built.
                attachmentModel.setMailSN(mailExtensionData.getBasicData().getMailSN());
                if (attachmentModel.getContentSN() == 0) {
                    attachmentModel.setContentSN(contentSN);
                    contentSN++;
                }

                // The attachment type picks the table: NDrive attachments go to NDriveAttachment
                // and all others are cast to AttachInfo and stored in Attachment.
                if (attachmentModel.getAttachmentType() != AttachmentType.TYPE_NDRIVE) {
                    AttachInfo attachInfo = (AttachInfo) attachmentModel;
                    long result = getDatabase().insert("Attachment", null, attachInfo.getContentValues());
                    PWELog.debug("attachRow", "attach row id = {}", result);
                } else {
                    NdriveAttachmentModel ndriveAttachmentModel = (NdriveAttachmentModel) attachmentModel;
                    getDatabase().insert("NDriveAttachment", null,
                            ndriveAttachmentModel.getContentValues());
                }
            }
            getDatabase().setTransactionSuccessful();
        } finally {
            getDatabase().endTransaction();
        }
        return ret;
    }

    /**
     * mailBody와 첨부파일 정보를 update한다. 해당 mailSN 정보가 없을 경우 0을 반환한다.
     *
     * @param mailExtensionData : 수정하려는 MailBodyRawData 객체, 첨부파일 정보 객체를 포함한 객체
     */
    public int updateMailExtension(@NonNull MailExtensionData mailExtensionData) {
        getDatabase().beginTransaction();
        try {
            // When no row has this mailSN it returns 0 and leaves the attachment tables alone. The
            // transaction then ends without being marked successful.
            int affectedRow = getDatabase().update("Mail", mailExtensionData.getMailContentValues(),
                    "mailSN = ?", new String[]{Integer.toString(mailExtensionData.getBasicData().getMailSN())});
            if (affectedRow == 0) {
                return 0;
            }

            // The new attachment values are built first. The mail's old Attachment rows are then
            // deleted and replaced, so the stored set always matches mailExtensionData.
            List<ContentValues> attachList = mailExtensionData.getAttachmentContentValues(mailExtensionData.getBasicData().getMailSN());
            deleteAttachment(mailExtensionData.getBasicData().getMailSN());

            for (ContentValues list : attachList) {
                getDatabase().insert("Attachment", null, list);
            }

            // NDrive attachments are replaced the same way: delete all rows for the mailSN, then
            // insert the current list.
            deleteNdriveAttachment(mailExtensionData.getBasicData().getMailSN());

            for (ContentValues list : mailExtensionData.getNDriveAttachmentContentValues(mailExtensionData
                    .getBasicData().getMailSN())) {
                getDatabase().insert("NDriveAttachment", null, list);
            }
            getDatabase().setTransactionSuccessful();
        } finally {
            getDatabase().endTransaction();
        }
        // On success it returns the mailSN as the result, as opposed to 0 when the mail is
        // missing.
        return mailExtensionData.getBasicData().getMailSN();
    }

    /**
     * 조회한 메일 목록을 로컬 디비에 반영한다.
     * <p/>
     * 주어진 메일 목록에 대해 트랜잭션 처리로 이미 있는 메일은 상태를 업데이트하고, 없는 메일은 추가한다.
     *
     * @param mailList      로컬 DB에 반영되어야 하는 메일 리스트
     * @param hasAttachInfo updateMailStatus의 세번째 상태 값으로 전달
     */
    public void insertOrUpdateMailList(@NonNull List<MailHeaderRawData> mailList, boolean hasAttachInfo) {
        getDatabase().beginTransaction();
        try {
            for (MailHeaderRawData mailData : mailList) {
                // Null entries are skipped instead of failing the whole batch.
                if (mailData == null) {
                    continue;
                }
                // 이미 한번 봤던 메일?
                if (updateMailStatus(mailData, false, false, hasAttachInfo) != 0) {
                    continue;
                }
                // 안보던 메일 추가
                getDatabase().insert("Mail", null, mailData.getContentValuesForInsert());
            }
            getDatabase().setTransactionSuccessful();
        } finally {
            getDatabase().endTransaction();
        }
    }

    public void deleteMailList(@NonNull Set<MailID> mailIDList) {
        getDatabase().beginTransaction();
        try {
            // Each delete goes through deleteMail, and a mailSN that is not stored just deletes
            // nothing.
            for (MailID mailID : mailIDList) {
                deleteMail(mailID.getMailSN());
            }
            getDatabase().setTransactionSuccessful();
        } finally {
            getDatabase().endTransaction();
        }
    }

    public int trimStaleMails() {
        QueryParamBuilder paramBuilder = new QueryParamBuilder();
        // Deletes only rows with a negative mailSN whose sendingOperationType is the TYPE_NONE id,
        // and returns how many were removed.
        paramBuilder.addCompareQueryparam("mailSN", CompareQueryParam.CompareType.TYPE_LESS, 0);
        paramBuilder.addCompareQueryparam("sendingOperationType", CompareQueryParam.CompareType.TYPE_EQUAL, SendingOperationType.TYPE_NONE.getId());

        return getDatabase().delete("Mail", paramBuilder.buildQueryParams(), paramBuilder.buildQueryValues());
    }

    public boolean deleteMail(int mailSN) {
        int deleteRow = getDatabase().delete("Mail", "mailSN = ?",
                new String[]{Integer.toString(mailSN)});
        // Returns true only when exactly one row was deleted; a missing mailSN gives false.
        return deleteRow == 1;
    }

    public void deleteMailsByID(@NonNull Set<MailID> mailIdList) {
        getDatabase().beginTransaction();
        try {
            for (MailID mailID : mailIdList) {
                deleteMail(mailID.getMailSN());
            }
            getDatabase().setTransactionSuccessful();
        } finally {
            getDatabase().endTransaction();
        }
    }

    public int deleteMails(@NonNull QueryParamBuilder paramBuilder) {
        // Deletes whatever the caller's conditions match and returns the row count. An empty
        // builder's conditions are passed through unchanged.
        return getDatabase().delete("Mail", paramBuilder.buildQueryParams(), paramBuilder.buildQueryValues());
    }

    public void deleteMails(int folderSN, @NonNull Set<String> fromAddressList) {
        // As in moveMails, an unsupported virtual folder is logged and nothing is deleted.
        String folderSelectionString = getFolderSelectionString(folderSN);
        if (folderSelectionString == null) {
            NLog.e("folder selection string is null");
            return;
        }
        getDatabase().beginTransaction();
        try {
            String deleteString;
            // Runs one DELETE per sender inside a single transaction, with the address bound as a
            // parameter.
            for (String fromAddress : fromAddressList) {
                deleteString = "DELETE FROM Mail"
                        + " WHERE " + folderSelectionString
                        + " AND fromAddress = ?";
                getDatabase().execSQL(deleteString, new Object[]{fromAddress});
            }
            getDatabase().setTransactionSuccessful();
        } finally {
            getDatabase().endTransaction();
        }
    }

    public void deleteAllTemporaryMails() {
        // Only rows whose temporary column equals 1 are removed.
        getDatabase().delete("Mail", "temporary = ?",
                new String[]{Integer.toString(1)});
    }

    public void deleteAttachment(int mailSN) {
        getDatabase().delete("Attachment", "mailSN = ?",
                new String[]{Integer.toString(mailSN)});
    }

    public void deleteNdriveAttachment(int mailSN) {
        // Removes all NDrive attachment rows for the mail. updateMailExtension uses this before
        // inserting fresh rows.
        getDatabase().delete("NDriveAttachment", "mailSN = ?",
                new String[]{Long.toString(mailSN)});
    }

    private String getFolderSelectionString(int folderSN) {
        String folderSelectionString;
        // Only the total folder is supported among virtual folders and uses the shared
        // total-folder selection. Any other virtual folder gives null, which every caller checks.
        if (FolderUtils.isVirtualFolder(folderSN)) {
            if (FolderUtils.isTotalFolder(folderSN)) {
                folderSelectionString = QueryParamBuilderFactory.getTotalFolderMailSelection();
            } else {
                NLog.w("Unsuppoerted folder SN : " + folderSN);
                folderSelectionString = null;
            }
        } else {
            // A real folder gives a plain equality clause; for example, folder 7 gives "folderSN =
            // 7".
            folderSelectionString = "folderSN = " + folderSN;
        }
        return folderSelectionString;
    }

    /**
     * 임시보관함(folderSN 3)에서 originMailSN에 해당하는 원본 임시저장 메일을 삭제한다.
     *
     * @param mailBasicData 삭제하고자 하는 타겟 모델
     */
    public void deleteOriginalDraftMailIfNeed(@NonNull MailBasicData mailBasicData) {
        QueryParamBuilder paramBuilder = new QueryParamBuilder();
        // Both the folder and originMailSN must match. When there is no such draft the delete
        // removes nothing and the log shows 0 rows affected.
        paramBuilder.addCompareQueryparam("folderSN",
                CompareQueryParam.CompareType.TYPE_EQUAL, Integer.toString(3));
        paramBuilder.addCompareQueryparam("mailSN",
                CompareQueryParam.CompareType.TYPE_EQUAL, Integer.toString(mailBasicData.getOriginMailSN()));
        int rowAffected = getDatabase().delete("Mail", paramBuilder.buildQueryParams(),
                paramBuilder.buildQueryValues());
        NLog.d("SendService", "deleteOriginalDraftMailIfNeed : " +
                        "mailSN : %1$d, originalMailSN : %2$d, rowAffected : %3$d",
                mailBasicData.getMailSN(), mailBasicData.getOriginMailSN(), rowAffected);
    }

    /**
     * 발송메일에 sendKey를 업데이트한다.
     *
     * @param accountID sendKey 생성에 사용할 값
     * @param mailSN 업데이트할 메일SN
     * @return 업데이트된 sendKey, 업데이트된 메일이 없으면 null
     */
    public String updateSendKey(String accountID, int mailSN) {
        ContentValues contentValues = new ContentValues();
        // nameUUIDFromBytes is deterministic, so the same accountID and mailSN always give the
        // same key. For example, "abc" and 12 hash the bytes of "abc12".
        UUID uuid = UUID.nameUUIDFromBytes((accountID + mailSN).getBytes());
        contentValues.put("sendKey", uuid.toString());
        int affectedRow = getDatabase().update("Mail", contentValues, "mailSN " +
                "= ?", new String[]{Integer.toString(mailSN)});
        // The key is returned only if a stored mail was updated; with no row for mailSN the result
        // is null.
        return affectedRow > 0 ? uuid.toString() : null;
    }
}
