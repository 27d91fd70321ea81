/*
 * Stores and reads attachment rows of the NDriveAttachment table through Room's SQLite helpers,
 * keyed by a mail serial and a content serial. The constructor builds one insertion adapter and
 * two reusable delete statements over the shared RoomDatabase, and the public methods use them.
 * Each write runs in its own transaction so that it either fully applies or rolls back. The two
 * queries return the rows of one mail in descending numeric contentSN order, either as full
 * entities or as compact summaries. SQL NULL is mapped to and from null boxed values.
 */
package com.navercorp.android.mail.data.local.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import local.attachment.AttachmentContentSNAndType;
import mail.entity.NDriveAttachmentEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements NDriveAttachmentDao with SQL fixed at construction time; apart from the database, its
 * only fields are the adapter and statement holders built in the constructor.
 */
public final class NDriveAttachmentDao2 implements NDriveAttachmentDao {
    /**
     * Database used for every transaction, statement and query here; this class never opens or
     * closes it.
     */
    private final RoomDatabase __db;

    /**
     * Binds all eighteen entity fields into the INSERT OR REPLACE statement; used by
     * insertNDriveAttachments.
     */
    private final EntityInsertionAdapter<NDriveAttachmentEntity> __insertionAdapterOfNDriveAttachmentEntity;

