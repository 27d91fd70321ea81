package com.navercorp.android.mail.data.local.database.dao;

import android.database.Cursor;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import mail.entity.ConversationUpdateModel;
import mail.entity.MailEntity;
import app.mail.model.MailFlagEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO over the Mail table. The shared statements and the query objects are pooled, so every
 * acquire is paired with a release in a finally block. Every write runs inside its own
 * transaction.
 */
public final class MailDaoImpl implements MailDao {
  private final RoomDatabase __db;

  /**
   * Shared statements are compiled once and reused across calls. Each acquire must be released, or
   * later calls cannot reuse the compiled statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMailStatus;

  /**
   * Applies each ConversationUpdateModel to its matching row and reports how many rows changed.
   */
  private final EntityDeletionOrUpdateAdapter<ConversationUpdateModel> __updateAdapterOfConversationUpdateModel;

  @Override
  public MailEntity findMailBySN(final int mailSN) {
    final String _sql = "SELECT * FROM Mail WHERE mailSN = ?";
    // The query object comes from a shared pool sized for one argument and has to be released in
    // the finally below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, mailSN);
    // Room rejects a blocking query made from inside a suspending transaction. The check runs
    // before the cursor is opened.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by column name, so the column order of SELECT * does not matter. A
      // column that is missing from the Mail table throws IllegalArgumentException here, before
      // any row is read.
      final int _cursorIndexOfMailSN = CursorUtil.getColumnIndexOrThrow(_cursor, "mailSN");
      final int _cursorIndexOfFolderSN = CursorUtil.getColumnIndexOrThrow(_cursor, "folderSN");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "preview");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
      final int _cursorIndexOfToKeywords = CursorUtil.getColumnIndexOrThrow(_cursor, "toKeywords");
      final int _cursorIndexOfBodyKeywords = CursorUtil.getColumnIndexOrThrow(_cursor, "bodyKeywords");
      final int _cursorIndexOfSearchBody = CursorUtil.getColumnIndexOrThrow(_cursor, "searchBody");
      final int _cursorIndexOfSearchAll = CursorUtil.getColumnIndexOrThrow(_cursor, "searchAll");
      final int _cursorIndexOfAttachCount = CursorUtil.getColumnIndexOrThrow(_cursor, "attachCount");
      final int _cursorIndexOfAttachTotalSize = CursorUtil.getColumnIndexOrThrow(_cursor, "attachTotalSize");
      final int _cursorIndexOfAttachSimpleList = CursorUtil.getColumnIndexOrThrow(_cursor, "attachSimpleList");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      final int _cursorIndexOfSecurityLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "securityLevel");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfToMe = CursorUtil.getColumnIndexOrThrow(_cursor, "toMe");
      final int _cursorIndexOfReceivedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "receivedTime");
      final int _cursorIndexOfSentTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sentTime");
      final int _cursorIndexOfFirstLocatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "firstLocatedTime");
      final int _cursorIndexOfSendingOperationType = CursorUtil.getColumnIndexOrThrow(_cursor, "sendingOperationType");
      final int _cursorIndexOfFromVip = CursorUtil.getColumnIndexOrThrow(_cursor, "fromVip");
      final int _cursorIndexOfFromInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "fromInfo");
      final int _cursorIndexOfOriginalSN = CursorUtil.getColumnIndexOrThrow(_cursor, "originalSN");
      final int _cursorIndexOfSearchNameCardKeyword = CursorUtil.getColumnIndexOrThrow(_cursor, "searchNameCardKeyword");
      final int _cursorIndexOfHideImage = CursorUtil.getColumnIndexOrThrow(_cursor, "hideImage");
      final int _cursorIndexOfSendKey = CursorUtil.getColumnIndexOrThrow(_cursor, "sendKey");
      final int _cursorIndexOfSendLastErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "sendLastErrorCode");
      final int _cursorIndexOfSpamType = CursorUtil.getColumnIndexOrThrow(_cursor, "spamType");
      final int _cursorIndexOfThreadFolderSN = CursorUtil.getColumnIndexOrThrow(_cursor, "threadFolderSN");
      final int _cursorIndexOfThreadUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "threadUnreadCount");
      final int _cursorIndexOfThreadTotalCount = CursorUtil.getColumnIndexOrThrow(_cursor, "threadTotalCount");
      final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "threadId");
      final int _cursorIndexOfHtmlbody = CursorUtil.getColumnIndexOrThrow(_cursor, "htmlbody");
      final int _cursorIndexOfMimeSN = CursorUtil.getColumnIndexOrThrow(_cursor, "mimeSN");
      final int _cursorIndexOfFromAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "fromAddress");
      final int _cursorIndexOfReplyTo = CursorUtil.getColumnIndexOrThrow(_cursor, "replyTo");
      final int _cursorIndexOfToList = CursorUtil.getColumnIndexOrThrow(_cursor, "toList");
      final int _cursorIndexOfCcList = CursorUtil.getColumnIndexOrThrow(_cursor, "ccList");
      final int _cursorIndexOfBccList = CursorUtil.getColumnIndexOrThrow(_cursor, "bccList");
      final int _cursorIndexOfReceiverCount = CursorUtil.getColumnIndexOrThrow(_cursor, "receiverCount");
      final int _cursorIndexOfReadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "readCount");
      final int _cursorIndexOfTotalStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "totalStatus");
      final int _cursorIndexOfFullySynced = CursorUtil.getColumnIndexOrThrow(_cursor, "fullySynced");
      final int _cursorIndexOfPendingStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "pendingStatus");
      final int _cursorIndexOfRetry = CursorUtil.getColumnIndexOrThrow(_cursor, "retry");
      final int _cursorIndexOfSendType = CursorUtil.getColumnIndexOrThrow(_cursor, "sendType");
      final int _cursorIndexOfTemporary = CursorUtil.getColumnIndexOrThrow(_cursor, "temporary");
      final MailEntity _result;
      // Only the first row is used. Since the query filters on mailSN, a miss returns null rather
      // than throwing.
      if (_cursor.moveToFirst()) {
        // Every column is checked for NULL before reading, and all fields are boxed types, so a
        // NULL in the table reaches MailEntity as null instead of 0 or an empty string.
        final Integer _tmpMailSN;
        if (_cursor.isNull(_cursorIndexOfMailSN)) {
          _tmpMailSN = null;
        } else {
          _tmpMailSN = _cursor.getInt(_cursorIndexOfMailSN);
        }
        final Integer _tmpFolderSN;
        if (_cursor.isNull(_cursorIndexOfFolderSN)) {
          _tmpFolderSN = null;
        } else {
          _tmpFolderSN = _cursor.getInt(_cursorIndexOfFolderSN);
        }
        final String _tmpSubject;
        if (_cursor.isNull(_cursorIndexOfSubject)) {
          _tmpSubject = null;
        } else {
          _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
        }
        final String _tmpPreview;
        if (_cursor.isNull(_cursorIndexOfPreview)) {
          _tmpPreview = null;
        } else {
          _tmpPreview = _cursor.getString(_cursorIndexOfPreview);
        }
        final String _tmpMessageId;
        if (_cursor.isNull(_cursorIndexOfMessageId)) {
          _tmpMessageId = null;
        } else {
          _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
        }
        final String _tmpToKeywords;
        if (_cursor.isNull(_cursorIndexOfToKeywords)) {
          _tmpToKeywords = null;
        } else {
          _tmpToKeywords = _cursor.getString(_cursorIndexOfToKeywords);
        }
        final String _tmpBodyKeywords;
        if (_cursor.isNull(_cursorIndexOfBodyKeywords)) {
          _tmpBodyKeywords = null;
        } else {
          _tmpBodyKeywords = _cursor.getString(_cursorIndexOfBodyKeywords);
        }
        final String _tmpSearchBody;
        if (_cursor.isNull(_cursorIndexOfSearchBody)) {
          _tmpSearchBody = null;
        } else {
          _tmpSearchBody = _cursor.getString(_cursorIndexOfSearchBody);
        }
        final String _tmpSearchAll;
        if (_cursor.isNull(_cursorIndexOfSearchAll)) {
          _tmpSearchAll = null;
        } else {
          _tmpSearchAll = _cursor.getString(_cursorIndexOfSearchAll);
        }
        final Integer _tmpAttachCount;
        if (_cursor.isNull(_cursorIndexOfAttachCount)) {
          _tmpAttachCount = null;
        } else {
          _tmpAttachCount = _cursor.getInt(_cursorIndexOfAttachCount);
        }
        final String _tmpAttachTotalSize;
        if (_cursor.isNull(_cursorIndexOfAttachTotalSize)) {
          _tmpAttachTotalSize = null;
        } else {
          _tmpAttachTotalSize = _cursor.getString(_cursorIndexOfAttachTotalSize);
        }
        final String _tmpAttachSimpleList;
        if (_cursor.isNull(_cursorIndexOfAttachSimpleList)) {
          _tmpAttachSimpleList = null;
        } else {
          _tmpAttachSimpleList = _cursor.getString(_cursorIndexOfAttachSimpleList);
        }
        final Long _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getLong(_cursorIndexOfStatus);
        }
        final Integer _tmpPriority;
        if (_cursor.isNull(_cursorIndexOfPriority)) {
          _tmpPriority = null;
        } else {
          _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
        }
        final String _tmpSecurityLevel;
        if (_cursor.isNull(_cursorIndexOfSecurityLevel)) {
          _tmpSecurityLevel = null;
        } else {
          _tmpSecurityLevel = _cursor.getString(_cursorIndexOfSecurityLevel);
        }
        final Long _tmpSize;
        if (_cursor.isNull(_cursorIndexOfSize)) {
          _tmpSize = null;
        } else {
          _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        }
        final Integer _tmpToMe;
        if (_cursor.isNull(_cursorIndexOfToMe)) {
          _tmpToMe = null;
        } else {
          _tmpToMe = _cursor.getInt(_cursorIndexOfToMe);
        }
        final Long _tmpReceivedTime;
        if (_cursor.isNull(_cursorIndexOfReceivedTime)) {
          _tmpReceivedTime = null;
        } else {
          _tmpReceivedTime = _cursor.getLong(_cursorIndexOfReceivedTime);
        }
        final Long _tmpSentTime;
        if (_cursor.isNull(_cursorIndexOfSentTime)) {
          _tmpSentTime = null;
        } else {
          _tmpSentTime = _cursor.getLong(_cursorIndexOfSentTime);
        }
        final Long _tmpFirstLocatedTime;
        if (_cursor.isNull(_cursorIndexOfFirstLocatedTime)) {
          _tmpFirstLocatedTime = null;
        } else {
          _tmpFirstLocatedTime = _cursor.getLong(_cursorIndexOfFirstLocatedTime);
        }
        final Integer _tmpSendingOperationType;
        if (_cursor.isNull(_cursorIndexOfSendingOperationType)) {
          _tmpSendingOperationType = null;
        } else {
          _tmpSendingOperationType = _cursor.getInt(_cursorIndexOfSendingOperationType);
        }
        final Integer _tmpFromVip;
        if (_cursor.isNull(_cursorIndexOfFromVip)) {
          _tmpFromVip = null;
        } else {
          _tmpFromVip = _cursor.getInt(_cursorIndexOfFromVip);
        }
        final String _tmpFromInfo;
        if (_cursor.isNull(_cursorIndexOfFromInfo)) {
          _tmpFromInfo = null;
        } else {
          _tmpFromInfo = _cursor.getString(_cursorIndexOfFromInfo);
        }
        final Integer _tmpOriginalSN;
        if (_cursor.isNull(_cursorIndexOfOriginalSN)) {
          _tmpOriginalSN = null;
        } else {
          _tmpOriginalSN = _cursor.getInt(_cursorIndexOfOriginalSN);
        }
        final String _tmpSearchNameCardKeyword;
        if (_cursor.isNull(_cursorIndexOfSearchNameCardKeyword)) {
          _tmpSearchNameCardKeyword = null;
        } else {
          _tmpSearchNameCardKeyword = _cursor.getString(_cursorIndexOfSearchNameCardKeyword);
        }
        final Integer _tmpHideImage;
        if (_cursor.isNull(_cursorIndexOfHideImage)) {
          _tmpHideImage = null;
        } else {
          _tmpHideImage = _cursor.getInt(_cursorIndexOfHideImage);
        }
        final String _tmpSendKey;
        if (_cursor.isNull(_cursorIndexOfSendKey)) {
          _tmpSendKey = null;
        } else {
          _tmpSendKey = _cursor.getString(_cursorIndexOfSendKey);
        }
        final Integer _tmpSendLastErrorCode;
        if (_cursor.isNull(_cursorIndexOfSendLastErrorCode)) {
          _tmpSendLastErrorCode = null;
        } else {
          _tmpSendLastErrorCode = _cursor.getInt(_cursorIndexOfSendLastErrorCode);
        }
        final String _tmpSpamType;
        if (_cursor.isNull(_cursorIndexOfSpamType)) {
          _tmpSpamType = null;
        } else {
          _tmpSpamType = _cursor.getString(_cursorIndexOfSpamType);
        }
        final Integer _tmpThreadFolderSN;
        if (_cursor.isNull(_cursorIndexOfThreadFolderSN)) {
          _tmpThreadFolderSN = null;
        } else {
          _tmpThreadFolderSN = _cursor.getInt(_cursorIndexOfThreadFolderSN);
        }
        final Integer _tmpThreadUnreadCount;
        if (_cursor.isNull(_cursorIndexOfThreadUnreadCount)) {
          _tmpThreadUnreadCount = null;
        } else {
          _tmpThreadUnreadCount = _cursor.getInt(_cursorIndexOfThreadUnreadCount);
        }
        final Integer _tmpThreadTotalCount;
        if (_cursor.isNull(_cursorIndexOfThreadTotalCount)) {
          _tmpThreadTotalCount = null;
        } else {
          _tmpThreadTotalCount = _cursor.getInt(_cursorIndexOfThreadTotalCount);
        }
        final String _tmpThreadId;
        if (_cursor.isNull(_cursorIndexOfThreadId)) {
          _tmpThreadId = null;
        } else {
          _tmpThreadId = _cursor.getString(_cursorIndexOfThreadId);
        }
        final String _tmpHtmlbody;
        if (_cursor.isNull(_cursorIndexOfHtmlbody)) {
          _tmpHtmlbody = null;
        } else {
          _tmpHtmlbody = _cursor.getString(_cursorIndexOfHtmlbody);
        }
        final String _tmpMimeSN;
        if (_cursor.isNull(_cursorIndexOfMimeSN)) {
          _tmpMimeSN = null;
        } else {
          _tmpMimeSN = _cursor.getString(_cursorIndexOfMimeSN);
        }
        final String _tmpFromAddress;
        if (_cursor.isNull(_cursorIndexOfFromAddress)) {
          _tmpFromAddress = null;
        } else {
          _tmpFromAddress = _cursor.getString(_cursorIndexOfFromAddress);
        }
        final String _tmpReplyTo;
        if (_cursor.isNull(_cursorIndexOfReplyTo)) {
          _tmpReplyTo = null;
        } else {
          _tmpReplyTo = _cursor.getString(_cursorIndexOfReplyTo);
        }
        final String _tmpToList;
        if (_cursor.isNull(_cursorIndexOfToList)) {
          _tmpToList = null;
        } else {
          _tmpToList = _cursor.getString(_cursorIndexOfToList);
        }
        final String _tmpCcList;
        if (_cursor.isNull(_cursorIndexOfCcList)) {
          _tmpCcList = null;
        } else {
          _tmpCcList = _cursor.getString(_cursorIndexOfCcList);
        }
        final String _tmpBccList;
        if (_cursor.isNull(_cursorIndexOfBccList)) {
          _tmpBccList = null;
        } else {
          _tmpBccList = _cursor.getString(_cursorIndexOfBccList);
        }
        final Integer _tmpReceiverCount;
        if (_cursor.isNull(_cursorIndexOfReceiverCount)) {
          _tmpReceiverCount = null;
        } else {
          _tmpReceiverCount = _cursor.getInt(_cursorIndexOfReceiverCount);
        }
        final Integer _tmpReadCount;
        if (_cursor.isNull(_cursorIndexOfReadCount)) {
          _tmpReadCount = null;
        } else {
          _tmpReadCount = _cursor.getInt(_cursorIndexOfReadCount);
        }
        final String _tmpTotalStatus;
        if (_cursor.isNull(_cursorIndexOfTotalStatus)) {
          _tmpTotalStatus = null;
        } else {
          _tmpTotalStatus = _cursor.getString(_cursorIndexOfTotalStatus);
        }
        final Integer _tmpFullySynced;
        if (_cursor.isNull(_cursorIndexOfFullySynced)) {
          _tmpFullySynced = null;
        } else {
          _tmpFullySynced = _cursor.getInt(_cursorIndexOfFullySynced);
        }
        final Integer _tmpPendingStatus;
        if (_cursor.isNull(_cursorIndexOfPendingStatus)) {
          _tmpPendingStatus = null;
        } else {
          _tmpPendingStatus = _cursor.getInt(_cursorIndexOfPendingStatus);
        }
        final Integer _tmpRetry;
        if (_cursor.isNull(_cursorIndexOfRetry)) {
          _tmpRetry = null;
        } else {
          _tmpRetry = _cursor.getInt(_cursorIndexOfRetry);
        }
        final String _tmpSendType;
        if (_cursor.isNull(_cursorIndexOfSendType)) {
          _tmpSendType = null;
        } else {
          _tmpSendType = _cursor.getString(_cursorIndexOfSendType);
        }
        final Integer _tmpTemporary;
        if (_cursor.isNull(_cursorIndexOfTemporary)) {
          _tmpTemporary = null;
        } else {
          _tmpTemporary = _cursor.getInt(_cursorIndexOfTemporary);
        }
        _result = new MailEntity(_tmpMailSN,_tmpFolderSN,_tmpSubject,_tmpPreview,_tmpMessageId,_tmpToKeywords,_tmpBodyKeywords,_tmpSearchBody,_tmpSearchAll,_tmpAttachCount,_tmpAttachTotalSize,_tmpAttachSimpleList,_tmpStatus,_tmpPriority,_tmpSecurityLevel,_tmpSize,_tmpToMe,_tmpReceivedTime,_tmpSentTime,_tmpFirstLocatedTime,_tmpSendingOperationType,_tmpFromVip,_tmpFromInfo,_tmpOriginalSN,_tmpSearchNameCardKeyword,_tmpHideImage,_tmpSendKey,_tmpSendLastErrorCode,_tmpSpamType,_tmpThreadFolderSN,_tmpThreadUnreadCount,_tmpThreadTotalCount,_tmpThreadId,_tmpHtmlbody,_tmpMimeSN,_tmpFromAddress,_tmpReplyTo,_tmpToList,_tmpCcList,_tmpBccList,_tmpReceiverCount,_tmpReadCount,_tmpTotalStatus,_tmpFullySynced,_tmpPendingStatus,_tmpRetry,_tmpSendType,_tmpTemporary);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query object goes back to Room's pool. Both run even when
      // reading a column throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is released in the outer finally, so it returns to the pool even if the delete
    // or the transaction fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        // This is reached only if the delete did not throw. Otherwise endTransaction rolls the
        // delete back.
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void updateStatus(final int mailSN, final long status) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus.acquire();
    int _argIndex = 1;
    // Bind order must match the placeholders in the prepared SQL: status is parameter 1 and mailSN
    // is parameter 2. Swapping them would match on the status value and write the mail number.
    _stmt.bindLong(_argIndex, status);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, mailSN);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        // The commit is marked only after a successful execute. A throw leaves it unmarked, and
        // endTransaction undoes the update.
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateStatus.release(_stmt);
    }
  }

  @Override
  public void updateMailStatus(final int mailSN, final long status) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMailStatus.acquire();
    int _argIndex = 1;
    // Same binding rule as updateStatus: status first, mailSN second, both 1-based.
    _stmt.bindLong(_argIndex, status);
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
      __preparedStmtOfUpdateMailStatus.release(_stmt);
    }
  }

  @Override
  public int deleteConversations(final ConversationUpdateModel... conversationList) {
    // _total starts at 0 and is returned only after setTransactionSuccessful, so a thrown
    // exception propagates with nothing committed.
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handleMultiple returns the number of rows it changed, and that count is what the caller
      // gets. An empty argument list returns 0. All rows go through one transaction, so a failure
      // on any row undoes the earlier ones.
      _total +=__updateAdapterOfConversationUpdateModel.handleMultiple(conversationList);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<MailFlagEntry> findStatusesByFolder(final int folderSN) {
    // Keeps only rows whose status has the 0x04 bit clear. For example, status 3 (0b011) gives 3 &
    // 4 = 0 and is kept, while status 5 (0b101) gives 4 and is dropped. A NULL status makes the
    // whole test NULL, so those rows are dropped too.
    final String _sql = "SELECT mailSN, status FROM Mail WHERE folderSN = ? AND status & 0x04 = 0";
    // One placeholder: folderSN, bound 1-based below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, folderSN);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is sized from the row count. An empty folder gives an empty list, never null.
      final List<MailFlagEntry> _result = new ArrayList<MailFlagEntry>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final int _tmpMailSN;
        // Columns are read by position, not by name, so indexes 0 and 1 must follow the order of
        // the SELECT list (mailSN, then status). Swapping them in the SQL would silently swap the
        // values. There is no isNull check, so a NULL here is read through the cursor's primitive
        // getter.
        _tmpMailSN = _cursor.getInt(0);
        final long _tmpStatus;
        _tmpStatus = _cursor.getLong(1);
        _result.add(new MailFlagEntry(_tmpMailSN,_tmpStatus));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Runs the interface's default implementation inside one transaction.
  @Override
  public void saveMailInTransaction(final MailEntity mail) {
    // Unlike the other methods, this one does not call assertNotSuspendingTransaction before
    // opening the transaction.
    __db.beginTransaction();
    try {
      // The interface's default body is called with this DAO as receiver, so every DAO call it
      // makes runs on this instance. On Android SQLite, the inner begin/end pairs nest inside the
      // outer transaction. If any step throws, or an inner transaction is not marked successful,
      // the whole save is rolled back.
      MailDao.DefaultImpls.saveMail(this, mail);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
