package com.navercorp.android.mail.data.local.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.collection.LongSparseArray;
import androidx.paging.PagingSource;
import androidx.room.RoomDatabase;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.navercorp.android.mail.data.model.MailListData;

import mail.entity.MailBodyExcludeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * These warnings come from the raw LongSparseArray and ArrayList types used for the attachment
 * lists.
 */
@SuppressWarnings({
        "unchecked",
        "deprecation"
})
public final class MailDaoImpl implements MailDao {
  // The database handed to each paging source, which uses it to run the query and to track
  // invalidation of the tables it names.
  private final RoomDatabase __db;

  // The caller supplies the whole query, including its filter and sort order. The column names
  // read below must match the names that query selects.
  @Override
  public PagingSource<Integer, MailListData> getAttachmentPagingSource(final SupportSQLiteQuery query) {
    // Room watches the "Attachment" and "Mail" tables and invalidates this paging source when
    // either one changes, so a change to attachments alone still reloads the list.
    // LimitOffsetPagingSource pages the query with LIMIT and OFFSET, and the Integer key is the
    // row offset.
    return new LimitOffsetPagingSource<MailListData>(query, __db, "Attachment", "Mail") {
      @Override
      @NonNull
      protected List<MailListData> convertRows(
          @NonNull final Cursor cursor) {
        // CursorUtil.getColumnIndex returns -1 when the query does not select a column. The second
        // loop turns each such column into null instead of failing, so callers may select only the
        // columns they need.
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
        // The first pass gives each distinct non-null mailSN an empty list. Rows with the same
        // mailSN share one entry, so duplicates add no work to the fetch. Rows whose mailSN is
        // null get no entry.
        final LongSparseArray _collectionAttachments = new LongSparseArray<>();
        while (cursor.moveToNext()) {
          final Long _tmpKey;
          // Unlike the reads in the second loop, this pass has no -1 check on the column index, so
          // the query has to select mailSN.
          if (cursor.isNull(_cursorIndexOfMailSN)) {
            _tmpKey = null;
          } else {
            _tmpKey = cursor.getLong(_cursorIndexOfMailSN);
          }
          if (_tmpKey != null) {
            // Checking before putting keeps the first list for a key, so a mailSN repeated on a
            // later row does not replace it.
            if (!_collectionAttachments.containsKey(_tmpKey)) {
              _collectionAttachments.put(_tmpKey, new ArrayList<>());
            }
          }
        }
        // Rewinds to before the first row so the second loop starts again at row 0. Without it the
        // cursor would already be past the last row and the page would come back empty.
        cursor.moveToPosition(-1);
        // Runs once per page, after every key has been collected and before any row is built. The
        // map is read again below, so the attachment lists have to be in place before the second
        // loop.
        MailDaoImpl.fetchRelationshipAttachment(MailDaoImpl.this, _collectionAttachments);
        // The list is sized to the page's row count, because the loop adds exactly one item per
        // row.
        final List<MailListData> _result = new ArrayList<MailListData>(cursor.getCount());
        while (cursor.moveToNext()) {
          final String _tmpFolderName;
          // Each field becomes null when its column is missing or its value is SQL NULL. That is
          // why every field uses a boxed type and not a primitive.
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
            // The model receives mailSN as an int, while the relation key uses the long value of
            // the same column.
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
          // The arguments are positional and must follow the model constructor's parameter order
          // exactly. folderName and sendingStatus are not part of the model and are passed
          // separately below.
          final MailBodyExcludeModel _tmpMail = new MailBodyExcludeModel(_tmpMailSN,_tmpFolderSN,_tmpSubject,_tmpPreview,_tmpAttachCount,_tmpAttachTotalSize,_tmpAttachSimpleList,_tmpStatus,_tmpPriority,_tmpToMe,_tmpReceivedTime,_tmpSentTime,_tmpFirstLocatedTime,_tmpSendingOperationType,_tmpFromVip,_tmpFromInfo,_tmpHideImage,_tmpSpamType,_tmpThreadFolderSN,_tmpThreadUnreadCount,_tmpThreadTotalCount,_tmpThreadId,_tmpFromAddress,_tmpReplyTo,_tmpToList,_tmpCcList,_tmpBccList,_tmpReceiverCount,_tmpReadCount,_tmpTotalStatus,_tmpFullySynced,_tmpPendingStatus,_tmpRetry,_tmpSendType,_tmpTemporary);
          // The key is read again as a long straight from the cursor, not taken from _tmpMailSN,
          // so that it matches the long keys stored in the first pass.
          final Long _tmpKey_1;
          if (cursor.isNull(_cursorIndexOfMailSN)) {
            _tmpKey_1 = null;
          } else {
            _tmpKey_1 = cursor.getLong(_cursorIndexOfMailSN);
          }
          final ArrayList _tmpAttachmentsCollection;
          // Every non-null key was put in the map during the first pass, so this lookup finds that
          // key's list. A row with a null mailSN gets its own new empty list, which keeps the
          // attachments argument non-null.
          if (_tmpKey_1 != null) {
            _tmpAttachmentsCollection = (ArrayList) _collectionAttachments.get(_tmpKey_1.longValue());
          } else {
            _tmpAttachmentsCollection = new ArrayList<>();
          }
          // Each item pairs the mail model with its folder name, its sending status and its
          // attachment list. The items keep the cursor's row order.
          final MailListData _item = new MailListData(_tmpMail,_tmpFolderName,_tmpSendingStatus,_tmpAttachmentsCollection);
          _result.add(_item);
        }
        return _result;
      }
    };
  }

}
