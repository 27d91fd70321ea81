package com.navercorp.android.mail.data.local.database.dao;

import android.database.Cursor;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.navercorp.android.mail.data.model.MailListData;
import local.attachment.AttachmentFileInfo;
import mail.entity.ConversationUpdateModel;
import mail.entity.MailBodyExcludeModel;
import mail.entity.MailBodyUpdateModel;
import mail.entity.MailEntity2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

/**
 * Room DAO for the Mail table. Blocking methods use shared or pooled statements that must be
 * returned after use, and write each change inside its own transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MailDaoImpl implements MailDao {
  private final RoomDatabase __db;

  private final EntityDeletionOrUpdateAdapter<ConversationUpdateModel> __updateAdapterOfConversationUpdateModel;

  private final EntityDeletionOrUpdateAdapter<MailBodyUpdateModel> __updateAdapterOfMailBodyUpdateModel;

  private final SharedSQLiteStatement __preparedStmtOfUpdateThreadCount;

  private final SharedSQLiteStatement __preparedStmtOfMoveAttachments;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final EntityDeletionOrUpdateAdapter<MailEntity2> __deletionAdapterOfMailEntity2;

  // Runs a caller-built query and maps each row to MailListData. Columns missing from the query
  // read as null rather than failing, and each row is paired with the attachment list for its mail
  // SN.
  @Override
  public List<MailListData> queryMailList(final SupportSQLiteQuery query) {
    // Blocking DAO calls must not run inside a suspending Room transaction. This check throws
    // instead of letting the call block.
    __db.assertNotSuspendingTransaction();
    // Passing true lets Room copy the rows into memory when they overflow one cursor window. The
    // rows are walked twice, with another query run in between.
    final Cursor _cursor = DBUtil.query(__db, query, true, null);
    try {
      // getColumnIndex returns -1 when the query does not select the column. Every field read
      // below checks for -1 first, so a column left out of the projection becomes null.
      final int _cursorIndexOfFolderName = CursorUtil.getColumnIndex(_cursor, "folderName");
      final int _cursorIndexOfSendingStatus = CursorUtil.getColumnIndex(_cursor, "sendingStatus");
      final int _cursorIndexOfMailSN = CursorUtil.getColumnIndex(_cursor, "mailSN");
      final int _cursorIndexOfFolderSN = CursorUtil.getColumnIndex(_cursor, "folderSN");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndex(_cursor, "subject");
      final int _cursorIndexOfPreview = CursorUtil.getColumnIndex(_cursor, "preview");
      final int _cursorIndexOfAttachCount = CursorUtil.getColumnIndex(_cursor, "attachCount");
      final int _cursorIndexOfAttachTotalSize = CursorUtil.getColumnIndex(_cursor, "attachTotalSize");
      final int _cursorIndexOfAttachSimpleList = CursorUtil.getColumnIndex(_cursor, "attachSimpleList");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndex(_cursor, "status");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndex(_cursor, "priority");
      final int _cursorIndexOfToMe = CursorUtil.getColumnIndex(_cursor, "toMe");
      final int _cursorIndexOfReceivedTime = CursorUtil.getColumnIndex(_cursor, "receivedTime");
      final int _cursorIndexOfSentTime = CursorUtil.getColumnIndex(_cursor, "sentTime");
      final int _cursorIndexOfFirstLocatedTime = CursorUtil.getColumnIndex(_cursor, "firstLocatedTime");
      final int _cursorIndexOfSendingOperationType = CursorUtil.getColumnIndex(_cursor, "sendingOperationType");
      final int _cursorIndexOfFromVip = CursorUtil.getColumnIndex(_cursor, "fromVip");
      final int _cursorIndexOfFromInfo = CursorUtil.getColumnIndex(_cursor, "fromInfo");
      final int _cursorIndexOfHideImage = CursorUtil.getColumnIndex(_cursor, "hideImage");
      final int _cursorIndexOfSpamType = CursorUtil.getColumnIndex(_cursor, "spamType");
      final int _cursorIndexOfThreadFolderSN = CursorUtil.getColumnIndex(_cursor, "threadFolderSN");
      final int _cursorIndexOfThreadUnreadCount = CursorUtil.getColumnIndex(_cursor, "threadUnreadCount");
      final int _cursorIndexOfThreadTotalCount = CursorUtil.getColumnIndex(_cursor, "threadTotalCount");
      final int _cursorIndexOfThreadId = CursorUtil.getColumnIndex(_cursor, "threadId");
      final int _cursorIndexOfFromAddress = CursorUtil.getColumnIndex(_cursor, "fromAddress");
      final int _cursorIndexOfReplyTo = CursorUtil.getColumnIndex(_cursor, "replyTo");
      final int _cursorIndexOfToList = CursorUtil.getColumnIndex(_cursor, "toList");
      final int _cursorIndexOfCcList = CursorUtil.getColumnIndex(_cursor, "ccList");
      final int _cursorIndexOfBccList = CursorUtil.getColumnIndex(_cursor, "bccList");
      final int _cursorIndexOfReceiverCount = CursorUtil.getColumnIndex(_cursor, "receiverCount");
      final int _cursorIndexOfReadCount = CursorUtil.getColumnIndex(_cursor, "readCount");
      final int _cursorIndexOfTotalStatus = CursorUtil.getColumnIndex(_cursor, "totalStatus");
      final int _cursorIndexOfFullySynced = CursorUtil.getColumnIndex(_cursor, "fullySynced");
      final int _cursorIndexOfPendingStatus = CursorUtil.getColumnIndex(_cursor, "pendingStatus");
      final int _cursorIndexOfRetry = CursorUtil.getColumnIndex(_cursor, "retry");
      final int _cursorIndexOfSendType = CursorUtil.getColumnIndex(_cursor, "sendType");
      final int _cursorIndexOfTemporary = CursorUtil.getColumnIndex(_cursor, "temporary");
      // Collect the mail keys first, then load the attachments of all of them at once.
      final androidx.collection.LongSparseArray<ArrayList<AttachmentFileInfo>> _collectionAttachments = new androidx.collection.LongSparseArray<ArrayList<AttachmentFileInfo>>();
      // First pass: collect each distinct non-null mail SN as a key with an empty list.
      // LongSparseArray keeps one entry per key, so rows sharing a mail SN share one list.
      while (_cursor.moveToNext()) {
        final Long _tmpKey;
        if (_cursor.isNull(_cursorIndexOfMailSN)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getLong(_cursorIndexOfMailSN);
        }
        if (_tmpKey != null) {
          if (!_collectionAttachments.containsKey(_tmpKey)) {
            _collectionAttachments.put(_tmpKey, new ArrayList<AttachmentFileInfo>());
          }
        }
      }
      // Rewind to before the first row. Without this the second pass's moveToNext() finds no rows
      // and the result comes back empty.
      _cursor.moveToPosition(-1);
      // This must run after every key is collected and before the second pass, because each row's
      // attachments are taken from this same map.
      loadAttachments(_collectionAttachments);
      final List<MailListData> _result = new ArrayList<MailListData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MailListData _item;
        final String _tmpFolderName;
        if (_cursorIndexOfFolderName == -1 || _cursor.isNull(_cursorIndexOfFolderName)) {
          _tmpFolderName = null;
        } else {
          _tmpFolderName = _cursor.getString(_cursorIndexOfFolderName);
        }
        final Integer _tmpSendingStatus;
        if (_cursorIndexOfSendingStatus == -1 || _cursor.isNull(_cursorIndexOfSendingStatus)) {
          _tmpSendingStatus = null;
        } else {
          _tmpSendingStatus = _cursor.getInt(_cursorIndexOfSendingStatus);
        }
        // The constructor arguments below follow the order MailBodyExcludeModel declares. Adding
        // or moving a column means changing the read and this argument list together.
        final MailBodyExcludeModel _tmpMailBody;
        final Integer _tmpMailSN;
        if (_cursorIndexOfMailSN == -1 || _cursor.isNull(_cursorIndexOfMailSN)) {
          _tmpMailSN = null;
        } else {
          _tmpMailSN = _cursor.getInt(_cursorIndexOfMailSN);
        }
        final Integer _tmpFolderSN;
        if (_cursorIndexOfFolderSN == -1 || _cursor.isNull(_cursorIndexOfFolderSN)) {
          _tmpFolderSN = null;
        } else {
          _tmpFolderSN = _cursor.getInt(_cursorIndexOfFolderSN);
        }
        final String _tmpSubject;
        if (_cursorIndexOfSubject == -1 || _cursor.isNull(_cursorIndexOfSubject)) {
          _tmpSubject = null;
        } else {
          _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
        }
        final String _tmpPreview;
        if (_cursorIndexOfPreview == -1 || _cursor.isNull(_cursorIndexOfPreview)) {
          _tmpPreview = null;
        } else {
          _tmpPreview = _cursor.getString(_cursorIndexOfPreview);
        }
        final Integer _tmpAttachCount;
        if (_cursorIndexOfAttachCount == -1 || _cursor.isNull(_cursorIndexOfAttachCount)) {
          _tmpAttachCount = null;
        } else {
          _tmpAttachCount = _cursor.getInt(_cursorIndexOfAttachCount);
        }
        final String _tmpAttachTotalSize;
        if (_cursorIndexOfAttachTotalSize == -1 || _cursor.isNull(_cursorIndexOfAttachTotalSize)) {
          _tmpAttachTotalSize = null;
        } else {
          _tmpAttachTotalSize = _cursor.getString(_cursorIndexOfAttachTotalSize);
        }
        final String _tmpAttachSimpleList;
        if (_cursorIndexOfAttachSimpleList == -1 || _cursor.isNull(_cursorIndexOfAttachSimpleList)) {
          _tmpAttachSimpleList = null;
        } else {
          _tmpAttachSimpleList = _cursor.getString(_cursorIndexOfAttachSimpleList);
        }
        final Long _tmpStatus;
        if (_cursorIndexOfStatus == -1 || _cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getLong(_cursorIndexOfStatus);
        }
        final Integer _tmpPriority;
        if (_cursorIndexOfPriority == -1 || _cursor.isNull(_cursorIndexOfPriority)) {
          _tmpPriority = null;
        } else {
          _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
        }
        final Integer _tmpToMe;
        if (_cursorIndexOfToMe == -1 || _cursor.isNull(_cursorIndexOfToMe)) {
          _tmpToMe = null;
        } else {
          _tmpToMe = _cursor.getInt(_cursorIndexOfToMe);
        }
        final Long _tmpReceivedTime;
        if (_cursorIndexOfReceivedTime == -1 || _cursor.isNull(_cursorIndexOfReceivedTime)) {
          _tmpReceivedTime = null;
        } else {
          _tmpReceivedTime = _cursor.getLong(_cursorIndexOfReceivedTime);
        }
        final Long _tmpSentTime;
        if (_cursorIndexOfSentTime == -1 || _cursor.isNull(_cursorIndexOfSentTime)) {
          _tmpSentTime = null;
        } else {
          _tmpSentTime = _cursor.getLong(_cursorIndexOfSentTime);
        }
        final Long _tmpFirstLocatedTime;
        if (_cursorIndexOfFirstLocatedTime == -1 || _cursor.isNull(_cursorIndexOfFirstLocatedTime)) {
          _tmpFirstLocatedTime = null;
        } else {
          _tmpFirstLocatedTime = _cursor.getLong(_cursorIndexOfFirstLocatedTime);
        }
        final Integer _tmpSendingOperationType;
        if (_cursorIndexOfSendingOperationType == -1 || _cursor.isNull(_cursorIndexOfSendingOperationType)) {
          _tmpSendingOperationType = null;
        } else {
          _tmpSendingOperationType = _cursor.getInt(_cursorIndexOfSendingOperationType);
        }
        final Integer _tmpFromVip;
        if (_cursorIndexOfFromVip == -1 || _cursor.isNull(_cursorIndexOfFromVip)) {
          _tmpFromVip = null;
        } else {
          _tmpFromVip = _cursor.getInt(_cursorIndexOfFromVip);
        }
        final String _tmpFromInfo;
        if (_cursorIndexOfFromInfo == -1 || _cursor.isNull(_cursorIndexOfFromInfo)) {
          _tmpFromInfo = null;
        } else {
          _tmpFromInfo = _cursor.getString(_cursorIndexOfFromInfo);
        }
        final Integer _tmpHideImage;
        if (_cursorIndexOfHideImage == -1 || _cursor.isNull(_cursorIndexOfHideImage)) {
          _tmpHideImage = null;
        } else {
          _tmpHideImage = _cursor.getInt(_cursorIndexOfHideImage);
        }
        final String _tmpSpamType;
        if (_cursorIndexOfSpamType == -1 || _cursor.isNull(_cursorIndexOfSpamType)) {
          _tmpSpamType = null;
        } else {
          _tmpSpamType = _cursor.getString(_cursorIndexOfSpamType);
        }
        final Integer _tmpThreadFolderSN;
        if (_cursorIndexOfThreadFolderSN == -1 || _cursor.isNull(_cursorIndexOfThreadFolderSN)) {
          _tmpThreadFolderSN = null;
        } else {
          _tmpThreadFolderSN = _cursor.getInt(_cursorIndexOfThreadFolderSN);
        }
        final Integer _tmpThreadUnreadCount;
        if (_cursorIndexOfThreadUnreadCount == -1 || _cursor.isNull(_cursorIndexOfThreadUnreadCount)) {
          _tmpThreadUnreadCount = null;
        } else {
          _tmpThreadUnreadCount = _cursor.getInt(_cursorIndexOfThreadUnreadCount);
        }
        final Integer _tmpThreadTotalCount;
        if (_cursorIndexOfThreadTotalCount == -1 || _cursor.isNull(_cursorIndexOfThreadTotalCount)) {
          _tmpThreadTotalCount = null;
        } else {
          _tmpThreadTotalCount = _cursor.getInt(_cursorIndexOfThreadTotalCount);
        }
        final String _tmpThreadId;
        if (_cursorIndexOfThreadId == -1 || _cursor.isNull(_cursorIndexOfThreadId)) {
          _tmpThreadId = null;
        } else {
          _tmpThreadId = _cursor.getString(_cursorIndexOfThreadId);
        }
        final String _tmpFromAddress;
        if (_cursorIndexOfFromAddress == -1 || _cursor.isNull(_cursorIndexOfFromAddress)) {
          _tmpFromAddress = null;
        } else {
          _tmpFromAddress = _cursor.getString(_cursorIndexOfFromAddress);
        }
        final String _tmpReplyTo;
        if (_cursorIndexOfReplyTo == -1 || _cursor.isNull(_cursorIndexOfReplyTo)) {
          _tmpReplyTo = null;
        } else {
          _tmpReplyTo = _cursor.getString(_cursorIndexOfReplyTo);
        }
        final String _tmpToList;
        if (_cursorIndexOfToList == -1 || _cursor.isNull(_cursorIndexOfToList)) {
          _tmpToList = null;
        } else {
          _tmpToList = _cursor.getString(_cursorIndexOfToList);
        }
        final String _tmpCcList;
        if (_cursorIndexOfCcList == -1 || _cursor.isNull(_cursorIndexOfCcList)) {
          _tmpCcList = null;
        } else {
          _tmpCcList = _cursor.getString(_cursorIndexOfCcList);
        }
        final String _tmpBccList;
        if (_cursorIndexOfBccList == -1 || _cursor.isNull(_cursorIndexOfBccList)) {
          _tmpBccList = null;
        } else {
          _tmpBccList = _cursor.getString(_cursorIndexOfBccList);
        }
        final Integer _tmpReceiverCount;
        if (_cursorIndexOfReceiverCount == -1 || _cursor.isNull(_cursorIndexOfReceiverCount)) {
          _tmpReceiverCount = null;
        } else {
          _tmpReceiverCount = _cursor.getInt(_cursorIndexOfReceiverCount);
        }
        final Integer _tmpReadCount;
        if (_cursorIndexOfReadCount == -1 || _cursor.isNull(_cursorIndexOfReadCount)) {
          _tmpReadCount = null;
        } else {
          _tmpReadCount = _cursor.getInt(_cursorIndexOfReadCount);
        }
        final String _tmpTotalStatus;
        if (_cursorIndexOfTotalStatus == -1 || _cursor.isNull(_cursorIndexOfTotalStatus)) {
          _tmpTotalStatus = null;
        } else {
          _tmpTotalStatus = _cursor.getString(_cursorIndexOfTotalStatus);
        }
        final Integer _tmpFullySynced;
        if (_cursorIndexOfFullySynced == -1 || _cursor.isNull(_cursorIndexOfFullySynced)) {
          _tmpFullySynced = null;
        } else {
          _tmpFullySynced = _cursor.getInt(_cursorIndexOfFullySynced);
        }
        final Integer _tmpPendingStatus;
        if (_cursorIndexOfPendingStatus == -1 || _cursor.isNull(_cursorIndexOfPendingStatus)) {
          _tmpPendingStatus = null;
        } else {
          _tmpPendingStatus = _cursor.getInt(_cursorIndexOfPendingStatus);
        }
        final Integer _tmpRetry;
        if (_cursorIndexOfRetry == -1 || _cursor.isNull(_cursorIndexOfRetry)) {
          _tmpRetry = null;
        } else {
          _tmpRetry = _cursor.getInt(_cursorIndexOfRetry);
        }
        final String _tmpSendType;
        if (_cursorIndexOfSendType == -1 || _cursor.isNull(_cursorIndexOfSendType)) {
          _tmpSendType = null;
        } else {
          _tmpSendType = _cursor.getString(_cursorIndexOfSendType);
        }
        final Integer _tmpTemporary;
        if (_cursorIndexOfTemporary == -1 || _cursor.isNull(_cursorIndexOfTemporary)) {
          _tmpTemporary = null;
        } else {
          _tmpTemporary = _cursor.getInt(_cursorIndexOfTemporary);
        }
        _tmpMailBody = new MailBodyExcludeModel(_tmpMailSN,_tmpFolderSN,_tmpSubject,_tmpPreview,_tmpAttachCount,_tmpAttachTotalSize,_tmpAttachSimpleList,_tmpStatus,_tmpPriority,_tmpToMe,_tmpReceivedTime,_tmpSentTime,_tmpFirstLocatedTime,_tmpSendingOperationType,_tmpFromVip,_tmpFromInfo,_tmpHideImage,_tmpSpamType,_tmpThreadFolderSN,_tmpThreadUnreadCount,_tmpThreadTotalCount,_tmpThreadId,_tmpFromAddress,_tmpReplyTo,_tmpToList,_tmpCcList,_tmpBccList,_tmpReceiverCount,_tmpReadCount,_tmpTotalStatus,_tmpFullySynced,_tmpPendingStatus,_tmpRetry,_tmpSendType,_tmpTemporary);
        final Long _tmpKey_1;
        if (_cursor.isNull(_cursorIndexOfMailSN)) {
          _tmpKey_1 = null;
        } else {
          _tmpKey_1 = _cursor.getLong(_cursorIndexOfMailSN);
        }
        final ArrayList<AttachmentFileInfo> _tmpAttachmentsCollection;
        if (_tmpKey_1 != null) {
          _tmpAttachmentsCollection = _collectionAttachments.get(_tmpKey_1);
        } else {
          // A row with a null mail SN has no key in the map, so it gets its own new empty list
          // instead of null.
          _tmpAttachmentsCollection = new ArrayList<AttachmentFileInfo>();
        }
        _item = new MailListData(_tmpMailBody,_tmpFolderName,_tmpSendingStatus,_tmpAttachmentsCollection);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired once per call and bound with no arguments here.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      // If the statement throws, setTransactionSuccessful() is skipped and endTransaction() rolls
      // the delete back.
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Release sits in the outer finally, so the shared statement goes back to its pool even when
      // the transaction fails.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void updateThreadCounts(final String threadId, final int totalCount, final int unreadCount) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateThreadCount.acquire();
    // The placeholders are bound in order: 1 is totalCount, 2 is unreadCount, 3 is threadId. The
    // int counts are widened to long by bindLong.
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, totalCount);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, unreadCount);
    _argIndex = 3;
    // A null threadId is bound as SQL NULL, not the text "null".
    if (threadId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, threadId);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateThreadCount.release(_stmt);
    }
  }

  // Returns the pendingStatus of one mail. When no row matches, the result is 0, so callers cannot
  // tell a missing mail apart from a status of 0.
  @Override
  public long getPendingStatus(final int mailSN) {
    final String _sql = "SELECT pendingStatus FROM Mail WHERE mailSN = ?";
    // RoomSQLiteQuery instances come from a pool. This one is released only after its cursor is
    // closed, in the finally below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, mailSN);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      // Only the first row is read. mailSN is expected to pick at most one row.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns a Flow that re-runs sqlQuery whenever Room reports the Mail table changed. Changes
  // only to other tables the query reads will not trigger a new value.
  @Override
  public Flow<Integer> observeCount(final SupportSQLiteQuery sqlQuery) {
    // Passing false means the query runs without a surrounding transaction each time the flow
    // re-runs.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"Mail"}, new Callable<Integer>() {
      @Override
      @Nullable
      public Integer call() throws Exception {
        final RoomDatabase _database = MailDaoImpl.getDatabase(MailDaoImpl.this);
        final Cursor _cursor = DBUtil.query(_database, sqlQuery, false, null);
        try {
          final Integer _result;
          // Emits null both when the query returns no rows and when the first column is NULL.
          // Otherwise it emits that column as an int.
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Each re-run opens a fresh cursor, and it is closed here even if reading throws.
          _cursor.close();
        }
      }
    });
  }

}
