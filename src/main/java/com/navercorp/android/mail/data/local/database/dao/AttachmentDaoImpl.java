/*
 * Implements AttachmentDao against a RoomDatabase with plain SQLite statements. Each insert,
 * update and delete runs in its own transaction, so a failure part way through rolls back the
 * whole call. The three readers run a single query without a transaction and map each cursor row,
 * by fixed column position, into a new value object. Inserts and updates bind every field by
 * position, turning a Java null into SQL NULL. The two fixed-parameter deletes reuse one shared
 * statement each, while the soft delete compiles a fresh statement because its IN list grows with
 * the input.
 */
package com.navercorp.android.mail.data.local.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import local.attachment.AttachmentContentSNAndType;
import local.attachment.AttachmentFileInfo;
import mail.entity.AttachmentEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AttachmentDaoImpl implements AttachmentDao {
  private final RoomDatabase __db;

  // Binds all 17 columns of an AttachmentEntity, including storedPath, folderSN, subject and
  // fromAddress, which no other statement in this class writes.
  private final EntityInsertionAdapter<AttachmentEntity> __insertionAdapterOfAttachmentEntity;

  // Binds the 13 columns of AttachmentFileInfo, then its mailSN and contentSN a second time as the
  // WHERE key.
  private final EntityDeletionOrUpdateAdapter<AttachmentFileInfo> __updateAdapterOfAttachmentFileInfo;

  // Reused across calls through acquire and release instead of being compiled on every call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByMailSn;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public AttachmentDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAttachmentEntity = new EntityInsertionAdapter<AttachmentEntity>(__db) {
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final AttachmentEntity entity) {
        // mailSN is a primitive, so it is always bound; every later column is checked first
        // because SQL NULL has to be bound explicitly with bindNull.
        statement.bindLong(1, entity.getMailSN());
        if (entity.getContentSN() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getContentSN());
        }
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
        if (entity.getStoredPath() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getStoredPath());
        }
        if (entity.getDeleted() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getDeleted());
        }
        if (entity.getContentOffset() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getContentOffset());
        }
        if (entity.getMimeSN() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getMimeSN());
        }
        if (entity.getFolderSN() == null) {
          statement.bindNull(13);
        } else {
          statement.bindLong(13, entity.getFolderSN());
        }
        if (entity.getSubject() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getSubject());
        }
        if (entity.getFromAddress() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getFromAddress());
        }
        if (entity.getBigFileExpireUnixTime() == null) {
          statement.bindNull(16);
        } else {
          statement.bindLong(16, entity.getBigFileExpireUnixTime());
        }
        if (entity.getBigFileFid() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getBigFileFid());
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        // Placeholder positions follow this column list, from 1 for mailSN to 17 for bigFileFid.
        // Adding a column means changing both this string and the bind indexes above.
        return "INSERT OR REPLACE INTO `Attachment` (`mailSN`,`contentSN`,`attachType`,`contentType`,`contentSize`,`decodedContentSize`,`fileUri`,`fileName`,`storedPath`,`deleted`,`contentOffset`,`mimeSN`,`folderSN`,`subject`,`fromAddress`,`bigFileExpireUnixTime`,`bigFileFid`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    this.__updateAdapterOfAttachmentFileInfo = new EntityDeletionOrUpdateAdapter<AttachmentFileInfo>(__db) {
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final AttachmentFileInfo entity) {
        // Indexes 1 to 13 fill the SET list in its order; the row's own key is bound again at 14
        // and 15 for the WHERE clause.
        statement.bindLong(1, entity.getMailSN());
        if (entity.getContentSN() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getContentSN());
        }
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
        if (entity.getDeleted() == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, entity.getDeleted());
        }
        if (entity.getContentOffset() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getContentOffset());
        }
        if (entity.getMimeSN() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getMimeSN());
        }
        if (entity.getBigFileExpireUnixTime() == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, entity.getBigFileExpireUnixTime());
        }
        if (entity.getBigFileFid() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getBigFileFid());
        }
        // A null contentSN binds NULL here, and since contentSN = NULL is never true in SQL, such
        // an entity updates no row.
        statement.bindLong(14, entity.getMailSN());
        if (entity.getContentSN() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getContentSN());
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        // OR ABORT makes a constraint failure throw. The exception reaches updateAttachments
        // before setTransactionSuccessful, so every entity in the batch is rolled back.
        return "UPDATE OR ABORT `Attachment` SET `mailSN` = ?,`contentSN` = ?,`attachType` = ?,`contentType` = ?,`contentSize` = ?,`decodedContentSize` = ?,`fileUri` = ?,`fileName` = ?,`deleted` = ?,`contentOffset` = ?,`mimeSN` = ?,`bigFileExpireUnixTime` = ?,`bigFileFid` = ? WHERE `mailSN` = ? AND `contentSN` = ?";
      }
    };
    this.__preparedStmtOfDeleteByMailSn = new SharedSQLiteStatement(__db) {
      @NonNull
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Attachment WHERE mailSN = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @NonNull
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Attachment WHERE mailSN = ? AND contentSN = ?";
        return _query;
      }
    };
  }

  // This DAO declares no other classes that Room must supply to it.
  @NonNull
  public static List<Class<?>> getDependencies() {
    return Collections.emptyList();
  }

  @Override
  public void insertAttachments(final AttachmentEntity... attachments) {
    // Room check that rejects calling this blocking method from within a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All entities go in through one transaction. If any insert throws, setTransactionSuccessful
      // is skipped and endTransaction rolls back the entities already written.
      __insertionAdapterOfAttachmentEntity.insert(attachments);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateAttachments(final AttachmentFileInfo... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple adds up the rows changed for each entity, and an entity with no matching
      // row adds 0. For example, three entities of which one has no row return 2.
      int _result = __updateAdapterOfAttachmentFileInfo.handleMultiple(entities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final int mailSN, final int contentSN) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is bound before the transaction opens and released in the outer
    // finally, so it goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, mailSN);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, contentSN);
    try {
      __db.beginTransaction();
      try {
        // A pair that matches no row changes nothing and raises no error.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void deleteByMailSn(final int mailSN) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByMailSn.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, mailSN);
    try {
      __db.beginTransaction();
      try {
        // Removes every attachment row of the mail, flagged as deleted or not, unlike
        // markDeletedExcludingContentSns, which keeps the rows.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteByMailSn.release(_stmt);
    }
  }

  @NonNull
  @Override
  public List<AttachmentFileInfo> getAttachments(final int mailSN) {
    // deleted sorts 0 before 1, with NULL ahead of both. The CASE ranks a bigFileExpireUnixTime of
    // 0 before any other value, NULL included, since NULL = 0 is not true. The CAST makes
    // contentSN compare as a number, so in descending order "10" comes before "9", where text
    // comparison would reverse them.
    final String _sql = "SELECT mailSN, contentSN, attachType, contentType, contentSize, decodedContentSize, fileUri, fileName, deleted, contentOffset, mimeSN, bigFileExpireUnixTime, bigFileFid FROM Attachment WHERE mailSN = ? ORDER BY Attachment.deleted ASC, (CASE WHEN bigFileExpireUnixTime = 0 THEN 0 ELSE 1 END) ASC, CAST(contentSN AS INTEGER) DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, mailSN);
    __db.assertNotSuspendingTransaction();
    // Runs outside any transaction; false means the cursor is not copied, and null means no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // These fixed positions mirror the order of the SELECT list; reordering that list without
      // changing them would read the wrong columns.
      final int _cursorIndexOfMailSN = 0;
      final int _cursorIndexOfContentSN = 1;
      final int _cursorIndexOfAttachType = 2;
      final int _cursorIndexOfContentType = 3;
      final int _cursorIndexOfContentSize = 4;
      final int _cursorIndexOfDecodedContentSize = 5;
      final int _cursorIndexOfFileUri = 6;
      final int _cursorIndexOfFileName = 7;
      final int _cursorIndexOfDeleted = 8;
      final int _cursorIndexOfContentOffset = 9;
      final int _cursorIndexOfMimeSN = 10;
      final int _cursorIndexOfBigFileExpireUnixTime = 11;
      final int _cursorIndexOfBigFileFid = 12;
      // Sized to the row count up front. A mailSN with no rows yields an empty list, never null.
      final List<AttachmentFileInfo> _result = new ArrayList<AttachmentFileInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AttachmentFileInfo _item;
        final int _tmpMailSN;
        // Read without a null check because the mailSN field is a primitive int.
        _tmpMailSN = _cursor.getInt(_cursorIndexOfMailSN);
        final String _tmpContentSN;
        // Each nullable column is checked first so that SQL NULL becomes a Java null, rather than
        // depending on what the getter returns for NULL.
        if (_cursor.isNull(_cursorIndexOfContentSN)) {
          _tmpContentSN = null;
        } else {
          _tmpContentSN = _cursor.getString(_cursorIndexOfContentSN);
        }
        final Integer _tmpAttachType;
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
        final Integer _tmpDeleted;
        if (_cursor.isNull(_cursorIndexOfDeleted)) {
          _tmpDeleted = null;
        } else {
          _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
        }
        final String _tmpContentOffset;
        if (_cursor.isNull(_cursorIndexOfContentOffset)) {
          _tmpContentOffset = null;
        } else {
          _tmpContentOffset = _cursor.getString(_cursorIndexOfContentOffset);
        }
        final String _tmpMimeSN;
        if (_cursor.isNull(_cursorIndexOfMimeSN)) {
          _tmpMimeSN = null;
        } else {
          _tmpMimeSN = _cursor.getString(_cursorIndexOfMimeSN);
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
        // Arguments follow the constructor order, which matches the SELECT list; storedPath,
        // folderSN, subject and fromAddress are not read here.
        _item = new AttachmentFileInfo(_tmpMailSN,_tmpContentSN,_tmpAttachType,_tmpContentType,_tmpContentSize,_tmpDecodedContentSize,_tmpFileUri,_tmpFileName,_tmpDeleted,_tmpContentOffset,_tmpMimeSN,_tmpBigFileExpireUnixTime,_tmpBigFileFid);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and then releasing the pooled RoomSQLiteQuery both happen even if
      // mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @NonNull
  @Override
  public List<AttachmentContentSNAndType> getAttachmentSummaries(final int mailSN) {
    // Same ordering as getAttachments, but only three columns are read. The CAST turns contentSN
    // into an integer in the result: "12" becomes 12, and text with no leading digits becomes 0.
    final String _sql = "SELECT CAST(contentSN AS INTEGER) AS contentSN, attachType, deleted FROM Attachment WHERE mailSN = ? ORDER BY Attachment.deleted ASC, (CASE WHEN bigFileExpireUnixTime = 0 THEN 0 ELSE 1 END) ASC, CAST(contentSN AS INTEGER) DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, mailSN);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfContentSN = 0;
      final int _cursorIndexOfAttachType = 1;
      final int _cursorIndexOfDeleted = 2;
      final List<AttachmentContentSNAndType> _result = new ArrayList<AttachmentContentSNAndType>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AttachmentContentSNAndType _item;
        final int _tmpContentSN;
        // Read as a plain int with no null check because the field is a primitive.
        _tmpContentSN = _cursor.getInt(_cursorIndexOfContentSN);
        final Integer _tmpAttachType;
        if (_cursor.isNull(_cursorIndexOfAttachType)) {
          _tmpAttachType = null;
        } else {
          _tmpAttachType = _cursor.getInt(_cursorIndexOfAttachType);
        }
        final Integer _tmpDeleted;
        if (_cursor.isNull(_cursorIndexOfDeleted)) {
          _tmpDeleted = null;
        } else {
          _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
        }
        _item = new AttachmentContentSNAndType(_tmpContentSN,_tmpAttachType,_tmpDeleted);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @NonNull
  @Override
  public List<AttachmentFileInfo> getActiveAttachments(final int mailSN) {
    // deleted != 1 also drops rows whose deleted is NULL, since NULL != 1 is not true in SQL. With
    // deleted filtered here, the ordering starts at the bigFileExpireUnixTime grouping.
    final String _sql = "SELECT mailSN, contentSN, attachType, contentType, contentSize, decodedContentSize, fileUri, fileName, deleted, contentOffset, mimeSN, bigFileExpireUnixTime, bigFileFid FROM Attachment WHERE mailSN = ? AND deleted != 1 ORDER BY (CASE WHEN bigFileExpireUnixTime = 0 THEN 0 ELSE 1 END) ASC, CAST(contentSN AS INTEGER) DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, mailSN);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMailSN = 0;
      final int _cursorIndexOfContentSN = 1;
      final int _cursorIndexOfAttachType = 2;
      final int _cursorIndexOfContentType = 3;
      final int _cursorIndexOfContentSize = 4;
      final int _cursorIndexOfDecodedContentSize = 5;
      final int _cursorIndexOfFileUri = 6;
      final int _cursorIndexOfFileName = 7;
      final int _cursorIndexOfDeleted = 8;
      final int _cursorIndexOfContentOffset = 9;
      final int _cursorIndexOfMimeSN = 10;
      final int _cursorIndexOfBigFileExpireUnixTime = 11;
      final int _cursorIndexOfBigFileFid = 12;
      final List<AttachmentFileInfo> _result = new ArrayList<AttachmentFileInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AttachmentFileInfo _item;
        final int _tmpMailSN;
        _tmpMailSN = _cursor.getInt(_cursorIndexOfMailSN);
        final String _tmpContentSN;
        if (_cursor.isNull(_cursorIndexOfContentSN)) {
          _tmpContentSN = null;
        } else {
          _tmpContentSN = _cursor.getString(_cursorIndexOfContentSN);
        }
        final Integer _tmpAttachType;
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
        final Integer _tmpDeleted;
        if (_cursor.isNull(_cursorIndexOfDeleted)) {
          _tmpDeleted = null;
        } else {
          _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
        }
        final String _tmpContentOffset;
        if (_cursor.isNull(_cursorIndexOfContentOffset)) {
          _tmpContentOffset = null;
        } else {
          _tmpContentOffset = _cursor.getString(_cursorIndexOfContentOffset);
        }
        final String _tmpMimeSN;
        if (_cursor.isNull(_cursorIndexOfMimeSN)) {
          _tmpMimeSN = null;
        } else {
          _tmpMimeSN = _cursor.getString(_cursorIndexOfMimeSN);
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
        // Built the same way as in getAttachments; the two mappings have to change together if
        // AttachmentFileInfo changes.
        _item = new AttachmentFileInfo(_tmpMailSN,_tmpContentSN,_tmpAttachType,_tmpContentType,_tmpContentSize,_tmpDecodedContentSize,_tmpFileUri,_tmpFileName,_tmpDeleted,_tmpContentOffset,_tmpMimeSN,_tmpBigFileExpireUnixTime,_tmpBigFileFid);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void markDeletedExcludingContentSns(final int mailSN,
      final List<Integer> contentSNList) {
    // The SQL is built on every call because the number of NOT IN placeholders depends on the list
    // size; a list of three gives NOT IN (?,?,?).
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE Attachment SET deleted = 1 WHERE mailSN = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND deleted = 0 AND contentSN NOT IN (");
    final int _inputSize = contentSNList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled directly rather than taken from a shared statement, since its text changes with the
    // list length.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, mailSN);
    // List values start at index 2 because index 1 holds mailSN.
    _argIndex = 2;
    for (Integer _item : contentSNList) {
      // A null element binds SQL NULL, and x NOT IN (..., NULL) is never true, so a list holding a
      // null marks no rows at all.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      // Only rows with deleted = 0 change, so rows already flagged or holding NULL stay as they
      // are. An empty list gives NOT IN (), which SQLite treats as true, so every deleted = 0 row
      // of the mail is flagged.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
