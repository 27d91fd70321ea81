/*
 * Reads and writes local database rows that describe mail attachments, each keyed by a mail serial
 * (mailSN) and a content serial (contentSN). Attachment details live in the "Attachment" table,
 * drive-linked attachments in "NDriveAttachment", and encoded thumbnail bytes in
 * "AttachmentThumbnail". Thumbnails are split over a header-type and a body-type column, and the
 * attachment part type picks the column for both writing and reading. Writes update first and
 * insert only when no row matched, inside a transaction. Reads that fully consume their cursor
 * close it in a finally block.
 */
package com.nhn.pwe.android.mail.core.list.attach.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.nhn.pwe.android.mail.core.common.database.DatabaseSelector;
import com.nhn.pwe.android.mail.core.common.database.MailDBScheme;
import com.nhn.pwe.android.mail.core.common.database.MailDatabase;
import com.nhn.pwe.android.mail.core.common.database.util.CompareQueryParam;
import com.nhn.pwe.android.mail.core.common.database.util.MailDBUtil;
import com.nhn.pwe.android.mail.core.common.database.util.QueryParamBuilder;
import com.nhn.pwe.android.mail.core.common.model.AttachInfo;
import com.nhn.pwe.android.mail.core.common.model.AttachmentModel;
import com.nhn.pwe.android.mail.core.common.model.NdriveAttachmentModel;
import com.nhn.pwe.android.mail.core.common.service.login.AccountService;
import com.nhn.pwe.android.mail.core.common.service.mail.MailLocalStore;
import com.nhn.pwe.android.mail.core.common.utils.ImageUtils;
import com.nhn.pwe.android.mail.core.common.utils.Utils;
import com.nhn.pwe.android.mail.core.list.attach.model.AttachmentInfomationData;
import com.nhn.pwe.android.mail.core.list.mail.model.MailHeaderRawData;

import java.util.ArrayList;
import java.util.List;

/**
 * Inherits database access and account handling from MailLocalStore; each method gets the database
 * through getDatabase() at the time it is called.
 */
public class AttachmentLocalStore extends MailLocalStore {
    public AttachmentLocalStore(DatabaseSelector databaseSelector, AccountService accountService) {
        super(databaseSelector, accountService);
    }

    @Nullable
    public AttachInfo getAttachInfo(int mailSN, int contentSN) {
        Cursor c = null;
        QueryParamBuilder qpb = MailDBUtil.newQueryParamBuilder();
        qpb.addCompareQueryparam(QueryParamBuilder.JoinType.TYPE_FIRST,
                "mailSN", CompareQueryParam.CompareType.TYPE_EQUAL, mailSN);
        qpb.addCompareQueryparam(QueryParamBuilder.JoinType.TYPE_AND,
                "contentSN", CompareQueryParam.CompareType.TYPE_EQUAL, contentSN);
        try {
            c = getDatabase().query("Attachment", MailDBScheme.Attachment.PROJECTION, qpb.buildQueryParams(),
                    qpb.buildQueryValues(), null, null, "contentSN");
            if (MailDBUtil.moveToFirst(c)) {
                return AttachInfo.ofCursor(c);
            } else {
                return null;
            }
        } finally {
            MailDBUtil.closeSilently(c);
        }
    }

    @NonNull
    public List<AttachmentModel> getAttachInfoList(int mailSN) {
        // Defaults to leaving out rows whose deleted flag is 1.
        return getAttachInfoList(mailSN, true);
    }

