package com.navercorp.android.mail.data.local.database.dao;

import android.database.Cursor;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import mail.entity.MailEntity;
import mail.entity.MailSearchEntryCompat;

// Room DAO for mails: the bulk insert of mails, and the lookup of the newest mail in a thread,
// which reads every stored column back into a MailEntity.
@SuppressWarnings({"unchecked", "deprecation"})
public final class MailDaoImpl implements MailDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MailEntity> __insertionAdapterOfMailEntity;

  private final EntityDeletionOrUpdateAdapter<MailSearchEntryCompat> __updateAdapterOfMailSearchEntryCompat;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMail_2;

  @Override
  public void insert(final MailEntity... mailList) {
    // Fails fast when this blocking call runs inside a suspending Room transaction, where using
    // the database from another coroutine context is rejected.
    __db.assertNotSuspendingTransaction();
    // All mails in one call share one transaction, so the batch is all-or-nothing. If any row
    // throws, the transaction ends without being marked successful and every row already inserted
    // in this call is rolled back.
    __db.beginTransaction();
    try {
      // With no arguments, nothing is written and the empty transaction still commits.
      __insertionAdapterOfMailEntity.insert(mailList);
      // This must stay the last step in the try. Anything placed after it that throws would still
      // commit, because the transaction is already marked successful.
      __db.setTransactionSuccessful();
    } finally {
      // Runs even on failure, so the transaction never stays open on this connection.
      __db.endTransaction();
    }
  }

  @Override
  public MailEntity findLatestByThreadId(final String threadId) {
    // The newest mail is the one with the largest receivedTime. SQLite sorts NULL below every
    // value, so DESC puts mails with no receivedTime last. Such a mail is returned only when every
    // mail in the thread lacks one. Which of several rows tied on receivedTime comes back is not
    // fixed.
    final String _sql = "SELECT * FROM Mail WHERE threadId = ? ORDER BY receivedTime DESC LIMIT 1";
    // The statement is taken from a shared pool with one argument slot. It must be released in the
    // finally below, or the pooled entry is not returned.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // SQLite argument indexes start at 1, not 0.
    int _argIndex = 1;
    if (threadId == null) {
      // In SQL, "threadId = NULL" is never true, so a null threadId matches no row and the method
      // returns null. It does not find mails that have no threadId.
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, threadId);
    }
    __db.assertNotSuspendingTransaction();
    // No cancellation signal is passed, so the query cannot be cancelled once started.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name because SELECT * gives no guaranteed order. A missing column
      // throws IllegalArgumentException here, before any row is read, so a table that lacks a
      // field of MailEntity fails loudly instead of reading the wrong column.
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
      // Only the first row is used, and LIMIT 1 means there is at most one. An unknown threadId,
      // or a thread with no mails, yields null, so callers must handle a null result.
      if(_cursor.moveToFirst()) {
        final Integer _tmpMailSN;
        // Every column is tested for NULL before it is read, because getInt, getLong and getString
        // give 0 or an unspecified value for NULL. The test keeps "absent" apart from a real zero.
        // For example, an attachCount of NULL comes back as null, while a stored 0 comes back as
        // 0.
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
        // attachTotalSize is read as text, unlike attachCount and size. A change to its column
        // type must also change this read and the matching MailEntity parameter.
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
        // status, size and the three time columns are read as 64-bit values, so values beyond the
        // int range survive. Reading them with getInt would keep only the low 32 bits.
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
        // Arguments are positional and must follow the MailEntity constructor's parameter order
        // exactly. Several neighbours share a type, such as the run of Integer counts or the run
        // of String address lists. A reordering there would still compile but would put values
        // into the wrong fields.
        _result = new MailEntity(_tmpMailSN,_tmpFolderSN,_tmpSubject,_tmpPreview,_tmpMessageId,_tmpToKeywords,_tmpBodyKeywords,_tmpSearchBody,_tmpSearchAll,_tmpAttachCount,_tmpAttachTotalSize,_tmpAttachSimpleList,_tmpStatus,_tmpPriority,_tmpSecurityLevel,_tmpSize,_tmpToMe,_tmpReceivedTime,_tmpSentTime,_tmpFirstLocatedTime,_tmpSendingOperationType,_tmpFromVip,_tmpFromInfo,_tmpOriginalSN,_tmpSearchNameCardKeyword,_tmpHideImage,_tmpSendKey,_tmpSendLastErrorCode,_tmpSpamType,_tmpThreadFolderSN,_tmpThreadUnreadCount,_tmpThreadTotalCount,_tmpThreadId,_tmpHtmlbody,_tmpMimeSN,_tmpFromAddress,_tmpReplyTo,_tmpToList,_tmpCcList,_tmpBccList,_tmpReceiverCount,_tmpReadCount,_tmpTotalStatus,_tmpFullySynced,_tmpPendingStatus,_tmpRetry,_tmpSendType,_tmpTemporary);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the statement goes back to the pool, and both happen even when
      // reading a column throws.
      _cursor.close();
      _statement.release();
    }
  }
}
