package com.navercorp.android.mail.data.local.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;
import androidx.paging.PagingSource;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.navercorp.android.mail.data.model.MailListItem;
import com.navercorp.android.mail.data.model.ThreadItem;
import kotlinx.coroutines.flow.Flow;
import mail.entity.MailBodyExcludeModel;
import mail.entity.MailBodyUpdateModel;
import mail.entity.MailEntity;
import mail.entity.MailSearchEntryCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO backed by a single RoomDatabase. Every write runs in its own transaction, and fixed SQL
 * is kept in pooled shared statements that are reused across calls.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MailDaoImpl implements MailDao {
  private final RoomDatabase __db;

  private final EntityDeletionOrUpdateAdapter<MailEntity> __deletionAdapterOfMailEntity;

  private final EntityDeletionOrUpdateAdapter<MailBodyUpdateModel> __updateAdapterOfMailBodyUpdateModel;

  private final EntityDeletionOrUpdateAdapter<MailSearchEntryCompat> __deletionAdapterOfMailSearchEntryCompat;

  // The shared statements below are acquired per call and must always be released, or the pool
  // keeps handing out a statement that is still bound.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllAttachments;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllAttachments_1;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllMails;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMail;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMailByThreadId;

  private final SharedSQLiteStatement __preparedStmtOfUpdateFolderSNByMailSN_1;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMailByFolder_1;

  private final SharedSQLiteStatement __preparedStmtOfUpdateFolderSN;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllAttachments_2;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMail;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMail_1;

  private final SharedSQLiteStatement __preparedStmtOfClearTemporary;

  private final SharedSQLiteStatement __preparedStmtOfUpdateFolderSNByMailSN;

  @Override
  public PagingSource<Integer, MailListItem> getPagedAttachments(final SupportSQLiteQuery query) {
    // The returned source is invalidated when either the Attachment or the Mail table changes,
    // because each item combines mail columns with attachment lists. Columns are matched by name,
    // so the query's column aliases must use these exact names.
    return new LimitOffsetPagingSource<MailListItem>(query,__db,"Attachment","Mail") {
      // Each page is converted in two passes over the same cursor: first to gather mailSN keys,
      // then to build the items.
      @Override
      @NonNull
      protected List<MailListItem> convertRows(@NonNull final Cursor cursor) {
        final int _cursorIndexOfFolderName = CursorUtil.getColumnIndex(cursor, "folderName");
        final int _cursorIndexOfSendingStatus = CursorUtil.getColumnIndex(cursor, "sendingStatus");
        final int _cursorIndexOfMailSN = CursorUtil.getColumnIndex(cursor, "mailSN");
        final int _cursorIndexOfFolderSN = CursorUtil.getColumnIndex(cursor, "folderSN");
        final int _cursorIndexOfSubject = CursorUtil.getColumnIndex(cursor, "subject");
        final int _cursorIndexOfPreview = CursorUtil.getColumnIndex(cursor, "preview");
        final int _cursorIndexOfAttachCount = CursorUtil.getColumnIndex(cursor, "attachCount");
        final int _cursorIndexOfAttachTotalSize = CursorUtil.getColumnIndex(cursor, "attachTotalSize");
        final int _cursorIndexOfAttachSimpleList = CursorUtil.getColumnIndex(cursor, "attachSimpleList");
        final int _cursorIndexOfStatus = CursorUtil.getColumnIndex(cursor, "status");
        final int _cursorIndexOfPriority = CursorUtil.getColumnIndex(cursor, "priority");
        final int _cursorIndexOfToMe = CursorUtil.getColumnIndex(cursor, "toMe");
        final int _cursorIndexOfReceivedTime = CursorUtil.getColumnIndex(cursor, "receivedTime");
        final int _cursorIndexOfSentTime = CursorUtil.getColumnIndex(cursor, "sentTime");
        final int _cursorIndexOfFirstLocatedTime = CursorUtil.getColumnIndex(cursor, "firstLocatedTime");
        final int _cursorIndexOfSendingOperationType = CursorUtil.getColumnIndex(cursor, "sendingOperationType");
        final int _cursorIndexOfFromVip = CursorUtil.getColumnIndex(cursor, "fromVip");
        final int _cursorIndexOfFromInfo = CursorUtil.getColumnIndex(cursor, "fromInfo");
        final int _cursorIndexOfHideImage = CursorUtil.getColumnIndex(cursor, "hideImage");
        final int _cursorIndexOfSpamType = CursorUtil.getColumnIndex(cursor, "spamType");
        final int _cursorIndexOfThreadFolderSN = CursorUtil.getColumnIndex(cursor, "threadFolderSN");
        final int _cursorIndexOfThreadUnreadCount = CursorUtil.getColumnIndex(cursor, "threadUnreadCount");
        final int _cursorIndexOfThreadTotalCount = CursorUtil.getColumnIndex(cursor, "threadTotalCount");
        final int _cursorIndexOfThreadId = CursorUtil.getColumnIndex(cursor, "threadId");
        final int _cursorIndexOfFromAddress = CursorUtil.getColumnIndex(cursor, "fromAddress");
        final int _cursorIndexOfReplyTo = CursorUtil.getColumnIndex(cursor, "replyTo");
        final int _cursorIndexOfToList = CursorUtil.getColumnIndex(cursor, "toList");
        final int _cursorIndexOfCcList = CursorUtil.getColumnIndex(cursor, "ccList");
        final int _cursorIndexOfBccList = CursorUtil.getColumnIndex(cursor, "bccList");
        final int _cursorIndexOfReceiverCount = CursorUtil.getColumnIndex(cursor, "receiverCount");
        final int _cursorIndexOfReadCount = CursorUtil.getColumnIndex(cursor, "readCount");
        final int _cursorIndexOfTotalStatus = CursorUtil.getColumnIndex(cursor, "totalStatus");
        final int _cursorIndexOfFullySynced = CursorUtil.getColumnIndex(cursor, "fullySynced");
        final int _cursorIndexOfPendingStatus = CursorUtil.getColumnIndex(cursor, "pendingStatus");
        final int _cursorIndexOfRetry = CursorUtil.getColumnIndex(cursor, "retry");
        final int _cursorIndexOfSendType = CursorUtil.getColumnIndex(cursor, "sendType");
        final int _cursorIndexOfTemporary = CursorUtil.getColumnIndex(cursor, "temporary");
        // Collect the mail keys first, then load their attachments in one pass.
        final LongSparseArray _mapAttachments = new LongSparseArray<>();
        while (cursor.moveToNext()) {
          // A NULL mailSN produces no key, so such rows are skipped here and handled in the item
          // loop.
          final Long _tmpKey;
          if (cursor.isNull(_cursorIndexOfMailSN)) {
            _tmpKey = null;
          } else {
            // The key is read as a full long, while the model field below reads the same column as
            // an Integer. Keep the key read as a long so it matches the keys placed in the map.
            _tmpKey = cursor.getLong(_cursorIndexOfMailSN);
          }
          if (_tmpKey != null) {
            // Keeps exactly one list per mailSN even when several rows share a mailSN. All of
            // those rows then receive the same list instance, not separate copies.
            if (!_mapAttachments.containsKey(_tmpKey)) {
              _mapAttachments.put(_tmpKey, new ArrayList<>());
            }
          }
        }
        // Rewinds to before the first row, because the key pass above left the cursor past the
        // last row. Without this the second loop would build no items and the page would come back
        // empty.
        cursor.moveToPosition(-1);
        // Every key found above is handed over already holding an empty list. The loop below reads
        // those same list objects back, so whatever this call adds to them is what ends up in each
        // MailListItem. It has to run before the item loop.
        MailDaoImpl.fetchAttachmentRelationship(MailDaoImpl.this, _mapAttachments);
        final List<MailListItem> _result = new ArrayList<MailListItem>(cursor.getCount());
        while (cursor.moveToNext()) {
          final MailBodyExcludeModel _item_1;
          final String _tmpFolderName;
          // An index of -1 means the caller's query did not select this column. The field then
          // becomes null instead of failing, so callers may page with queries that select only
          // some columns.
          if (_cursorIndexOfFolderName == -1 || cursor.isNull(_cursorIndexOfFolderName)) {
            _tmpFolderName = null;
          } else {
            _tmpFolderName = cursor.getString(_cursorIndexOfFolderName);
          }
          final Integer _tmpSendingStatus;
          if (_cursorIndexOfSendingStatus == -1 || cursor.isNull(_cursorIndexOfSendingStatus)) {
            _tmpSendingStatus = null;
          } else {
            _tmpSendingStatus = cursor.getInt(_cursorIndexOfSendingStatus);
          }
          final Integer _tmpMailSN;
          if (_cursorIndexOfMailSN == -1 || cursor.isNull(_cursorIndexOfMailSN)) {
            _tmpMailSN = null;
          } else {
            _tmpMailSN = cursor.getInt(_cursorIndexOfMailSN);
          }
          final Integer _tmpFolderSN;
          if (_cursorIndexOfFolderSN == -1 || cursor.isNull(_cursorIndexOfFolderSN)) {
            _tmpFolderSN = null;
          } else {
            _tmpFolderSN = cursor.getInt(_cursorIndexOfFolderSN);
          }
          final String _tmpSubject;
          if (_cursorIndexOfSubject == -1 || cursor.isNull(_cursorIndexOfSubject)) {
            _tmpSubject = null;
          } else {
            _tmpSubject = cursor.getString(_cursorIndexOfSubject);
          }
          final String _tmpPreview;
          if (_cursorIndexOfPreview == -1 || cursor.isNull(_cursorIndexOfPreview)) {
            _tmpPreview = null;
          } else {
            _tmpPreview = cursor.getString(_cursorIndexOfPreview);
          }
          final Integer _tmpAttachCount;
          if (_cursorIndexOfAttachCount == -1 || cursor.isNull(_cursorIndexOfAttachCount)) {
            _tmpAttachCount = null;
          } else {
            _tmpAttachCount = cursor.getInt(_cursorIndexOfAttachCount);
          }
          final String _tmpAttachTotalSize;
          if (_cursorIndexOfAttachTotalSize == -1 || cursor.isNull(_cursorIndexOfAttachTotalSize)) {
            _tmpAttachTotalSize = null;
          } else {
            _tmpAttachTotalSize = cursor.getString(_cursorIndexOfAttachTotalSize);
          }
          final String _tmpAttachSimpleList;
          if (_cursorIndexOfAttachSimpleList == -1 || cursor.isNull(_cursorIndexOfAttachSimpleList)) {
            _tmpAttachSimpleList = null;
          } else {
            _tmpAttachSimpleList = cursor.getString(_cursorIndexOfAttachSimpleList);
          }
          final Long _tmpStatus;
          if (_cursorIndexOfStatus == -1 || cursor.isNull(_cursorIndexOfStatus)) {
            _tmpStatus = null;
          } else {
            _tmpStatus = cursor.getLong(_cursorIndexOfStatus);
          }
          final Integer _tmpPriority;
          if (_cursorIndexOfPriority == -1 || cursor.isNull(_cursorIndexOfPriority)) {
            _tmpPriority = null;
          } else {
            _tmpPriority = cursor.getInt(_cursorIndexOfPriority);
          }
          final Integer _tmpToMe;
          if (_cursorIndexOfToMe == -1 || cursor.isNull(_cursorIndexOfToMe)) {
            _tmpToMe = null;
          } else {
            _tmpToMe = cursor.getInt(_cursorIndexOfToMe);
          }
          final Long _tmpReceivedTime;
          if (_cursorIndexOfReceivedTime == -1 || cursor.isNull(_cursorIndexOfReceivedTime)) {
            _tmpReceivedTime = null;
          } else {
            _tmpReceivedTime = cursor.getLong(_cursorIndexOfReceivedTime);
          }
          final Long _tmpSentTime;
          if (_cursorIndexOfSentTime == -1 || cursor.isNull(_cursorIndexOfSentTime)) {
            _tmpSentTime = null;
          } else {
            _tmpSentTime = cursor.getLong(_cursorIndexOfSentTime);
          }
          final Long _tmpFirstLocatedTime;
          if (_cursorIndexOfFirstLocatedTime == -1 || cursor.isNull(_cursorIndexOfFirstLocatedTime)) {
            _tmpFirstLocatedTime = null;
          } else {
            _tmpFirstLocatedTime = cursor.getLong(_cursorIndexOfFirstLocatedTime);
          }
          final Integer _tmpSendingOperationType;
          if (_cursorIndexOfSendingOperationType == -1 || cursor.isNull(_cursorIndexOfSendingOperationType)) {
            _tmpSendingOperationType = null;
          } else {
            _tmpSendingOperationType = cursor.getInt(_cursorIndexOfSendingOperationType);
          }
          final Integer _tmpFromVip;
          if (_cursorIndexOfFromVip == -1 || cursor.isNull(_cursorIndexOfFromVip)) {
            _tmpFromVip = null;
          } else {
            _tmpFromVip = cursor.getInt(_cursorIndexOfFromVip);
          }
          final String _tmpFromInfo;
          if (_cursorIndexOfFromInfo == -1 || cursor.isNull(_cursorIndexOfFromInfo)) {
            _tmpFromInfo = null;
          } else {
            _tmpFromInfo = cursor.getString(_cursorIndexOfFromInfo);
          }
          final Integer _tmpHideImage;
          if (_cursorIndexOfHideImage == -1 || cursor.isNull(_cursorIndexOfHideImage)) {
            _tmpHideImage = null;
          } else {
            _tmpHideImage = cursor.getInt(_cursorIndexOfHideImage);
          }
          final String _tmpSpamType;
          if (_cursorIndexOfSpamType == -1 || cursor.isNull(_cursorIndexOfSpamType)) {
            _tmpSpamType = null;
          } else {
            _tmpSpamType = cursor.getString(_cursorIndexOfSpamType);
          }
          final Integer _tmpThreadFolderSN;
          if (_cursorIndexOfThreadFolderSN == -1 || cursor.isNull(_cursorIndexOfThreadFolderSN)) {
            _tmpThreadFolderSN = null;
          } else {
            _tmpThreadFolderSN = cursor.getInt(_cursorIndexOfThreadFolderSN);
          }
          final Integer _tmpThreadUnreadCount;
          if (_cursorIndexOfThreadUnreadCount == -1 || cursor.isNull(_cursorIndexOfThreadUnreadCount)) {
            _tmpThreadUnreadCount = null;
          } else {
            _tmpThreadUnreadCount = cursor.getInt(_cursorIndexOfThreadUnreadCount);
          }
          final Integer _tmpThreadTotalCount;
          if (_cursorIndexOfThreadTotalCount == -1 || cursor.isNull(_cursorIndexOfThreadTotalCount)) {
            _tmpThreadTotalCount = null;
          } else {
            _tmpThreadTotalCount = cursor.getInt(_cursorIndexOfThreadTotalCount);
          }
          final String _tmpThreadId;
          if (_cursorIndexOfThreadId == -1 || cursor.isNull(_cursorIndexOfThreadId)) {
            _tmpThreadId = null;
          } else {
            _tmpThreadId = cursor.getString(_cursorIndexOfThreadId);
          }
          final String _tmpFromAddress;
          if (_cursorIndexOfFromAddress == -1 || cursor.isNull(_cursorIndexOfFromAddress)) {
            _tmpFromAddress = null;
          } else {
            _tmpFromAddress = cursor.getString(_cursorIndexOfFromAddress);
          }
          final String _tmpReplyTo;
          if (_cursorIndexOfReplyTo == -1 || cursor.isNull(_cursorIndexOfReplyTo)) {
            _tmpReplyTo = null;
          } else {
            _tmpReplyTo = cursor.getString(_cursorIndexOfReplyTo);
          }
          final String _tmpToList;
          if (_cursorIndexOfToList == -1 || cursor.isNull(_cursorIndexOfToList)) {
            _tmpToList = null;
          } else {
            _tmpToList = cursor.getString(_cursorIndexOfToList);
          }
          final String _tmpCcList;
          if (_cursorIndexOfCcList == -1 || cursor.isNull(_cursorIndexOfCcList)) {
            _tmpCcList = null;
          } else {
            _tmpCcList = cursor.getString(_cursorIndexOfCcList);
          }
          final String _tmpBccList;
          if (_cursorIndexOfBccList == -1 || cursor.isNull(_cursorIndexOfBccList)) {
            _tmpBccList = null;
          } else {
            _tmpBccList = cursor.getString(_cursorIndexOfBccList);
          }
          final Integer _tmpReceiverCount;
          if (_cursorIndexOfReceiverCount == -1 || cursor.isNull(_cursorIndexOfReceiverCount)) {
            _tmpReceiverCount = null;
          } else {
            _tmpReceiverCount = cursor.getInt(_cursorIndexOfReceiverCount);
          }
          final Integer _tmpReadCount;
          if (_cursorIndexOfReadCount == -1 || cursor.isNull(_cursorIndexOfReadCount)) {
            _tmpReadCount = null;
          } else {
            _tmpReadCount = cursor.getInt(_cursorIndexOfReadCount);
          }
          final String _tmpTotalStatus;
          if (_cursorIndexOfTotalStatus == -1 || cursor.isNull(_cursorIndexOfTotalStatus)) {
            _tmpTotalStatus = null;
          } else {
            _tmpTotalStatus = cursor.getString(_cursorIndexOfTotalStatus);
          }
          final Integer _tmpFullySynced;
          if (_cursorIndexOfFullySynced == -1 || cursor.isNull(_cursorIndexOfFullySynced)) {
            _tmpFullySynced = null;
          } else {
            _tmpFullySynced = cursor.getInt(_cursorIndexOfFullySynced);
          }
          final Integer _tmpPendingStatus;
          if (_cursorIndexOfPendingStatus == -1 || cursor.isNull(_cursorIndexOfPendingStatus)) {
            _tmpPendingStatus = null;
          } else {
            _tmpPendingStatus = cursor.getInt(_cursorIndexOfPendingStatus);
          }
          final Integer _tmpRetry;
          if (_cursorIndexOfRetry == -1 || cursor.isNull(_cursorIndexOfRetry)) {
            _tmpRetry = null;
          } else {
            _tmpRetry = cursor.getInt(_cursorIndexOfRetry);
          }
          final String _tmpSendType;
          if (_cursorIndexOfSendType == -1 || cursor.isNull(_cursorIndexOfSendType)) {
            _tmpSendType = null;
          } else {
            _tmpSendType = cursor.getString(_cursorIndexOfSendType);
          }
          final Integer _tmpTemporary;
          if (_cursorIndexOfTemporary == -1 || cursor.isNull(_cursorIndexOfTemporary)) {
            _tmpTemporary = null;
          } else {
            _tmpTemporary = cursor.getInt(_cursorIndexOfTemporary);
          }
          // Arguments are positional and must follow the MailBodyExcludeModel constructor order
          // exactly. folderName and sendingStatus are not part of this model and go to
          // MailListItem instead.
          _item_1 = new MailBodyExcludeModel(_tmpMailSN,_tmpFolderSN,_tmpSubject,_tmpPreview,_tmpAttachCount,_tmpAttachTotalSize,_tmpAttachSimpleList,_tmpStatus,_tmpPriority,_tmpToMe,_tmpReceivedTime,_tmpSentTime,_tmpFirstLocatedTime,_tmpSendingOperationType,_tmpFromVip,_tmpFromInfo,_tmpHideImage,_tmpSpamType,_tmpThreadFolderSN,_tmpThreadUnreadCount,_tmpThreadTotalCount,_tmpThreadId,_tmpFromAddress,_tmpReplyTo,_tmpToList,_tmpCcList,_tmpBccList,_tmpReceiverCount,_tmpReadCount,_tmpTotalStatus,_tmpFullySynced,_tmpPendingStatus,_tmpRetry,_tmpSendType,_tmpTemporary);
          final ArrayList _tmpAttachmentsCollection;
          final Long _tmpKey_1;
          if (cursor.isNull(_cursorIndexOfMailSN)) {
            _tmpKey_1 = null;
          } else {
            _tmpKey_1 = cursor.getLong(_cursorIndexOfMailSN);
          }
          if (_tmpKey_1 != null) {
            // A non-null key here was always registered in the first pass over the same cursor, so
            // this lookup returns that key's list.
            _tmpAttachmentsCollection = (ArrayList) _mapAttachments.get(_tmpKey_1);
          } else {
            // A row whose mailSN is NULL has no entry in the map, so it gets its own empty list.
            // MailListItem therefore never receives a null attachment collection from this path.
            _tmpAttachmentsCollection = new ArrayList<>();
          }
          MailListItem _item = new MailListItem(_item_1,_tmpFolderName,_tmpSendingStatus,_tmpAttachmentsCollection);
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  @Override
  public int deleteMails(final MailSearchEntryCompat... mails) {
    // This is a blocking call. It fails fast if it is invoked while a suspending Room transaction
    // is open on this thread.
    __db.assertNotSuspendingTransaction();
    // The whole batch runs in one transaction, so a failure on any element rolls back every
    // deletion in the call.
    __db.beginTransaction();
    try {
      // Rows are matched by the entity's primary key. The return value is the total number of rows
      // removed, which is 0 for an empty array or when no keys match.
      final int _result = __deletionAdapterOfMailSearchEntryCompat.handleMultiple(mails);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flow<Long> observeStatus(final int serialNumber) {
    final String _sql = "SELECT status FROM Mail WHERE mailSN = ?";
    // One bind argument is needed, for the single placeholder in the mailSN filter.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, serialNumber);
    // The callable runs again on every change to the Mail table, so each collector sees fresh
    // values. The flag false means the query runs outside a transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"Mail"}, new Callable<Long>() {
      @Override
      @Nullable
      public Long call() throws Exception {
        final RoomDatabase _database = MailDaoImpl.accessDatabase(MailDaoImpl.this);
        final Cursor _cursor = DBUtil.query(_database, _statement, false, null);
        try {
          final Long _result;
          // The flow emits null in two cases: when no mail has this mailSN and when its status is
          // NULL. Collectors cannot tell these apart.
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
        }
      }

      @Override
      protected void finalize() {
        // The statement is reused by every re-run of the flow. It can only be returned to the pool
        // once this callable is no longer reachable, so releasing it after a single query would
        // break later emissions.
        _statement.release();
      }
    });
  }

  @Override
  public void deleteByFolder(final int folderSN) {
    __db.assertNotSuspendingTransaction();
    // Shared statements are pooled. Each call binds its own arguments and must hand the statement
    // back in the outer finally, even when the transaction fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMailByFolder_1.acquire();
    int _argIndex = 1;
    // folderSN is bound to the only placeholder. Every mail in that folder is removed, and a
    // folder with no mail is a silent no-op.
    _stmt.bindLong(_argIndex, folderSN);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteMailByFolder_1.release(_stmt);
    }
  }

  @Override
  public void deleteMail(final int serialNumber) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMail_1.acquire();
    int _argIndex = 1;
    // This removes at most the rows whose key equals serialNumber. A missing mail is not reported,
    // since the affected-row count is discarded.
    _stmt.bindLong(_argIndex, serialNumber);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteMail_1.release(_stmt);
    }
  }

  @Override
  public void updateOriginalMailSN(final int mailSN, final int originalSN) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFolderSNByMailSN.acquire();
    int _argIndex = 1;
    // The first placeholder receives originalSN and the second receives mailSN. Swapping the two
    // bindings would write the wrong value to the wrong row.
    _stmt.bindLong(_argIndex, originalSN);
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
      __preparedStmtOfUpdateFolderSNByMailSN.release(_stmt);
    }
  }

  @Override
  public void clearTemporary() {
    __db.assertNotSuspendingTransaction();
    // The statement takes no arguments, and no count is reported to the caller.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearTemporary.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearTemporary.release(_stmt);
    }
  }

  @Override
  public PagingSource<Integer, ThreadItem> getPagedMails(final SupportSQLiteQuery query) {
    // Only Mail columns are read and no relation is loaded, yet the source is still invalidated on
    // Attachment changes as well. Columns missing from the query map to null fields, as in the
    // attachment pager.
    return new LimitOffsetPagingSource<ThreadItem>(query,__db,"Mail","Attachment") {
      @Override
      @NonNull
      protected List<ThreadItem> convertRows(@NonNull final Cursor cursor) {
        final int _cursorIndexOfMailSN = CursorUtil.getColumnIndex(cursor, "mailSN");
        final int _cursorIndexOfFolderSN = CursorUtil.getColumnIndex(cursor, "folderSN");
        final int _cursorIndexOfThreadId = CursorUtil.getColumnIndex(cursor, "threadId");
        final int _cursorIndexOfSubject = CursorUtil.getColumnIndex(cursor, "subject");
        final int _cursorIndexOfToList = CursorUtil.getColumnIndex(cursor, "toList");
        final int _cursorIndexOfCcList = CursorUtil.getColumnIndex(cursor, "ccList");
        final int _cursorIndexOfBccList = CursorUtil.getColumnIndex(cursor, "bccList");
        final int _cursorIndexOfReceiverCount = CursorUtil.getColumnIndex(cursor, "receiverCount");
        final int _cursorIndexOfReadCount = CursorUtil.getColumnIndex(cursor, "readCount");
        final int _cursorIndexOfFirstLocatedTime = CursorUtil.getColumnIndex(cursor, "firstLocatedTime");
        final int _cursorIndexOfSentTime = CursorUtil.getColumnIndex(cursor, "sentTime");
        final int _cursorIndexOfTotalStatus = CursorUtil.getColumnIndex(cursor, "totalStatus");
        final List<ThreadItem> _result = new ArrayList<ThreadItem>(cursor.getCount());
        while (cursor.moveToNext()) {
          final ThreadItem _item;
          final Integer _tmpMailSN;
          if (_cursorIndexOfMailSN == -1 || cursor.isNull(_cursorIndexOfMailSN)) {
            _tmpMailSN = null;
          } else {
            _tmpMailSN = cursor.getInt(_cursorIndexOfMailSN);
          }
          final Integer _tmpFolderSN;
          if (_cursorIndexOfFolderSN == -1 || cursor.isNull(_cursorIndexOfFolderSN)) {
            _tmpFolderSN = null;
          } else {
            _tmpFolderSN = cursor.getInt(_cursorIndexOfFolderSN);
          }
          final String _tmpThreadId;
          if (_cursorIndexOfThreadId == -1 || cursor.isNull(_cursorIndexOfThreadId)) {
            _tmpThreadId = null;
          } else {
            _tmpThreadId = cursor.getString(_cursorIndexOfThreadId);
          }
          final String _tmpSubject;
          if (_cursorIndexOfSubject == -1 || cursor.isNull(_cursorIndexOfSubject)) {
            _tmpSubject = null;
          } else {
            _tmpSubject = cursor.getString(_cursorIndexOfSubject);
          }
          final String _tmpToList;
          if (_cursorIndexOfToList == -1 || cursor.isNull(_cursorIndexOfToList)) {
            _tmpToList = null;
          } else {
            _tmpToList = cursor.getString(_cursorIndexOfToList);
          }
          final String _tmpCcList;
          if (_cursorIndexOfCcList == -1 || cursor.isNull(_cursorIndexOfCcList)) {
            _tmpCcList = null;
          } else {
            _tmpCcList = cursor.getString(_cursorIndexOfCcList);
          }
          final String _tmpBccList;
          if (_cursorIndexOfBccList == -1 || cursor.isNull(_cursorIndexOfBccList)) {
            _tmpBccList = null;
          } else {
            _tmpBccList = cursor.getString(_cursorIndexOfBccList);
          }
          final Integer _tmpReceiverCount;
          if (_cursorIndexOfReceiverCount == -1 || cursor.isNull(_cursorIndexOfReceiverCount)) {
            _tmpReceiverCount = null;
          } else {
            _tmpReceiverCount = cursor.getInt(_cursorIndexOfReceiverCount);
          }
          final Integer _tmpReadCount;
          if (_cursorIndexOfReadCount == -1 || cursor.isNull(_cursorIndexOfReadCount)) {
            _tmpReadCount = null;
          } else {
            _tmpReadCount = cursor.getInt(_cursorIndexOfReadCount);
          }
          final Long _tmpFirstLocatedTime;
          if (_cursorIndexOfFirstLocatedTime == -1 || cursor.isNull(_cursorIndexOfFirstLocatedTime)) {
            _tmpFirstLocatedTime = null;
          } else {
            _tmpFirstLocatedTime = cursor.getLong(_cursorIndexOfFirstLocatedTime);
          }
          final Long _tmpSentTime;
          if (_cursorIndexOfSentTime == -1 || cursor.isNull(_cursorIndexOfSentTime)) {
            _tmpSentTime = null;
          } else {
            _tmpSentTime = cursor.getLong(_cursorIndexOfSentTime);
          }
          final String _tmpTotalStatus;
          if (_cursorIndexOfTotalStatus == -1 || cursor.isNull(_cursorIndexOfTotalStatus)) {
            _tmpTotalStatus = null;
          } else {
            _tmpTotalStatus = cursor.getString(_cursorIndexOfTotalStatus);
          }
          _item = new ThreadItem(_tmpMailSN,_tmpFolderSN,_tmpThreadId,_tmpSubject,_tmpToList,_tmpCcList,_tmpBccList,_tmpReceiverCount,_tmpReadCount,_tmpFirstLocatedTime,_tmpSentTime,_tmpTotalStatus);
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  @Override
  public int updateMail(final MailEntity mail) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the number of rows the adapter affected for this entity. This is 0 when no stored
      // row has its primary key.
      final int _result = __deletionAdapterOfMailEntity.handle(mail);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllAttachments() {
    __db.assertNotSuspendingTransaction();
    // The statement takes no arguments. It runs inside its own transaction so that a failure
    // leaves the table unchanged.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllAttachments_2.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAllAttachments_2.release(_stmt);
    }
  }

  @Override
  public List<Integer> getMailSNsByThread(final String threadId) {
    final String _sql = "SELECT mailSN FROM Mail WHERE threadId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null threadId is bound as SQL NULL. Because "threadId = NULL" is never true in SQL, a null
    // argument always yields an empty list and never the mails whose threadId is NULL.
    if (threadId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, threadId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is pre-sized to the row count. A NULL mailSN becomes a null element, so callers
      // must not assume every entry is non-null.
      final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Integer _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getInt(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed first, and then the query object is returned to its pool. Both happen
      // even if reading throws.
      _statement.release();
    }
  }
}
