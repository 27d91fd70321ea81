package com.navercorp.android.mail.data.local.database.dao;

import android.database.Cursor;
import androidx.collection.LongSparseArray;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;

import local.attachment.AttachmentFileInfo;
import com.navercorp.android.mail.data.model.MailListData;
import mail.entity.MailBodyExcludeModel;
import mail.entity.MailEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Room-backed implementation of MailDao. Each query runs against the given RoomDatabase, and every
 * cursor it opens is closed before the method returns.
 */
public final class MailDaoImpl implements MailDao {

  private final RoomDatabase database;

  private final SharedSQLiteStatement moveMailStatement;

  private final SharedSQLiteStatement deleteMailStatement2;

  @Override
  public List<MailListData> queryMails(final SupportSQLiteQuery _internalQuery) {
    // Room throws here if a suspending transaction is open that this thread does not hold, so a
    // blocking read cannot run into it.
    database.assertNotSuspendingTransaction();
    // Passing true lets Room copy the cursor into memory when needed, so both passes below read
    // the same rows.
    final Cursor _cursor = DBUtil.query(database, _internalQuery, true, null);
    try {
      // CursorUtil.getColumnIndex returns -1 for an absent column. Every read below checks for -1
      // first, except the mailSN key reads.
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
      // Keyed by mailSN. One list per distinct key, so rows that repeat a mailSN share the same
      // list instance.
      final LongSparseArray<ArrayList<AttachmentFileInfo>> _collectionAttachmentFiles = new LongSparseArray<ArrayList<AttachmentFileInfo>>();
      // Collect the mail keys first so the attachments can be loaded in one batch.
      while (_cursor.moveToNext()) {
        final Long _tmpKey;
        // mailSN is read here without the -1 check, so the query must select it.
        if (_cursor.isNull(_cursorIndexOfMailSN)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getLong(_cursorIndexOfMailSN);
        }
        if (_tmpKey != null) {
          // The check stops a repeated mailSN from replacing a list already made for it. For keys
          // 5, 5, 7 the map holds two lists, not three.
          if (!_collectionAttachmentFiles.containsKey(_tmpKey)) {
            _collectionAttachmentFiles.put(_tmpKey, new ArrayList<AttachmentFileInfo>());
          }
        }
      }
      // Rewinds to before the first row. Without it the second loop would start past the end and
      // return an empty list.
      _cursor.moveToPosition(-1);
      // The lists passed in are the same instances looked up per row below, so whatever this call
      // adds to them is what each MailListData carries.
      loadAttachments(_collectionAttachmentFiles);
      // Sized to the row count because exactly one item is added per row.
      final List<MailListData> _result = new ArrayList<MailListData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpFolderName;
        // A missing column and a SQL NULL both give null, so callers cannot tell them apart.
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
        final Integer _tmpMailSN;
        if (_cursorIndexOfMailSN == -1 || _cursor.isNull(_cursorIndexOfMailSN)) {
          _tmpMailSN = null;
        } else {
          // The model takes mailSN as an Integer, while the attachment key is read as a Long from
          // the same column.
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
        // status is the only numeric field besides the times that is read as a Long.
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
        // The argument order must match the MailBodyExcludeModel constructor. folderName and
        // sendingStatus are left out here and passed to MailListData instead.
        final MailBodyExcludeModel _item = new MailBodyExcludeModel(_tmpMailSN,_tmpFolderSN,_tmpSubject,_tmpPreview,_tmpAttachCount,_tmpAttachTotalSize,_tmpAttachSimpleList,_tmpStatus,_tmpPriority,_tmpToMe,_tmpReceivedTime,_tmpSentTime,_tmpFirstLocatedTime,_tmpSendingOperationType,_tmpFromVip,_tmpFromInfo,_tmpHideImage,_tmpSpamType,_tmpThreadFolderSN,_tmpThreadUnreadCount,_tmpThreadTotalCount,_tmpThreadId,_tmpFromAddress,_tmpReplyTo,_tmpToList,_tmpCcList,_tmpBccList,_tmpReceiverCount,_tmpReadCount,_tmpTotalStatus,_tmpFullySynced,_tmpPendingStatus,_tmpRetry,_tmpSendType,_tmpTemporary);
        final Long _tmpKey_1;
        // The key is read again from the current row because the first pass kept only the map, not
        // a per-row key.
        if (_cursor.isNull(_cursorIndexOfMailSN)) {
          _tmpKey_1 = null;
        } else {
          _tmpKey_1 = _cursor.getLong(_cursorIndexOfMailSN);
        }
        final ArrayList<AttachmentFileInfo> _tmpAttachmentFilesCollection;
        if (_tmpKey_1 != null) {
          // Every non-null key was given a list in the first pass, so this lookup finds the list
          // built for that mailSN.
          _tmpAttachmentFilesCollection = _collectionAttachmentFiles.get(_tmpKey_1);
        } else {
          // A row with a null mailSN gets its own empty list, so the attachment list passed on is
          // never null on this branch.
          _tmpAttachmentFilesCollection = new ArrayList<AttachmentFileInfo>();
        }
        _result.add(new MailListData(_item,_tmpFolderName,_tmpSendingStatus,_tmpAttachmentFilesCollection));
      }
      return _result;
    } finally {
      // Runs even when mapping throws, so the cursor is never left open.
      _cursor.close();
    }
  }

  @Override
  public void insertMail(final MailEntity mail) {
    database.beginTransaction();
    try {
      MailDao.DefaultImpls.insertMail(this, mail);
      // Must be the last step in the try. If the insert throws, this is skipped and endTransaction
      // rolls back.
      database.setTransactionSuccessful();
    } finally {
      // Always ends the transaction, whether or not it was marked successful. Without this the
      // database would stay locked on failure.
      database.endTransaction();
    }
  }

}