    /**
     * Reusable delete-by-mailSN statement, taken with acquire and handed back with release around
     * each call.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteNDriveAttachments;

    /**
     * Reusable delete-by-mailSN-and-contentSN statement, with the same acquire/release discipline
     * as the one above.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteNDriveAttachments_1;

    public NDriveAttachmentDao2(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfNDriveAttachmentEntity = new EntityInsertionAdapter<NDriveAttachmentEntity>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // OR REPLACE makes a row that conflicts with a uniqueness constraint overwrite the
                // stored row instead of failing. The placeholder positions must match the bind
                // indexes below: for example, thumbUrl is the tenth column and is bound at index
                // 10.
                return "INSERT OR REPLACE INTO `NDriveAttachment` (`mailSN`,`contentSN`,`attachType`,`contentType`,`contentSize`,`decodedContentSize`,`fileUri`,`fileName`,`filePath`,`thumbUrl`,`useridx`,`ownerid`,`owneridx`,`owneridcnum`,`shareno`,`subpath`,`bigFileExpireUnixTime`,`bigFileFid`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final NDriveAttachmentEntity entity) {
                // mailSN and contentSN are bound without a null check, unlike every other column,
                // so they are treated as always present.
                statement.bindLong(1, entity.getMailSN());
                statement.bindLong(2, entity.getContentSN());
                // Each nullable field follows the same pattern: a null getter result stores SQL
                // NULL, and anything else is bound with the type of its column.
                if (entity.getAttachType() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, entity.getAttachType());
                }
                if (entity.getContentType() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getContentType());
                }
                if (entity.getContentSize() == null) {
                    statement.bindNull(5);
                } else {
                    // Sizes are bound as longs, and getContentSize is read back as Long, so values
                    // beyond the int range survive a round trip.
                    statement.bindLong(5, entity.getContentSize());
                }
                if (entity.getDecodedContentSize() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, entity.getDecodedContentSize());
                }
                if (entity.getFileUri() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getFileUri());
                }
                if (entity.getFileName() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getFileName());
                }
                if (entity.getFilePath() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getFilePath());
                }
                if (entity.getThumbUrl() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getThumbUrl());
                }
                if (entity.getUseridx() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindLong(11, entity.getUseridx());
                }
                if (entity.getOwnerid() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getOwnerid());
                }
                if (entity.getOwneridx() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindLong(13, entity.getOwneridx());
                }
                if (entity.getOwneridcnum() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindLong(14, entity.getOwneridcnum());
                }
                if (entity.getShareno() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindLong(15, entity.getShareno());
                }
                if (entity.getSubpath() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, entity.getSubpath());
                }
                if (entity.getBigFileExpireUnixTime() == null) {
                    statement.bindNull(17);
                } else {
                    // The expiry time is stored as a plain integer; no conversion or unit change
                    // happens here or on read.
                    statement.bindLong(17, entity.getBigFileExpireUnixTime());
                }
                if (entity.getBigFileFid() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, entity.getBigFileFid());
                }
            }
        };
        // The mailSN placeholder is bound on each call to deleteNDriveAttachments after the
        // statement is acquired.
        this.__preparedStmtOfDeleteNDriveAttachments = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                final String _query = "DELETE FROM NDriveAttachment WHERE mailSN = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteNDriveAttachments_1 = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Narrows the delete to one attachment of one mail; both placeholders are bound
                // per call.
                final String _query = "DELETE FROM NDriveAttachment WHERE mailSN = ? AND contentSN = ?";
                return _query;
            }
        };
    }

    /**
     * Returns an empty list because every column maps directly to a SQLite integer or text type,
     * so no type converters are involved.
     */
    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insertNDriveAttachments(final NDriveAttachmentEntity... attachmentList) {
        // Fails fast if called inside a suspending transaction, then wraps the whole varargs batch
        // in one transaction. If the adapter throws partway, setTransactionSuccessful is skipped
        // and endTransaction rolls back every row of the batch.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Runs the same compiled INSERT once per element; an empty array leaves the table
            // unchanged.
            this.__insertionAdapterOfNDriveAttachmentEntity.insert(attachmentList);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteNDriveAttachments(final int mailSN) {
        this.__db.assertNotSuspendingTransaction();
        // The statement is acquired and bound before the outer try, and the outer finally returns
        // it to its holder even if the transaction throws.
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteNDriveAttachments.acquire();
        // The int mailSN widens to long for binding; no range check is needed.
        _stmt.bindLong(1, mailSN);
        try {
            this.__db.beginTransaction();
            try {
                // Removes every attachment row of the mail. Zero matching rows is not an error,
                // and the affected-row count is discarded.
                _stmt.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            this.__preparedStmtOfDeleteNDriveAttachments.release(_stmt);
        }
    }

    @Override
    public void delete(final int mailSN, final int contentSN) {
        this.__db.assertNotSuspendingTransaction();
        // Same acquire, transaction and release structure as deleteNDriveAttachments, but for a
        // single row.
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteNDriveAttachments_1.acquire();
        _stmt.bindLong(1, mailSN);
        // For example, delete(7, 3) binds 7 and 3 and removes only the row whose mailSN is 7 and
        // contentSN is 3, leaving the other attachments of mail 7 in place.
        _stmt.bindLong(2, contentSN);
        try {
            this.__db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            this.__preparedStmtOfDeleteNDriveAttachments_1.release(_stmt);
        }
    }

    @Override
    public List<NDriveAttachmentEntity> getNDriveAttachments(final int mailSN) {
        // CAST makes the order numeric. If contentSN values were stored as text "10", "9" and "2",
        // a plain DESC would order them 9, 2, 10, while this orders them 10, 9, 2.
        final String _sql = "SELECT * FROM NDriveAttachment WHERE mailSN = ? ORDER BY CAST(contentSN AS INTEGER) DESC";
        // Takes a pooled query object sized for one bound argument; it must be released in the
        // finally below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, mailSN);
        this.__db.assertNotSuspendingTransaction();
        // Runs the query directly on the calling thread with no cancellation signal.
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Column indexes are resolved once by name before the loop and throw if a column is
            // missing, so the mapping does not depend on the column order of SELECT *.
            final int _cursorIndexOfMailSN = CursorUtil.getColumnIndexOrThrow(_cursor, "mailSN");
            final int _cursorIndexOfContentSN = CursorUtil.getColumnIndexOrThrow(_cursor, "contentSN");
            final int _cursorIndexOfAttachType = CursorUtil.getColumnIndexOrThrow(_cursor, "attachType");
            final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
            final int _cursorIndexOfContentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "contentSize");
            final int _cursorIndexOfDecodedContentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "decodedContentSize");
            final int _cursorIndexOfFileUri = CursorUtil.getColumnIndexOrThrow(_cursor, "fileUri");
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
            final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
            final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbUrl");
            final int _cursorIndexOfUseridx = CursorUtil.getColumnIndexOrThrow(_cursor, "useridx");
            final int _cursorIndexOfOwnerid = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerid");
            final int _cursorIndexOfOwneridx = CursorUtil.getColumnIndexOrThrow(_cursor, "owneridx");
            final int _cursorIndexOfOwneridcnum = CursorUtil.getColumnIndexOrThrow(_cursor, "owneridcnum");
            final int _cursorIndexOfShareno = CursorUtil.getColumnIndexOrThrow(_cursor, "shareno");
            final int _cursorIndexOfSubpath = CursorUtil.getColumnIndexOrThrow(_cursor, "subpath");
            final int _cursorIndexOfBigFileExpireUnixTime = CursorUtil.getColumnIndexOrThrow(_cursor, "bigFileExpireUnixTime");
            final int _cursorIndexOfBigFileFid = CursorUtil.getColumnIndexOrThrow(_cursor, "bigFileFid");
            // Presized to the row count; when no row matches, an empty list is returned rather
            // than null.
            final List<NDriveAttachmentEntity> _result = new ArrayList<NDriveAttachmentEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final NDriveAttachmentEntity _item;
                final int _tmpMailSN;
                // Read with getInt and no isNull check, matching the unconditional binding of
                // these two columns on insert.
                _tmpMailSN = _cursor.getInt(_cursorIndexOfMailSN);
                final int _tmpContentSN;
                _tmpContentSN = _cursor.getInt(_cursorIndexOfContentSN);
                final Integer _tmpAttachType;
                // The isNull check keeps a stored NULL distinct from 0, which a bare getInt could
                // not show.
                if (_cursor.isNull(_cursorIndexOfAttachType)) {
                    _tmpAttachType = null;
                } else {
                    _tmpAttachType = _cursor.getInt(_cursorIndexOfAttachType);
                }
                final String _tmpContentType;
                if (_cursor.isNull(_cursorIndexOfContentType)) {
                    _tmpContentType = null;
                } else {
                    _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
                }
                // Read as Long to match the long binding on insert.
                final Long _tmpContentSize;
                if (_cursor.isNull(_cursorIndexOfContentSize)) {
                    _tmpContentSize = null;
                } else {
                    _tmpContentSize = _cursor.getLong(_cursorIndexOfContentSize);
                }
                final Long _tmpDecodedContentSize;
                if (_cursor.isNull(_cursorIndexOfDecodedContentSize)) {
                    _tmpDecodedContentSize = null;
                } else {
                    _tmpDecodedContentSize = _cursor.getLong(_cursorIndexOfDecodedContentSize);
                }
                final String _tmpFileUri;
                if (_cursor.isNull(_cursorIndexOfFileUri)) {
                    _tmpFileUri = null;
                } else {
                    _tmpFileUri = _cursor.getString(_cursorIndexOfFileUri);
                }
                final String _tmpFileName;
                if (_cursor.isNull(_cursorIndexOfFileName)) {
                    _tmpFileName = null;
                } else {
                    _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                }
                final String _tmpFilePath;
                if (_cursor.isNull(_cursorIndexOfFilePath)) {
                    _tmpFilePath = null;
                } else {
                    _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                }
                final String _tmpThumbUrl;
                if (_cursor.isNull(_cursorIndexOfThumbUrl)) {
                    _tmpThumbUrl = null;
                } else {
                    _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
                }
                final Integer _tmpUseridx;
                if (_cursor.isNull(_cursorIndexOfUseridx)) {
                    _tmpUseridx = null;
                } else {
                    _tmpUseridx = _cursor.getInt(_cursorIndexOfUseridx);
                }
                final String _tmpOwnerid;
                if (_cursor.isNull(_cursorIndexOfOwnerid)) {
                    _tmpOwnerid = null;
                } else {
                    _tmpOwnerid = _cursor.getString(_cursorIndexOfOwnerid);
                }
                final Integer _tmpOwneridx;
                if (_cursor.isNull(_cursorIndexOfOwneridx)) {
                    _tmpOwneridx = null;
                } else {
                    _tmpOwneridx = _cursor.getInt(_cursorIndexOfOwneridx);
                }
                final Integer _tmpOwneridcnum;
                if (_cursor.isNull(_cursorIndexOfOwneridcnum)) {
                    _tmpOwneridcnum = null;
                } else {
                    _tmpOwneridcnum = _cursor.getInt(_cursorIndexOfOwneridcnum);
                }
                final Integer _tmpShareno;
                if (_cursor.isNull(_cursorIndexOfShareno)) {
                    _tmpShareno = null;
                } else {
                    _tmpShareno = _cursor.getInt(_cursorIndexOfShareno);
                }
                final String _tmpSubpath;
                if (_cursor.isNull(_cursorIndexOfSubpath)) {
                    _tmpSubpath = null;
                } else {
                    _tmpSubpath = _cursor.getString(_cursorIndexOfSubpath);
                }
                final Long _tmpBigFileExpireUnixTime;
                if (_cursor.isNull(_cursorIndexOfBigFileExpireUnixTime)) {
                    _tmpBigFileExpireUnixTime = null;
                } else {
                    _tmpBigFileExpireUnixTime = _cursor.getLong(_cursorIndexOfBigFileExpireUnixTime);
                }
                final String _tmpBigFileFid;
                if (_cursor.isNull(_cursorIndexOfBigFileFid)) {
                    _tmpBigFileFid = null;
                } else {
                    _tmpBigFileFid = _cursor.getString(_cursorIndexOfBigFileFid);
                }
                // Constructor arguments are positional and follow the table's column order, so
                // changing the entity constructor requires changing this call and the bind indexes
                // together.
                _item = new NDriveAttachmentEntity(_tmpMailSN,_tmpContentSN,_tmpAttachType,_tmpContentType,_tmpContentSize,_tmpDecodedContentSize,_tmpFileUri,_tmpFileName,_tmpFilePath,_tmpThumbUrl,_tmpUseridx,_tmpOwnerid,_tmpOwneridx,_tmpOwneridcnum,_tmpShareno,_tmpSubpath,_tmpBigFileExpireUnixTime,_tmpBigFileFid);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the pooled statement happen even when mapping
            // throws, so neither leaks on a failed read.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<AttachmentContentSNAndType> getNDriveAttachmentSummaries(final int mailSN) {
        // Projects only contentSN and attachType plus a constant 0 aliased as deleted, so every
        // summary from this table reports deleted as 0. The order is the same numeric descending
        // order as getNDriveAttachments.
        final String _sql = "SELECT contentSN, attachType, 0 as deleted FROM NDriveAttachment WHERE mailSN = ? ORDER BY CAST(contentSN AS INTEGER) DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, mailSN);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final List<AttachmentContentSNAndType> _result = new ArrayList<AttachmentContentSNAndType>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final AttachmentContentSNAndType _item;
                final int _tmpContentSN;
                // Columns are read by position 0, 1 and 2 rather than by name, so reordering the
                // SELECT list silently shifts the values.
                _tmpContentSN = _cursor.getInt(0);
                final Integer _tmpType;
                if (_cursor.isNull(1)) {
                    _tmpType = null;
                } else {
                    _tmpType = _cursor.getInt(1);
                }
                final Integer _tmpDeleted;
                // The deleted column is the literal 0, so this isNull branch never fires for this
                // query and _tmpDeleted is always 0.
                if (_cursor.isNull(2)) {
                    _tmpDeleted = null;
                } else {
                    _tmpDeleted = _cursor.getInt(2);
                }
                // Each summary carries only the serial, the type and the deleted flag; the full
                // row is fetched with getNDriveAttachments.
                _item = new AttachmentContentSNAndType(_tmpContentSN,_tmpType,_tmpDeleted);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Same cleanup as the full query: the cursor is closed and the pooled statement
            // released on every exit path.
            _cursor.close();
            _statement.release();
        }
    }
}