    @NonNull
    public List<AttachmentModel> getAttachInfoList(int mailSN, boolean excludeDeleted) {
        List<AttachmentModel> attachInfoList = new ArrayList<>();
        Cursor c = null;
        QueryParamBuilder qpb = MailDBUtil.newQueryParamBuilder();
        qpb.addCompareQueryparam("mailSN", CompareQueryParam.CompareType.TYPE_EQUAL, mailSN);
        // The CAST makes the order numeric, so contentSN 10 sorts after 9; a text comparison would
        // put "10" before "9".
        String orderBy = String.format("CAST(%s AS INTEGER)", "contentSN");
        if (excludeDeleted) {
            qpb.addCompareQueryparam(QueryParamBuilder.JoinType.TYPE_AND, "deleted", CompareQueryParam.CompareType.TYPE_NOT_EQUAL, 1);
        } else {
            // When deleted rows are kept, sorting on the flag first puts rows with 0 ahead of rows
            // with 1, and each group stays in numeric contentSN order.
            orderBy = "deleted" + ", " + orderBy;
        }
        try {
            c = getDatabase().query("Attachment", MailDBScheme.Attachment.PROJECTION, qpb.buildQueryParams(),
                    qpb.buildQueryValues(), null, null, orderBy);
            while (MailDBUtil.moveToNext(c)) {
                AttachInfo attach = AttachInfo.ofCursor(c);
                attachInfoList.add(attach);
            }
        } finally {
            MailDBUtil.closeSilently(c);
        }
        return attachInfoList;
    }

