package com.navercorp.android.mail.data.local.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.navercorp.android.mail.data.model.MailListData;
import com.navercorp.android.mail.data.model.TrackingData;

import kotlinx.coroutines.flow.Flow;

import mail.entity.MailBodyExcludeModel;
import mail.entity.MailBodyInsertModel;
import mail.entity.MailBodyUpdateModel;
import mail.entity.MailEntity;
import mail.entity.MailEntity2;
import mail.entity.MailReadStatusUpdateModel;
import mail.entity.MailSearchEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO implementation for the Mail table. Each blocking write below runs in its own
 * transaction, and each single-value read returns null both when no row matches and when the
 * column is NULL.
 */
public final class MailDaoImpl implements MailDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MailEntity> __insertionAdapterOfMailEntity;

  private final EntityInsertionAdapter<MailEntity2> __insertionAdapterOfMailEntity_1;

  private final EntityInsertionAdapter<MailBodyInsertModel> __insertionAdapterOfAttachmentEntity;

  private final EntityDeletionOrUpdateAdapter<MailSearchEntry> __deletionAdapterOfMailEntity;

  private final EntityDeletionOrUpdateAdapter<MailReadStatusUpdateModel> __updateAdapterOfRecipientsModel;

  private final EntityDeletionOrUpdateAdapter<MailBodyUpdateModel> __updateAdapterOfContentEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMail2;

  private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

  private final SharedSQLiteStatement __preparedStmtOfUpdateFolder2;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByMailSN;

  @Override
  public Flow<List<MailListData>> observeMailList(final SupportSQLiteQuery sqlQuery) {
    // The flow runs the query again whenever the Attachment or Mail table changes, so both tables
    // the result depends on are listed.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"Attachment","Mail"}, new Callable<List<MailListData>>() {
      @Override
      @NonNull
      public List<MailListData> call() throws Exception {
        // The query comes from the caller, so the set of columns is not fixed. The cursor is
        // walked twice, which requires it to support repositioning.
        final Cursor _cursor = DBUtil.query(MailDaoImpl.getDatabase(MailDaoImpl.this), sqlQuery, true, null);
        try {
          // getColumnIndex returns -1 for a column the query did not select. Each field below then
          // becomes null instead of failing, so a narrow SELECT yields partly filled rows.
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
          // First pass collects the mail keys so their attachments can be loaded in one batch.
          final LongSparseArray _collectionAttachment = new LongSparseArray<>();
          // This first pass only gathers keys, read as long, so attachments for all rows can be
          // handled in one call instead of one query per row.
          while (_cursor.moveToNext()) {
            final Long _tmpKey;
            // The query must return a mailSN column. Its index is used here without the -1 check
            // the other columns get, and rows whose mailSN is NULL get no entry in the attachment
            // map.
            if (_cursor.isNull(_cursorIndexOfMailSN)) {
              _tmpKey = null;
            } else {
              _tmpKey = _cursor.getLong(_cursorIndexOfMailSN);
            }
            if (_tmpKey != null) {
              // Several rows with the same mailSN share one list entry. For example, three rows
              // with key 42 give a single list under 42.
              if (!_collectionAttachment.containsKey(_tmpKey)) {
                _collectionAttachment.put(_tmpKey, new ArrayList<>());
              }
            }
          }
          // Rewinds to before the first row so that the second moveToNext loop starts again at row
          // 0. Without it, the second pass would see no rows and the result would be empty.
          _cursor.moveToPosition(-1);
          // Runs after every key is in the map and before any row is built, because the second
          // pass takes each row's attachment list straight from this map.
          MailDaoImpl.loadAttachmentsFor(MailDaoImpl.this, _collectionAttachment);
          // Sized to the row count. An empty cursor gives an empty list, never null.
          final List<MailListData> _result = new ArrayList<MailListData>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _tmpFolderName;
            if (_cursorIndexOfFolderName == -1) {
              _tmpFolderName = null;
            } else {
              if (_cursor.isNull(_cursorIndexOfFolderName)) {
                _tmpFolderName = null;
              } else {
                _tmpFolderName = _cursor.getString(_cursorIndexOfFolderName);
              }
            }
            final Integer _tmpSendingStatus;
            if (_cursorIndexOfSendingStatus == -1) {
              _tmpSendingStatus = null;
            } else {
              if (_cursor.isNull(_cursorIndexOfSendingStatus)) {
                _tmpSendingStatus = null;
              } else {
                _tmpSendingStatus = _cursor.getInt(_cursorIndexOfSendingStatus);
              }
            }
            final Integer _tmpMailSN;
            if (_cursorIndexOfMailSN == -1) {
              _tmpMailSN = null;
            } else {
              if (_cursor.isNull(_cursorIndexOfMailSN)) {
                _tmpMailSN = null;
              } else {
                // Unlike the map key, this value is read with getInt. The map lookup further down
                // uses a separate long read of the same column.
                _tmpMailSN = _cursor.getInt(_cursorIndexOfMailSN);
              }
            }
            final Integer _tmpFolderSN;
            if (_cursorIndexOfFolderSN == -1) {
              _tmpFolderSN = null;
            } else {
              if (_cursor.isNull(_cursorIndexOfFolderSN)) {
                _tmpFolderSN = null;
              } else {
                _tmpFolderSN = _cursor.getInt(_cursorIndexOfFolderSN);
              }
            }
            final String _tmpSubject;
            if (_cursorIndexOfSubject == -1) {
              _tmpSubject = null;
            } else {
              if (_cursor.isNull(_cursorIndexOfSubject)) {
                _tmpSubject = null;
              } else {
                _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
              }
            }
            final String _tmpPreview;
            if (_cursorIndexOfPreview == -1) {
              _tmpPreview = null;
            } else {
              if (_cursor.isNull(_cursorIndexOfPreview)) {
                _tmpPreview = null;
              } else {
                _tmpPreview = _cursor.getString(_cursorIndexOfPreview);
              }
            }
            final Integer _tmpAttachCount;
            if (_cursorIndexOfAttachCount == -1) {
              _tmpAttachCount = null;
            } else {
              if (_cursor.isNull(_cursorIndexOfAttachCount)) {
                _tmpAttachCount = null;
              } else {
                _tmpAttachCount = _cursor.getInt(_cursorIndexOfAttachCount);
              }
            }
            final String _tmpAttachTotalSize;
            if (_cursorIndexOfAttachTotalSize == -1) {
              _tmpAttachTotalSize = null;
            } else {
              if (_cursor.isNull(_cursorIndexOfAttachTotalSize)) {
                _tmpAttachTotalSize = null;
              } else {
                _tmpAttachTotalSize = _cursor.getString(_cursorIndexOfAttachTotalSize);
              }
            }
            final String _tmpAttachSimpleList;
            if (_cursorIndexOfAttachSimpleList == -1) {
              _tmpAttachSimpleList = null;
            } else {
              if (_cursor.isNull(_cursorIndexOfAttachSimpleList)) {
                _tmpAttachSimpleList = null;
              } else {
                _tmpAttachSimpleList = _cursor.getString(_cursorIndexOfAttachSimpleList);
              }
            }
            final Long _tmpStatus;
            if (_cursorIndexOfStatus == -1) {
              _tmpStatus = null;
            } else {
              if (_cursor.isNull(_cursorIndexOfStatus)) {
                _tmpStatus = null;
              } else {
                _tmpStatus = _cursor.getLong(_cursorIndexOfStatus);
              }
            }
            final Integer _tmpPriority;
            if (_cursorIndexOfPriority == -1) {
              _tmpPriority = null;
            } else {
              if (_cursor.isNull(_cursorIndexOfPriority)) {
                _tmpPriority = null;
              } else {
                _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
              }
            }
            final Integer _tmpToMe;
            if (_cursorIndexOfToMe == -1) {
              _tmpToMe = null;
            } else {
              if (_cursor.isNull(_cursorIndexOfToMe)) {
                _tmpToMe = null;
              } else {
                _tmpToMe = _cursor.getInt(_cursorIndexOfToMe);
              }
            }
            final Long _tmpReceivedTime;
            if (_cursorIndexOfReceivedTime == -1) {
              _tmpReceivedTime = null;
            } else {
              if (_cursor.isNull(_cursorIndexOfReceivedTime)) {
                _tmpReceivedTime = null;
              } else {
                _tmpReceivedTime = _cursor.getLong(_cursorIndexOfReceivedTime);
              }
            }
            final Long _tmpSentTime;
            if (_cursorIndexOfSentTime == -1) {
              _tmpSentTime = null;
            } else {
              if (_cursor.isNull(_cursorIndexOfSentTime)) {
                _tmpSentTime = null;
              } else {
                _tmpSentTime = _cursor.getLong(_cursorIndexOfSentTime);
              }
            }
            final Long _tmpFirstLocatedTime;
            if (_cursorIndexOfFirstLocatedTime == -1) {
              _tmpFirstLocatedTime = null;
            } else {
              if (_cursor.isNull(_cursorIndexOfFirstLocatedTime)) {
                _tmpFirstLocatedTime = null;
              } else {
                _tmpFirstLocatedTime = _cursor.getLong(_cursorIndexOfFirstLocatedTime);
              }
            }
            final Integer _tmpSendingOperationType;
            if (_cursorIndexOfSendingOperationType == -1) {
              _tmpSendingOperationType = null;
            } else {
              if (_cursor.isNull(_cursorIndexOfSendingOperationType)) {
                _tmpSendingOperationType = null;
              } else {
                _tmpSendingOperationType = _cursor.getInt(_cursorIndexOfSendingOperationType);
              }
            }
            final Integer _tmpFromVip;
            if (_cursorIndexOfFromVip == -1) {
              _tmpFromVip = null;
            } else {
              if (_cursor.isNull(_cursorIndexOfFromVip)) {
                _tmpFromVip = null;
              } else {
                _tmpFromVip = _cursor.getInt(_cursorIndexOfFromVip);
              }
            }
            final String _tmpFromInfo;
            if (_cursorIndexOfFromInfo == -1) {
              _tmpFromInfo = null;
            } else {
              if (_cursor.isNull(_cursorIndexOfFromInfo)) {
                _tmpFromInfo = null;
              } else {
                _tmpFromInfo = _cursor.getString(_cursorIndexOfFromInfo);
              }
            }
            final Integer _tmpHideImage;
            if (_cursorIndexOfHideImage == -1) {
              _tmpHideImage = null;
            } else {
              if (_cursor.isNull(_cursorIndexOfHideImage)) {
                _tmpHideImage = null;
              } else {
                _tmpHideImage = _cursor.getInt(_cursorIndexOfHideImage);
              }
            }
            final String _tmpSpamType;
            if (_cursorIndexOfSpamType == -1) {
              _tmpSpamType = null;
            } else {
              if (_cursor.isNull(_cursorIndexOfSpamType)) {
                _tmpSpamType = null;
              } else {
                _tmpSpamType = _cursor.getString(_cursorIndexOfSpamType);
              }
            }
            final Integer _tmpThreadFolderSN;
            if (_cursorIndexOfThreadFolderSN == -1) {
              _tmpThreadFolderSN = null;
            } else {
              if (_cursor.isNull(_cursorIndexOfThreadFolderSN)) {
                _tmpThreadFolderSN = null;
              } else {
                _tmpThreadFolderSN = _cursor.getInt(_cursorIndexOfThreadFolderSN);
              }
            }
            final Integer _tmpThreadUnreadCount;
            if (_cursorIndexOfThreadUnreadCount == -1) {
              _tmpThreadUnreadCount = null;
            } else {
              if (_cursor.isNull(_cursorIndexOfThreadUnreadCount)) {
                _tmpThreadUnreadCount = null;
              } else {
                _tmpThreadUnreadCount = _cursor.getInt(_cursorIndexOfThreadUnreadCount);
              }
            }
            final Integer _tmpThreadTotalCount;
            if (_cursorIndexOfThreadTotalCount == -1) {
              _tmpThreadTotalCount = null;
            } else {
              if (_cursor.isNull(_cursorIndexOfThreadTotalCount)) {
                _tmpThreadTotalCount = null;
              } else {
                _tmpThreadTotalCount = _cursor.getInt(_cursorIndexOfThreadTotalCount);
              }
            }
            final String _tmpThreadId;
            if (_cursorIndexOfThreadId == -1) {
              _tmpThreadId = null;
            } else {
              if (_cursor.isNull(_cursorIndexOfThreadId)) {
                _tmpThreadId = null;
              } else {
                _tmpThreadId = _cursor.getString(_cursorIndexOfThreadId);
              }
            }
            final String _tmpFromAddress;
            if (_cursorIndexOfFromAddress == -1) {
              _tmpFromAddress = null;
            } else {
              if (_cursor.isNull(_cursorIndexOfFromAddress)) {
                _tmpFromAddress = null;
              } else {
                _tmpFromAddress = _cursor.getString(_cursorIndexOfFromAddress);
              }
            }
            final String _tmpReplyTo;
            if (_cursorIndexOfReplyTo == -1) {
              _tmpReplyTo = null;
            } else {
              if (_cursor.isNull(_cursorIndexOfReplyTo)) {
                _tmpReplyTo = null;
              } else {
                _tmpReplyTo = _cursor.getString(_cursorIndexOfReplyTo);
              }
            }
            final String _tmpToList;
            if (_cursorIndexOfToList == -1) {
              _tmpToList = null;
            } else {
              if (_cursor.isNull(_cursorIndexOfToList)) {
                _tmpToList = null;
              } else {
                _tmpToList = _cursor.getString(_cursorIndexOfToList);
              }
            }
            final String _tmpCcList;
            if (_cursorIndexOfCcList == -1) {
              _tmpCcList = null;
            } else {
              if (_cursor.isNull(_cursorIndexOfCcList)) {
                _tmpCcList = null;
              } else {
                _tmpCcList = _cursor.getString(_cursorIndexOfCcList);
              }
            }
            final String _tmpBccList;
            if (_cursorIndexOfBccList == -1) {
              _tmpBccList = null;
            } else {
              if (_cursor.isNull(_cursorIndexOfBccList)) {
                _tmpBccList = null;
              } else {
                _tmpBccList = _cursor.getString(_cursorIndexOfBccList);
              }
            }
            final Integer _tmpReceiverCount;
            if (_cursorIndexOfReceiverCount == -1) {
              _tmpReceiverCount = null;
            } else {
              if (_cursor.isNull(_cursorIndexOfReceiverCount)) {
                _tmpReceiverCount = null;
              } else {
                _tmpReceiverCount = _cursor.getInt(_cursorIndexOfReceiverCount);
              }
            }
            final Integer _tmpReadCount;
            if (_cursorIndexOfReadCount == -1) {
              _tmpReadCount = null;
            } else {
              if (_cursor.isNull(_cursorIndexOfReadCount)) {
                _tmpReadCount = null;
              } else {
                _tmpReadCount = _cursor.getInt(_cursorIndexOfReadCount);
              }
            }
            final String _tmpTotalStatus;
            if (_cursorIndexOfTotalStatus == -1) {
              _tmpTotalStatus = null;
            } else {
              if (_cursor.isNull(_cursorIndexOfTotalStatus)) {
                _tmpTotalStatus = null;
              } else {
                _tmpTotalStatus = _cursor.getString(_cursorIndexOfTotalStatus);
              }
            }
            final Integer _tmpFullySynced;
            if (_cursorIndexOfFullySynced == -1) {
              _tmpFullySynced = null;
            } else {
              if (_cursor.isNull(_cursorIndexOfFullySynced)) {
                _tmpFullySynced = null;
              } else {
                _tmpFullySynced = _cursor.getInt(_cursorIndexOfFullySynced);
              }
            }
            final Integer _tmpPendingStatus;
            if (_cursorIndexOfPendingStatus == -1) {
              _tmpPendingStatus = null;
            } else {
              if (_cursor.isNull(_cursorIndexOfPendingStatus)) {
                _tmpPendingStatus = null;
              } else {
                _tmpPendingStatus = _cursor.getInt(_cursorIndexOfPendingStatus);
              }
            }
            final Integer _tmpRetry;
            if (_cursorIndexOfRetry == -1) {
              _tmpRetry = null;
            } else {
              if (_cursor.isNull(_cursorIndexOfRetry)) {
                _tmpRetry = null;
              } else {
                _tmpRetry = _cursor.getInt(_cursorIndexOfRetry);
              }
            }
            final String _tmpSendType;
            if (_cursorIndexOfSendType == -1) {
              _tmpSendType = null;
            } else {
              if (_cursor.isNull(_cursorIndexOfSendType)) {
                _tmpSendType = null;
              } else {
                _tmpSendType = _cursor.getString(_cursorIndexOfSendType);
              }
            }
            final Integer _tmpTemporary;
            if (_cursorIndexOfTemporary == -1) {
              _tmpTemporary = null;
            } else {
              if (_cursor.isNull(_cursorIndexOfTemporary)) {
                _tmpTemporary = null;
              } else {
                _tmpTemporary = _cursor.getInt(_cursorIndexOfTemporary);
              }
            }
            // The arguments are positional and must follow the MailBodyExcludeModel constructor
            // order. folderName and sendingStatus are not part of it and go into MailListData
            // instead.
            final MailBodyExcludeModel _item = new MailBodyExcludeModel(_tmpMailSN,_tmpFolderSN,_tmpSubject,_tmpPreview,_tmpAttachCount,_tmpAttachTotalSize,_tmpAttachSimpleList,_tmpStatus,_tmpPriority,_tmpToMe,_tmpReceivedTime,_tmpSentTime,_tmpFirstLocatedTime,_tmpSendingOperationType,_tmpFromVip,_tmpFromInfo,_tmpHideImage,_tmpSpamType,_tmpThreadFolderSN,_tmpThreadUnreadCount,_tmpThreadTotalCount,_tmpThreadId,_tmpFromAddress,_tmpReplyTo,_tmpToList,_tmpCcList,_tmpBccList,_tmpReceiverCount,_tmpReadCount,_tmpTotalStatus,_tmpFullySynced,_tmpPendingStatus,_tmpRetry,_tmpSendType,_tmpTemporary);
            // The key is read again as long so that it matches the type used when the map was
            // filled in the first pass.
            final Long _tmpKey_1;
            if (_cursor.isNull(_cursorIndexOfMailSN)) {
              _tmpKey_1 = null;
            } else {
              _tmpKey_1 = _cursor.getLong(_cursorIndexOfMailSN);
            }
            final ArrayList _tmpAttachmentCollection;
            // Every non-null key was put into the map during the first pass. A row with a NULL
            // mailSN gets its own new empty list rather than null.
            if (_tmpKey_1 != null) {
              // Rows that share a mailSN receive the same list instance, not copies.
              _tmpAttachmentCollection = (ArrayList) _collectionAttachment.get(_tmpKey_1);
            } else {
              _tmpAttachmentCollection = new ArrayList<>();
            }
            final MailListData _item_1 = new MailListData(_item,_tmpFolderName,_tmpSendingStatus,_tmpAttachmentCollection);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          // The cursor is closed even when building a row throws, so a failed emission does not
          // leak it.
          _cursor.close();
        }
      }
    });
  }

  @Override
  public void deleteByMailSN(final int mailSN) {
    // A blocking call. Room refuses it inside a suspending transaction, where it could block the
    // coroutine's thread.
    __db.assertNotSuspendingTransaction();
    // The shared statement is reused across calls. It is released in the outer finally so the next
    // caller can acquire it even if the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByMailSN.acquire();
    int _argIndex = 1;
    // Bind indexes are 1-based, and mailSN fills the only placeholder.
    _stmt.bindLong(_argIndex, mailSN);
    try {
      // If the delete throws, setTransactionSuccessful is skipped and endTransaction rolls back.
      // When this is called inside an outer transaction, it nests in that one.
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteByMailSN.release(_stmt);
    }
  }

  @Override
  public Integer getFullySynced(final int mailSN) {
    final String _sql = "SELECT fullySynced FROM Mail WHERE mailSN = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, mailSN);
    __db.assertNotSuspendingTransaction();
    // Only the first row is read. If several rows share the mailSN, the others are ignored.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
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
      _cursor.close();
      // The pooled query is released after the cursor is closed, so the same statement object is
      // not reused while still in use.
      _statement.release();
    }
  }

  @Override
  public Long getStatus(final int mailSN) {
    final String _sql = "SELECT status FROM Mail WHERE mailSN = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, mailSN);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Long _result;
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getLong(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void updateFolderByEmail(final String email, final int set) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFolder2.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, set);
    _argIndex = 2;
    if (email == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, email);
    }
    try {
      __db.beginTransaction();
      try {
        // The number of rows changed is discarded. Zero matches still commits and returns
        // normally.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateFolder2.release(_stmt);
    }
  }

  @Override
  public void insertMail(final MailEntity mail) {
    __db.beginTransaction();
    try {
      MailDao.MailInserter.insertMail(MailDaoImpl.this, mail);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateRecipients(final MailReadStatusUpdateModel... mailList) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfRecipientsModel.handleMultiple(mailList);
      __db.setTransactionSuccessful();
      // The count is returned from inside try, but the finally still runs endTransaction, which
      // commits because the transaction was already marked successful.
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flow<TrackingData> observeTrackingData(final SupportSQLiteQuery sqlQuery) {
    return CoroutinesRoom.createFlow(__db, false, new String[] {"Mail","Attachment"}, new Callable<TrackingData>() {
      @Override
      @Nullable
      public TrackingData call() throws Exception {
        // Only one moveToFirst is done here, so the cursor is never rewound.
        final Cursor _cursor = DBUtil.query(MailDaoImpl.getDatabase(MailDaoImpl.this), sqlQuery, false, null);
        try {
          final int _cursorIndexOfMailSN = CursorUtil.getColumnIndex(_cursor, "mailSN");
          final int _cursorIndexOfFolderSN = CursorUtil.getColumnIndex(_cursor, "folderSN");
          final int _cursorIndexOfThreadId = CursorUtil.getColumnIndex(_cursor, "threadId");
          final int _cursorIndexOfSubject = CursorUtil.getColumnIndex(_cursor, "subject");
          final int _cursorIndexOfToList = CursorUtil.getColumnIndex(_cursor, "toList");
          final int _cursorIndexOfCcList = CursorUtil.getColumnIndex(_cursor, "ccList");
          final int _cursorIndexOfBccList = CursorUtil.getColumnIndex(_cursor, "bccList");
          final int _cursorIndexOfReceiverCount = CursorUtil.getColumnIndex(_cursor, "receiverCount");
          final int _cursorIndexOfReadCount = CursorUtil.getColumnIndex(_cursor, "readCount");
          final int _cursorIndexOfFirstLocatedTime = CursorUtil.getColumnIndex(_cursor, "firstLocatedTime");
          final int _cursorIndexOfSentTime = CursorUtil.getColumnIndex(_cursor, "sentTime");
          final int _cursorIndexOfTotalStatus = CursorUtil.getColumnIndex(_cursor, "totalStatus");
          final TrackingData _result;
          // Any further rows the query returns are ignored. Put ORDER BY and LIMIT in the query to
          // choose which row is mapped.
          if (_cursor.moveToFirst()) {
            final Integer _tmpMailSN;
            // As in the list query, a column the query did not select gives -1 here, and the field
            // stays null.
            if (_cursorIndexOfMailSN == -1) {
              _tmpMailSN = null;
            } else {
              if (_cursor.isNull(_cursorIndexOfMailSN)) {
                _tmpMailSN = null;
              } else {
                _tmpMailSN = _cursor.getInt(_cursorIndexOfMailSN);
              }
            }
            final Integer _tmpFolderSN;
            if (_cursorIndexOfFolderSN == -1) {
              _tmpFolderSN = null;
            } else {
              if (_cursor.isNull(_cursorIndexOfFolderSN)) {
                _tmpFolderSN = null;
              } else {
                _tmpFolderSN = _cursor.getInt(_cursorIndexOfFolderSN);
              }
            }
            final String _tmpThreadId;
            if (_cursorIndexOfThreadId == -1) {
              _tmpThreadId = null;
            } else {
              if (_cursor.isNull(_cursorIndexOfThreadId)) {
                _tmpThreadId = null;
              } else {
                _tmpThreadId = _cursor.getString(_cursorIndexOfThreadId);
              }
            }
            final String _tmpSubject;
            if (_cursorIndexOfSubject == -1) {
              _tmpSubject = null;
            } else {
              if (_cursor.isNull(_cursorIndexOfSubject)) {
                _tmpSubject = null;
              } else {
                _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
              }
            }
            final String _tmpToList;
            if (_cursorIndexOfToList == -1) {
              _tmpToList = null;
            } else {
              if (_cursor.isNull(_cursorIndexOfToList)) {
                _tmpToList = null;
              } else {
                _tmpToList = _cursor.getString(_cursorIndexOfToList);
              }
            }
            final String _tmpCcList;
            if (_cursorIndexOfCcList == -1) {
              _tmpCcList = null;
            } else {
              if (_cursor.isNull(_cursorIndexOfCcList)) {
                _tmpCcList = null;
              } else {
                _tmpCcList = _cursor.getString(_cursorIndexOfCcList);
              }
            }
            final String _tmpBccList;
            if (_cursorIndexOfBccList == -1) {
              _tmpBccList = null;
            } else {
              if (_cursor.isNull(_cursorIndexOfBccList)) {
                _tmpBccList = null;
              } else {
                _tmpBccList = _cursor.getString(_cursorIndexOfBccList);
              }
            }
            final Integer _tmpReceiverCount;
            if (_cursorIndexOfReceiverCount == -1) {
              _tmpReceiverCount = null;
            } else {
              if (_cursor.isNull(_cursorIndexOfReceiverCount)) {
                _tmpReceiverCount = null;
              } else {
                _tmpReceiverCount = _cursor.getInt(_cursorIndexOfReceiverCount);
              }
            }
            final Integer _tmpReadCount;
            if (_cursorIndexOfReadCount == -1) {
              _tmpReadCount = null;
            } else {
              if (_cursor.isNull(_cursorIndexOfReadCount)) {
                _tmpReadCount = null;
              } else {
                _tmpReadCount = _cursor.getInt(_cursorIndexOfReadCount);
              }
            }
            final Long _tmpFirstLocatedTime;
            if (_cursorIndexOfFirstLocatedTime == -1) {
              _tmpFirstLocatedTime = null;
            } else {
              if (_cursor.isNull(_cursorIndexOfFirstLocatedTime)) {
                _tmpFirstLocatedTime = null;
              } else {
                _tmpFirstLocatedTime = _cursor.getLong(_cursorIndexOfFirstLocatedTime);
              }
            }
            final Long _tmpSentTime;
            if (_cursorIndexOfSentTime == -1) {
              _tmpSentTime = null;
            } else {
              if (_cursor.isNull(_cursorIndexOfSentTime)) {
                _tmpSentTime = null;
              } else {
                _tmpSentTime = _cursor.getLong(_cursorIndexOfSentTime);
              }
            }
            final String _tmpTotalStatus;
            if (_cursorIndexOfTotalStatus == -1) {
              _tmpTotalStatus = null;
            } else {
              if (_cursor.isNull(_cursorIndexOfTotalStatus)) {
                _tmpTotalStatus = null;
              } else {
                _tmpTotalStatus = _cursor.getString(_cursorIndexOfTotalStatus);
              }
            }
            // The arguments are positional and must follow the TrackingData constructor order,
            // which differs from the order of the column lookups only where the constructor does.
            _result = new TrackingData(_tmpMailSN,_tmpFolderSN,_tmpThreadId,_tmpSubject,_tmpToList,_tmpCcList,_tmpBccList,_tmpReceiverCount,_tmpReadCount,_tmpFirstLocatedTime,_tmpSentTime,_tmpTotalStatus);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closed on every path, including when no row matched and the result is null.
          _cursor.close();
        }
      }
    });
  }

}
