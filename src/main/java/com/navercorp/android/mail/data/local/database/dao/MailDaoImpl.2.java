package com.navercorp.android.mail.data.local.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.collection.LongSparseArray;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import local.attachment.AttachmentFileInfo;

import mail.entity.MailBodyInsertModel;
import mail.entity.MailEntity;
import mail.entity.MailEntity2;
import mail.entity.MailSearchEntry;
import mail.entity.MailSearchEntryCompat;
import mail.entity.SendingStatusEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

@SuppressWarnings("unchecked")
public final class MailDaoImpl implements MailDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MailEntity2> __insertionAdapterOfMailEntity2;

  private final EntityInsertionAdapter<MailBodyInsertModel> __insertionAdapterOfMailBodyInsertModel;

  private final EntityDeletionOrUpdateAdapter<MailSearchEntry> __deletionAdapterOfMailSearchEntry;

  private final EntityDeletionOrUpdateAdapter<MailSearchEntryCompat> __deletionAdapterOfMailSearchEntryCompat;

  private final EntityDeletionOrUpdateAdapter<MailEntity2> __deletionAdapterOfMailEntity2;

  private final SharedSQLiteStatement __preparedStmtOfSoftDeleteAndChangeFolderAllMailEntry_1;

  private final SharedSQLiteStatement __preparedStmtOfSoftDeleteMailBodyByMailSN;

  private final SharedSQLiteStatement __preparedStmtOfSoftDeleteAllMailEntry;

  private final SharedSQLiteStatement __preparedStmtOfSoftDeleteAndChangeFolderAllMailEntry;

  private final SharedSQLiteStatement __preparedStmtOfSoftDeleteAllMailEntry_1;

  private final SharedSQLiteStatement __preparedStmtOfSoftDeleteAllAttachment;

  private final SharedSQLiteStatement __preparedStmtOfSoftDeleteAllAttachment_3;

  private final SharedSQLiteStatement __preparedStmtOfSoftDeleteAllAttachments_4;

  private final SharedSQLiteStatement __preparedStmtOfHardDeleteAttachments;

  private final SharedSQLiteStatement __preparedStmtOfHardDeleteMail;

  private final SharedSQLiteStatement __preparedStmtOfHardDeleteAttachment;

  private void loadAttachments(
      @NonNull final LongSparseArray<ArrayList<AttachmentFileInfo>> _map) {
    // An empty map needs no query.
    if (_map.isEmpty()) {
      return;
    }
    // Large key sets are fetched in chunks to stay under SQLite's bound-variable limit.
    if (_map.size() > 999) {
      // Each chunk the utility hands back re-enters loadAttachments through the helper below and
      // is small enough to take the direct query path, so the recursion ends there.
      RelationUtil.recursiveFetchLongSparseArray(_map, true, (__map) -> {
        __fetchRelationshipAttachmentAsnetMailAttachmentFileInfo(__map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `mailSN`,`contentSN`,`attachType`,`contentType`,`contentSize`,`decodedContentSize`,`fileUri`,`fileName`,`deleted`,`contentOffset`,`mimeSN`,`bigFileExpireUnixTime`,`bigFileFid` FROM `Attachment` WHERE `mailSN` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One bound argument per key; with three keys the SQL ends in IN (?,?,?) and three values are
    // bound.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "mailSN");
      // Without a mailSN column no row can be matched to a key, and every list stays as given.
      if (_itemKeyIndex == -1) {
        return;
      }
      while (_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        // Rows are attached only to keys already in the map, so the caller must put a list under
        // each key first; a key with no rows keeps its empty list.
        final ArrayList<AttachmentFileInfo> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final AttachmentFileInfo _item_1;
          final int _tmpMailSN;
          // Columns are read by position 0 to 12 in SELECT-list order, so reordering the SELECT
          // means renumbering every read here.
          _tmpMailSN = _cursor.getInt(0);
          final String _tmpContentSN;
          if (_cursor.isNull(1)) {
            _tmpContentSN = null;
          } else {
            _tmpContentSN = _cursor.getString(1);
          }
          final Integer _tmpAttachType;
          if (_cursor.isNull(2)) {
            _tmpAttachType = null;
          } else {
            _tmpAttachType = _cursor.getInt(2);
          }
          final String _tmpContentType;
          if (_cursor.isNull(3)) {
            _tmpContentType = null;
          } else {
            _tmpContentType = _cursor.getString(3);
          }
          final Long _tmpContentSize;
          if (_cursor.isNull(4)) {
            _tmpContentSize = null;
          } else {
            _tmpContentSize = _cursor.getLong(4);
          }
          final Long _tmpDecodedContentSize;
          if (_cursor.isNull(5)) {
            _tmpDecodedContentSize = null;
          } else {
            _tmpDecodedContentSize = _cursor.getLong(5);
          }
          final String _tmpContentUri;
          if (_cursor.isNull(6)) {
            _tmpContentUri = null;
          } else {
            _tmpContentUri = _cursor.getString(6);
          }
          final String _tmpContentFileName;
          if (_cursor.isNull(7)) {
            _tmpContentFileName = null;
          } else {
            _tmpContentFileName = _cursor.getString(7);
          }
          final Integer _tmpIsDeleted;
          if (_cursor.isNull(8)) {
            _tmpIsDeleted = null;
          } else {
            _tmpIsDeleted = _cursor.getInt(8);
          }
          final String _tmpContentOffset;
          if (_cursor.isNull(9)) {
            _tmpContentOffset = null;
          } else {
            _tmpContentOffset = _cursor.getString(9);
          }
          final String _tmpMimeSN;
          if (_cursor.isNull(10)) {
            _tmpMimeSN = null;
          } else {
            _tmpMimeSN = _cursor.getString(10);
          }
          final Long _tmpBigFileExpireUnixTime;
          if (_cursor.isNull(11)) {
            _tmpBigFileExpireUnixTime = null;
          } else {
            _tmpBigFileExpireUnixTime = _cursor.getLong(11);
          }
          final String _tmpBigFileFid;
          if (_cursor.isNull(12)) {
            _tmpBigFileFid = null;
          } else {
            _tmpBigFileFid = _cursor.getString(12);
          }
          _item_1 = new AttachmentFileInfo(_tmpMailSN,_tmpContentSN,_tmpAttachType,_tmpContentType,_tmpContentSize,_tmpDecodedContentSize,_tmpContentUri,_tmpContentFileName,_tmpIsDeleted,_tmpContentOffset,_tmpMimeSN,_tmpBigFileExpireUnixTime,_tmpBigFileFid);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // This DAO needs no type converters.
    return Collections.emptyList();
  }

  /**
   * Wraps loadAttachments so it can serve as the Kotlin lambda that the chunking utility calls.
   */
  private Unit __fetchRelationshipAttachmentAsnetMailAttachmentFileInfo(
      LongSparseArray<ArrayList<AttachmentFileInfo>> _map) {
    loadAttachments(_map);
    return Unit.INSTANCE;
  }

  @Override
  public void insertMail(final MailEntity2 item) {
    // This call blocks, and Room rejects it while a suspending transaction is open on the
    // database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMailEntity2.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteMailEntries(final MailSearchEntry... entries) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handleMultiple returns the summed count of affected rows; empty varargs give 0.
      _total +=__deletionAdapterOfMailSearchEntry.handleMultiple(entries);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
    return _total;
  }

  @Override
  public void deleteAttachments(final int mailSN) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSoftDeleteAllAttachments_4.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, mailSN);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // The shared statement is released in the outer finally so it goes back even if the update
      // or the transaction throws.
      __preparedStmtOfSoftDeleteAllAttachments_4.release(_stmt);
    }
  }

  @Override
  public List<SendingStatusEntity> getPendingSendMails(final List<Integer> mailSNs,
      final int productConfirmOperation) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT mailSN, sentTime AS savedTime, retry AS sendingRetryCount, sendingOperationType FROM Mail WHERE mailSN NOT IN (");
    final int _inputSize = mailSNs.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND folderSN IN (1, 3, 6) AND sendingOperationType != ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND retry < 3");
    final String _sql = _stringBuilder.toString();
    // One placeholder per mailSN plus one for the operation type; with two mailSNs the SNs take
    // slots 1 and 2 and productConfirmOperation takes slot 3.
    final int _argCount = 0 + _inputSize + 1;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for(Integer _item : mailSNs) {
      // A null element is bound as SQL NULL, and NOT IN with a NULL in its list is never true, so
      // the query then returns no rows.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // Resetting the index puts the operation type in the slot right after the list, matching its
    // placeholder's position in the SQL.
    _argIndex = 1 + _inputSize;
    _stmt.bindLong(_argIndex, productConfirmOperation);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // The list is sized from the row count up front; rows are mapped in cursor order.
      final List<SendingStatusEntity> _result = new ArrayList<SendingStatusEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SendingStatusEntity _item_1;
        final Integer _tmpMailSN;
        if (_cursor.isNull(0)) {
          _tmpMailSN = null;
        } else {
          _tmpMailSN = _cursor.getInt(0);
        }
        final Long _tmpSavedTime;
        if (_cursor.isNull(1)) {
          _tmpSavedTime = null;
        } else {
          _tmpSavedTime = _cursor.getLong(1);
        }
        final Integer _tmpSendingRetryCount;
        if (_cursor.isNull(2)) {
          _tmpSendingRetryCount = null;
        } else {
          _tmpSendingRetryCount = _cursor.getInt(2);
        }
        final Integer _tmpSendingOperationType;
        if (_cursor.isNull(3)) {
          _tmpSendingOperationType = null;
        } else {
          _tmpSendingOperationType = _cursor.getInt(3);
        }
        // The two nulls fill fields this query does not select, and savedTime is taken from the
        // sentTime column.
        _item_1 = new SendingStatusEntity(_tmpMailSN,null,_tmpSavedTime,_tmpSendingRetryCount,null,_tmpSendingOperationType);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      // The pooled query is released only after the cursor closes, and on every path, including a
      // thrown exception.
      _stmt.release();
    }
  }

  @Override
  public void moveAllMailsToFolder(final int srcFolderSN, final int destFolderSN) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSoftDeleteAndChangeFolderAllMailEntry_1.acquire();
    int _argIndex = 1;
    // The destination takes the first placeholder and the source the second; swapping them would
    // move mail the other way.
    _stmt.bindLong(_argIndex, destFolderSN);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, srcFolderSN);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfSoftDeleteAndChangeFolderAllMailEntry_1.release(_stmt);
    }
  }

  @Override
  public void moveMailToFolder(final int mailSN, final int destFolderSN) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSoftDeleteMailBodyByMailSN.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, destFolderSN);
    _argIndex = 2;
    // destFolderSN fills both of the first two placeholders and mailSN the third, so this order
    // must follow the statement's SQL.
    _stmt.bindLong(_argIndex, destFolderSN);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, mailSN);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfSoftDeleteMailBodyByMailSN.release(_stmt);
    }
  }

  @Override
  public void insertAttachment(final MailBodyInsertModel model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMailBodyInsertModel.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int queryIntValue(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final int _result;
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      // No row yields 0, so a caller cannot tell an empty result from a real 0.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
    } finally {
      _cursor.close();
    }
    return _result;
  }

  @Override
  public void deleteAttachmentsOfMail(final int mailSN) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSoftDeleteAllAttachment_3.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, mailSN);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfSoftDeleteAllAttachment_3.release(_stmt);
    }
  }

  @Override
  public void updateRetryCount(final int mailSN, final int retryCount) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfHardDeleteAttachments.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, retryCount);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, mailSN);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfHardDeleteAttachments.release(_stmt);
    }
  }

  @Override
  public int updateMails(final MailSearchEntryCompat... mails) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // Returns the number of rows the adapter affected across all given entries, 0 when none are
      // given.
      _total +=__deletionAdapterOfMailSearchEntryCompat.handleMultiple(mails);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
    return _total;
  }

  @Override
  public Integer queryNullableInt(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Integer _result;
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      // Both an empty result and a NULL first column give null, unlike queryIntValue and
      // queryCount, which give 0 when no row comes back.
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getInt(0);
        }
      } else {
        _result = null;
      }
    } finally {
      _cursor.close();
    }
    return _result;
  }

  @Override
  public int queryCount(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final int _result;
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
    } finally {
      _cursor.close();
    }
    return _result;
  }

  @Override
  public int deleteMailModels(final MailEntity2... models) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__deletionAdapterOfMailEntity2.handleMultiple(models);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
    return _total;
  }

  @Override
  public int queryFirstInt(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final int _result;
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
    } finally {
      _cursor.close();
    }
    return _result;
  }

  @Override
  public void updateSendKey(final int mailSN, final String sendKey) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfHardDeleteMail.acquire();
    int _argIndex = 1;
    // A null key is bound as SQL NULL, clearing the stored value rather than failing.
    if (sendKey == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sendKey);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, mailSN);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfHardDeleteMail.release(_stmt);
    }
  }

  @Override
  public void insertOrUpdateMail(final MailEntity mail) {
    __db.beginTransaction();
    try {
      // The interface's default logic runs inside this transaction, so all its steps commit
      // together or none do.
      MailDao.DefaultImpls.insertOrUpdateMail(MailDaoImpl.this, mail);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