    /**
     * 삭제된 첨부파일이 있을 경우 flag를 다른다.
     *
     * @param mailHeaderRawDataList
     * @return 변경된 row의 수
     */
    public int updateDeletedAttachment(@NonNull List<MailHeaderRawData> mailHeaderRawDataList) {
        // An empty list returns 0 before any transaction is opened.
        if (Utils.isEmpty(mailHeaderRawDataList)) {
            return 0;
        }
        int updateCount = 0;
        // A single builder and a single ContentValues are reused for every header, so the builder
        // has to be cleared at the top of each pass.
        QueryParamBuilder qpb = new QueryParamBuilder();
        ContentValues cv = new ContentValues();
        //DELETED필드의 값을 변경한다.
        cv.put("deleted", 1);
        MailDatabase db = getDatabase();
        db.beginTransaction();
        try {
            for (MailHeaderRawData header : mailHeaderRawDataList) {
                // Without this clear, the conditions of earlier headers would pile up and the
                // update would target the wrong rows.
                qpb.clear();
                //현재 mailSN에 해당되는 것들중.
                qpb.addCompareQueryparam("mailSN",
                        CompareQueryParam.CompareType.TYPE_EQUAL, header.getMailSN());
                //삭제표시가 되어 있지 않은 것들만 대상으로 한다.
                qpb.addCompareQueryparam("deleted",
                        CompareQueryParam.CompareType.TYPE_EQUAL, 0);
                // When the header carries an attachment list, a contentSN condition built from its
                // content serials narrows the update; with no list, every not-yet-flagged row of
                // that mail is set to deleted.
                if (Utils.isNotEmpty(header.getAttachInfoList())) {
                    qpb.addContainsQueryparam("contentSN", false, header.getAttachContentSNArray());
                }
                //변경된 row 수를 리턴받는다.
                updateCount += db.update("Attachment", cv, qpb.buildQueryParams(), qpb.buildQueryValues());
            }
            // Marked successful only after every header has been processed, so an exception
            // part-way through skips this call before endTransaction runs.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return updateCount;
    }

    @NonNull
    public List<AttachmentModel> getNdriveAttachmentModelList(int mailSN) {
        List<AttachmentModel> attachModelList = new ArrayList<>();
        Cursor c = null;
        QueryParamBuilder qpb = MailDBUtil.newQueryParamBuilder();
        qpb.addCompareQueryparam("mailSN", CompareQueryParam.CompareType.TYPE_EQUAL, mailSN);
        try {
            c = getDatabase().query("NDriveAttachment", MailDBScheme.NDriveAttachment.PROJECTION,
                    qpb.buildQueryParams(), qpb.buildQueryValues(), null, null, null);
            while (MailDBUtil.moveToNext(c)) {
                AttachmentModel attachModel = NdriveAttachmentModel.ofCursor(c);
                attachModelList.add(attachModel);
            }
        } finally {
            MailDBUtil.closeSilently(c);
        }
        return attachModelList;
    }

    @NonNull
    public Cursor getAttachInfoListAsCursor(int folderSN) {
        String folderSNStr = Integer.toString(folderSN);
        // The subquery groups the folder's attachments by mailSN, and with min(contentOffset)
        // SQLite takes the bare columns from the row holding the smallest offset, tagging that row
        // firstAttach = 1. The LEFT JOIN marks that row, and IFNULL gives every other row 0. For
        // example, a mail with offsets 0 and 512 gets 1 on the offset-0 row and 0 on the other.
        // The folder value is bound twice: once for the subquery and once for the outer WHERE.
        String query = "SELECT Attachment.*, IFNULL(FirstAttachment.firstAttach, 0) AS firstAttach FROM Attachment LEFT OUTER JOIN (SELECT mailSN, contentSN, 1 AS firstAttach, min(contentOffset) FROM Attachment WHERE folderSN = ? " +
                "GROUP BY mailSN)  AS FirstAttachment ON Attachment.mailSN = FirstAttachment.mailSN AND Attachment.contentSN = FirstAttachment.contentSN WHERE folderSN = ? ORDER BY mailSN DESC, contentOffset";
        MailDatabase db = getDatabase();
        Cursor c = db.rawQuery(query, new String[]{folderSNStr, folderSNStr});
        // A null result becomes an empty cursor with the Attachment projection, which keeps the
        // @NonNull promise. The cursor is not closed here, so closing it falls to the caller.
        return MailDBUtil.getEmptyCursorIfNull(c, MailDBScheme.Attachment.PROJECTION);
    }

    /**
     * Works as an upsert for each item: update the row matching mailSN and contentSN, and insert
     * only when the update changed no row. All items share one transaction.
     */
    public void insertOrUpdateAttachments(@NonNull List<AttachInfo> attachInfoList) {
        MailDatabase db = getDatabase();
        try {
            db.beginTransaction();
            for (AttachInfo attachInfo : attachInfoList) {
                // A fresh builder for each item keeps one attachment's key conditions from leaking
                // into the next.
                QueryParamBuilder qpb = MailDBUtil.newQueryParamBuilder();
                qpb.addCompareQueryparam(QueryParamBuilder.JoinType.TYPE_FIRST,
                        "mailSN", CompareQueryParam.CompareType.TYPE_EQUAL, attachInfo.getMailSN());
                qpb.addCompareQueryparam(QueryParamBuilder.JoinType.TYPE_AND,
                        "contentSN", CompareQueryParam.CompareType.TYPE_EQUAL, attachInfo.getContentSN());
                int updateCount = db.update("Attachment", attachInfo.getContentValues(),
                        qpb.buildQueryParams(), qpb.buildQueryValues());
                if (updateCount == 0) {
                    db.insert("Attachment", null, attachInfo.getContentValues());
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * getThumbnailColumn throws IllegalArgumentException for any part type other than 1, 2 or 3,
     * before any transaction starts. The update writes only the chosen column, so an existing row
     * keeps the bytes in its other thumbnail column.
     */
    public void insertOrUpateAttachmentBitmap(int attachPartType, int mailSN, int contentSN, @NonNull Bitmap bitmap) {
        MailDatabase db = getDatabase();
        ContentValues cv = new ContentValues();
        String column = getThumbnailColumn(attachPartType);
        cv.put(column, ImageUtils.getBitmapBytes(bitmap));
        QueryParamBuilder qpb = MailDBUtil.newQueryParamBuilder();
        qpb.addCompareQueryparam("mailSN", CompareQueryParam.CompareType.TYPE_EQUAL, mailSN);
        qpb.addCompareQueryparam("contentSN", CompareQueryParam.CompareType.TYPE_EQUAL, contentSN);

        db.beginTransaction();
        try {
            int updateCount = db.update("AttachmentThumbnail", cv, qpb.buildQueryParams(), qpb.buildQueryValues());
            if (updateCount == 0) {
                // An inserted row needs the key columns as well as the image column, so a separate
                // set of values is built for it.
                ContentValues insertCv = new ContentValues();
                insertCv.put("mailSN", mailSN);
                insertCv.put("contentSN", contentSN);
                insertCv.put(column, ImageUtils.getBitmapBytes(bitmap));
                db.insert("AttachmentThumbnail", null, insertCv);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Nullable
    public synchronized AttachmentInfomationData getAttachmentBitmap(int attachPartType, int mailSN, int contentSN) {
        Cursor c = null;
        QueryParamBuilder qpb = MailDBUtil.newQueryParamBuilder();
        AttachmentInfomationData attachmentInfomationData = null;
        // Columns are prefixed with the Attachment table name, as MailDBUtil.addTableNameToColumn
        // builds them.
        qpb.addCompareQueryparam(MailDBUtil.addTableNameToColumn("Attachment", "mailSN"),
                CompareQueryParam.CompareType.TYPE_EQUAL, mailSN);
        qpb.addCompareQueryparam(MailDBUtil.addTableNameToColumn("Attachment", "contentSN"),
                CompareQueryParam.CompareType.TYPE_EQUAL, contentSN);

        try {
            c = getDatabase().query("Attachment", MailDBScheme.Attachment.PROJECTION, qpb.buildQueryParams(),
                    qpb.buildQueryValues(), null, null, null, MailDBUtil.visibleLimitToQueryString(1));

            if (MailDBUtil.moveToFirst(c)) {
                int offset = c.getInt(c.getColumnIndex("contentOffset"));
                String contentType = c.getString(c.getColumnIndex("contentType"));
                String fileName = c.getString(c.getColumnIndex("fileName"));
                // The thumbnail starts out null and is filled in only after this cursor has been
                // closed.
                attachmentInfomationData = new AttachmentInfomationData(contentSN, null, offset, contentType, fileName);
            }
        } finally {
            MailDBUtil.closeSilently(c);
        }

        // With no Attachment row, the thumbnail table is never queried. With a row but no stored
        // image, the data is still returned with a null thumbnail.
        if (attachmentInfomationData == null) {
            return null;
        }
        attachmentInfomationData.setThumbnail(getAttachmentThumbnail(attachPartType, mailSN, contentSN));
        return attachmentInfomationData;
    }

    @Nullable
    public synchronized Bitmap getAttachmentThumbnail(int attachPartType, int mailSN, int contentSN) {
        Cursor c = null;
        QueryParamBuilder qpb = MailDBUtil.newQueryParamBuilder();
        String[] projection = null;

        // Part types 2 and 3 read the body-type projection; every other type reads the header-type
        // projection.
        if (attachPartType == 2 || attachPartType == 3) {
            projection = MailDBScheme.AttachmentThumbnail.PROJECTION_BODY_TYPE;
        } else {
            projection = MailDBScheme.AttachmentThumbnail.PROJECTION_HEADER_TYPE;
        }
        qpb.addCompareQueryparam("mailSN", CompareQueryParam.CompareType.TYPE_EQUAL, mailSN);
        qpb.addCompareQueryparam("contentSN", CompareQueryParam.CompareType.TYPE_EQUAL, contentSN);
        try {
            c = getDatabase().query("AttachmentThumbnail", projection, qpb.buildQueryParams(),
                    qpb.buildQueryValues(), null, null, null, MailDBUtil.visibleLimitToQueryString(1));

            if (MailDBUtil.moveToFirst(c)) {
                // Reached only when a row exists. An unsupported part type therefore returns null
                // when there is no row, and throws IllegalArgumentException when a row exists.
                String columnTarget = getThumbnailColumn(attachPartType);
                byte[] bitmapBytes = c.getBlob(c.getColumnIndex(columnTarget));
                // A null or empty blob gives null without decoding, and decodeByteArray itself
                // returns null for bytes it cannot decode.
                if (bitmapBytes != null && bitmapBytes.length > 0) {
                    return (BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length));
                }
            }
            return null;
        } finally {
            MailDBUtil.closeSilently(c);
        }
    }

    /**
     * Both the write path and the read path use this mapping, so a thumbnail is read back from the
     * same column it was stored in: type 1 maps to headerTypeThumbnail, and types 2 and 3 map to
     * bodyTypeThumbnail.
     */
    private String getThumbnailColumn(int attachPartType) {
        switch (attachPartType) {
            case 1:
                return "headerTypeThumbnail";
            case 2:
            case 3:
                return "bodyTypeThumbnail";
            default:
                throw new IllegalArgumentException("the request type : " + attachPartType + " is unsupported.");
        }
    }
}
