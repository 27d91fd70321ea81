/*
 * Stores per-folder sender rows in the Sender table through a RoomDatabase. Each row is identified
 * by folder number plus sender address. Writes go through prepared statements kept in fields: an
 * insert-or-replace adapter, an update adapter, and shared delete and update statements that each
 * call acquires, binds, runs inside a transaction and then releases. Reads build a pooled
 * RoomSQLiteQuery on each call, map the cursor by column name, and release the query in a finally
 * block. The two observe methods instead give their query to a Flow that reruns it whenever the
 * Sender table changes.
 */
package com.navercorp.android.mail.data.local.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.paging.PagingSource;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.navercorp.android.mail.data.model.SenderData;

import mail.entity.SenderEntity;

import kotlinx.coroutines.flow.Flow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SenderDaoImpl implements SenderDao {
  // Every statement and query runs against this database, and each write opens its transaction
  // here.
  private final RoomDatabase __db;

  // Writes all eight columns with INSERT OR REPLACE, so a conflicting row is replaced as a whole:
  // a field left null on the entity overwrites the stored value with NULL.
  private final EntityInsertionAdapter<SenderEntity> __insertionAdapterOfSenderEntity;

  // Matches rows on the entity's own folder number and address, so it can only rewrite the non-key
  // columns of an existing row.
  private final EntityDeletionOrUpdateAdapter<SenderEntity> __updateAdapterOfSenderEntity;

  // Shared statements are compiled once and reused; every caller must acquire one, bind every
  // placeholder and release it in a finally block.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByAddress;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByFolder;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCountsAndTime;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCounts;

  private final SharedSQLiteStatement __preparedStmtOfUpdateLastUpdatedTime;

  public SenderDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSenderEntity = new EntityInsertionAdapter<SenderEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Column order here fixes the bind indexes 1 to 8 in bind() below; reordering one without
        // the other writes values into the wrong columns.
        return "INSERT OR REPLACE INTO `Sender` (`senderFolderSN`,`senderFromAddress`,`senderFromInfo`,`senderLastReceivedTime`,`senderLastUpdatedTime`,`senderImportantContactYn`,`senderTotalMailCount`,`senderUnreadMailCount`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SenderEntity entity) {
        // The folder number is a primitive and is always bound. The other seven values may be null
        // and are bound as SQL NULL when absent.
        statement.bindLong(1, entity.getSenderFolderSN());
        if (entity.getSenderFromAddress() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getSenderFromAddress());
        }
        if (entity.getSenderFromInfo() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getSenderFromInfo());
        }
        if (entity.getSenderLastReceivedTime() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getSenderLastReceivedTime());
        }
        if (entity.getSenderLastUpdatedTime() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getSenderLastUpdatedTime());
        }
        if (entity.getSenderImportantContactYn() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getSenderImportantContactYn());
        }
        if (entity.getSenderTotalMailCount() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getSenderTotalMailCount());
        }
        if (entity.getSenderUnreadMailCount() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getSenderUnreadMailCount());
        }
      }
    };
    this.__updateAdapterOfSenderEntity = new EntityDeletionOrUpdateAdapter<SenderEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR ABORT makes a constraint failure undo this one statement and throw, instead of
        // replacing or skipping rows.
        return "UPDATE OR ABORT `Sender` SET `senderFolderSN` = ?,`senderFromAddress` = ?,`senderFromInfo` = ?,`senderLastReceivedTime` = ?,`senderLastUpdatedTime` = ?,`senderImportantContactYn` = ?,`senderTotalMailCount` = ?,`senderUnreadMailCount` = ? WHERE `senderFolderSN` = ? AND `senderFromAddress` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SenderEntity entity) {
        statement.bindLong(1, entity.getSenderFolderSN());
        if (entity.getSenderFromAddress() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getSenderFromAddress());
        }
        if (entity.getSenderFromInfo() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getSenderFromInfo());
        }
        if (entity.getSenderLastReceivedTime() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getSenderLastReceivedTime());
        }
        if (entity.getSenderLastUpdatedTime() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getSenderLastUpdatedTime());
        }
        if (entity.getSenderImportantContactYn() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getSenderImportantContactYn());
        }
        if (entity.getSenderTotalMailCount() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getSenderTotalMailCount());
        }
        if (entity.getSenderUnreadMailCount() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getSenderUnreadMailCount());
        }
        // Indexes 9 and 10 repeat the key for the WHERE clause, so changing the key fields on an
        // entity makes it match a different row, or none, rather than moving the old row.
        statement.bindLong(9, entity.getSenderFolderSN());
        if (entity.getSenderFromAddress() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getSenderFromAddress());
        }
      }
    };
    this.__preparedStmtOfDeleteByAddress = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Placeholder order is address first, then folder; deleteSender binds in that order.
        final String _query = "DELETE FROM Sender WHERE senderFromAddress = ? AND senderFolderSN = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByFolder = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM Sender WHERE senderFolderSN = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCountsAndTime = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Bind order is total, unread, received time, address, folder; updateCountsAndTime binds
        // by these positions.
        final String _query = "UPDATE Sender SET senderTotalMailCount = ?, senderUnreadMailCount = ?, senderLastReceivedTime = ? WHERE senderFromAddress = ? AND senderFolderSN = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCounts = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Same as above without the received time: total, unread, address, folder.
        final String _query = "UPDATE Sender SET senderTotalMailCount = ?, senderUnreadMailCount = ? WHERE senderFromAddress = ? AND senderFolderSN = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLastUpdatedTime = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Bind order is time, address, folder.
        final String _query = "UPDATE Sender SET senderLastUpdatedTime = ? WHERE senderFromAddress = ? AND senderFolderSN = ?";
        return _query;
      }
    };
  }

  // Returns the one row for this address in this folder, or null if there is none. A null email is
  // bound as NULL, and because "= NULL" is never true in SQL, it always yields null.
  @Override
  public SenderEntity getSender(final String email, final int folderSN) {
    final String _sql = "SELECT * FROM Sender WHERE senderFromAddress = ? AND senderFolderSN = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (email == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, email);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, folderSN);
    // Fails fast when called inside a suspending coroutine transaction, where this blocking query
    // must not run.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by name, so the table's column order doesn't matter. Every column
      // must be present, or this throws.
      final int _cursorIndexOfSenderFolderSN = CursorUtil.getColumnIndexOrThrow(_cursor, "senderFolderSN");
      final int _cursorIndexOfSenderFromAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "senderFromAddress");
      final int _cursorIndexOfSenderFromInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "senderFromInfo");
      final int _cursorIndexOfSenderLastReceivedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "senderLastReceivedTime");
      final int _cursorIndexOfSenderLastUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "senderLastUpdatedTime");
      final int _cursorIndexOfSenderImportantContactYn = CursorUtil.getColumnIndexOrThrow(_cursor, "senderImportantContactYn");
      final int _cursorIndexOfSenderTotalMailCount = CursorUtil.getColumnIndexOrThrow(_cursor, "senderTotalMailCount");
      final int _cursorIndexOfSenderUnreadMailCount = CursorUtil.getColumnIndexOrThrow(_cursor, "senderUnreadMailCount");
      final SenderEntity _result;
      // Only the first matching row is mapped. Any further rows are ignored, and an empty cursor
      // gives null.
      if (_cursor.moveToFirst()) {
        final int _tmpSenderFolderSN;
        _tmpSenderFolderSN = _cursor.getInt(_cursorIndexOfSenderFolderSN);
        final String _tmpSenderFromAddress;
        if (_cursor.isNull(_cursorIndexOfSenderFromAddress)) {
          _tmpSenderFromAddress = null;
        } else {
          _tmpSenderFromAddress = _cursor.getString(_cursorIndexOfSenderFromAddress);
        }
        final String _tmpSenderFromInfo;
        if (_cursor.isNull(_cursorIndexOfSenderFromInfo)) {
          _tmpSenderFromInfo = null;
        } else {
          _tmpSenderFromInfo = _cursor.getString(_cursorIndexOfSenderFromInfo);
        }
        final Long _tmpSenderLastReceivedTime;
        if (_cursor.isNull(_cursorIndexOfSenderLastReceivedTime)) {
          _tmpSenderLastReceivedTime = null;
        } else {
          _tmpSenderLastReceivedTime = _cursor.getLong(_cursorIndexOfSenderLastReceivedTime);
        }
        final Long _tmpSenderLastUpdatedTime;
        if (_cursor.isNull(_cursorIndexOfSenderLastUpdatedTime)) {
          _tmpSenderLastUpdatedTime = null;
        } else {
          _tmpSenderLastUpdatedTime = _cursor.getLong(_cursorIndexOfSenderLastUpdatedTime);
        }
        final String _tmpSenderImportantContactYn;
        if (_cursor.isNull(_cursorIndexOfSenderImportantContactYn)) {
          _tmpSenderImportantContactYn = null;
        } else {
          _tmpSenderImportantContactYn = _cursor.getString(_cursorIndexOfSenderImportantContactYn);
        }
        final Integer _tmpSenderTotalMailCount;
        if (_cursor.isNull(_cursorIndexOfSenderTotalMailCount)) {
          _tmpSenderTotalMailCount = null;
        } else {
          _tmpSenderTotalMailCount = _cursor.getInt(_cursorIndexOfSenderTotalMailCount);
        }
        final Integer _tmpSenderUnreadMailCount;
        if (_cursor.isNull(_cursorIndexOfSenderUnreadMailCount)) {
          _tmpSenderUnreadMailCount = null;
        } else {
          _tmpSenderUnreadMailCount = _cursor.getInt(_cursorIndexOfSenderUnreadMailCount);
        }
        _result = new SenderEntity(_tmpSenderFolderSN,_tmpSenderFromAddress,_tmpSenderFromInfo,_tmpSenderLastReceivedTime,_tmpSenderLastUpdatedTime,_tmpSenderImportantContactYn,_tmpSenderTotalMailCount,_tmpSenderUnreadMailCount);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The whole batch is written in one transaction, so a failure on any entity rolls back the
  // earlier ones too.
  @Override
  public void insertSenders(final SenderEntity... senders) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSenderEntity.insert(senders);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes every sender row of one folder. Deleting from an empty folder is not an error.
  @Override
  public void deleteByFolder(final int folderSN) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByFolder.acquire();
    int _argIndex = 1;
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
      // Released in the outer finally, so the shared statement becomes free again even when
      // beginning or running the transaction throws.
      __preparedStmtOfDeleteByFolder.release(_stmt);
    }
  }

  // Orders rows in two ranks. Important contacts ('Y') with unread mail above 0 come first, then
  // all others; within each rank, rows with a later received time come first. Example: A (Y,
  // unread 3, time 100), B (N, unread 5, time 300), C (Y, unread 0, time 200) give A, B, C. A NULL
  // unread count ranks like 0, and NULL times sort last under DESC.
  @Override
  public List<String> getSortedAddresses(final int folderSN) {
    final String _sql = "SELECT senderFromAddress FROM Sender WHERE senderFolderSN = ? ORDER BY (CASE WHEN senderImportantContactYn = 'Y' THEN CASE WHEN senderUnreadMailCount > 0 THEN 1 ELSE 0 END ELSE 0 END) DESC, senderLastReceivedTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, folderSN);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is sized from the row count, and null addresses are kept as null entries, so the
      // list has exactly one entry per row.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Deletes one sender from one folder and reports nothing, so a missing row goes unnoticed. A
  // null email deletes nothing.
  @Override
  public void deleteSender(final String email, final int folderSN) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByAddress.acquire();
    int _argIndex = 1;
    if (email == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, email);
    }
    _argIndex = 2;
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
      __preparedStmtOfDeleteByAddress.release(_stmt);
    }
  }

  // Returns the total rows changed across all entities. An entity whose key matches no row adds 0
  // and is not inserted.
  @Override
  public int updateSenders(final SenderEntity... senders) {
    __db.assertNotSuspendingTransaction();
    int _result = 0;
    __db.beginTransaction();
    try {
      _result = __updateAdapterOfSenderEntity.handleMultiple(senders);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
    return _result;
  }

  // Returns the number of rows changed, so 0 means no sender with this address exists in the
  // folder.
  @Override
  public int updateCounts(final String email, final int totalCount, final int unreadCount,
      final int folderSN) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCounts.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, totalCount);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, unreadCount);
    _argIndex = 3;
    if (email == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, email);
    }
    _argIndex = 4;
    _stmt.bindLong(_argIndex, folderSN);
    try {
      __db.beginTransaction();
      try {
        // The count is captured before the commit. Returning inside the try still runs both
        // finally blocks: the transaction ends first, then the statement is released.
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateCounts.release(_stmt);
    }
  }

  // Null here means either that there is no such row or that the stored count is NULL; a caller
  // cannot tell the two apart.
  @Override
  public Integer getUnreadCount(final String email, final int folderSN) {
    final String _sql = "SELECT senderUnreadMailCount FROM Sender WHERE senderFromAddress = ? AND senderFolderSN = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (email == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, email);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, folderSN);
    __db.assertNotSuspendingTransaction();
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
      _statement.release();
    }
  }

  // Same shape as getUnreadCount but reads the total column, with the same null cases.
  @Override
  public Integer getTotalCount(final String email, final int folderSN) {
    final String _sql = "SELECT senderTotalMailCount FROM Sender WHERE senderFromAddress = ? AND senderFolderSN = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (email == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, email);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, folderSN);
    __db.assertNotSuspendingTransaction();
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
      _statement.release();
    }
  }

  // The Flow reruns the query each time Room reports a change to the Sender table. It emits null
  // for a missing row or a NULL count, and may emit the same value again after an unrelated
  // change.
  @Override
  public Flow<Integer> observeUnreadCount(final String email, final int folderSN) {
    final String _sql = "SELECT senderUnreadMailCount FROM Sender WHERE senderFromAddress = ? AND senderFolderSN = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (email == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, email);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, folderSN);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"Sender"}, new Callable<Integer>() {
      @Override
      @Nullable
      public Integer call() throws Exception {
        // Each run closes its own cursor but reuses the bound statement, which must outlive every
        // emission.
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
        }
      }

      // The pooled query is released only when this callable is garbage collected, since any later
      // table change may need to run it again.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Sets only the last-updated time and does not report whether any row matched.
  @Override
  public void updateLastUpdatedTime(final String email, final long time, final int folderSN) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLastUpdatedTime.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, time);
    _argIndex = 2;
    if (email == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, email);
    }
    _argIndex = 3;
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
      __preparedStmtOfUpdateLastUpdatedTime.release(_stmt);
    }
  }

  // Mirror of observeUnreadCount for the total count, rerun on every change to Sender.
  @Override
  public Flow<Integer> observeTotalCount(final String email, final int folderSN) {
    final String _sql = "SELECT senderTotalMailCount FROM Sender WHERE senderFromAddress = ? AND senderFolderSN = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (email == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, email);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, folderSN);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"Sender"}, new Callable<Integer>() {
      @Override
      @Nullable
      public Integer call() throws Exception {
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
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void upsertSender(final SenderEntity sender) {
    // Runs the interface's default implementation inside one transaction
    __db.beginTransaction();
    try {
      // The default implementation is given this DAO, so any calls it makes through it join the
      // outer transaction and are committed or rolled back together.
      SenderDao.DefaultImpls.upsertSender(this, sender);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The SQL is built per call because the IN list has one placeholder per address. Example: three
  // addresses give "... senderFolderSN = ? AND senderFromAddress IN (?,?,?)", with the folder
  // bound at 1 and the addresses at 2 to 4. addressList must not be null.
  @Override
  public void deleteAddresses(final int folderSN, final List<String> addressList) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM Sender WHERE senderFolderSN = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND senderFromAddress IN (");
    StringUtil.appendPlaceholders(_stringBuilder, addressList.size());
    final String _sql = _stringBuilder.append(")").toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    _stmt.bindLong(1, folderSN);
    int _argIndex = 2;
    for (String _item : addressList) {
      // A null address is bound as NULL, which matches no row under IN, so it deletes nothing.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Like updateCounts, but also sets the last received time. It returns the rows changed, so 0
  // means no sender with this address exists in the folder.
  @Override
  public int updateCountsAndTime(final String email, final int totalCount,
      final int unreadCount, final int folderSN, final long lastReceivedTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCountsAndTime.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, totalCount);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, unreadCount);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, lastReceivedTime);
    _argIndex = 4;
    if (email == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, email);
    }
    _argIndex = 5;
    _stmt.bindLong(_argIndex, folderSN);
    try {
      __db.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateCountsAndTime.release(_stmt);
    }
  }

  // The caller supplies the whole query, including its filter and order; the paging source is
  // given that query, this database and the Sender table name.
  @Override
  public PagingSource<Integer, SenderData.Sender> pagingSenders(
      final SupportSQLiteQuery query) {
    return new FirstLoadWatchingPagingSource<SenderData.Sender>(query, __db, "Sender") {
      @Override
      @NonNull
      protected List<SenderData.Sender> convertRows(@NonNull final Cursor cursor) {
        // getColumnIndex returns -1 for a column the caller's query did not select, and that field
        // then maps to null instead of failing, so a query selecting only some of these columns
        // still pages.
        final int _cursorIndexOfSenderFromAddress = CursorUtil.getColumnIndex(cursor, "senderFromAddress");
        final int _cursorIndexOfSenderFromInfo = CursorUtil.getColumnIndex(cursor, "senderFromInfo");
        final int _cursorIndexOfSenderImportantContactYn = CursorUtil.getColumnIndex(cursor, "senderImportantContactYn");
        final List<SenderData.Sender> _result = new ArrayList<SenderData.Sender>(cursor.getCount());
        while (cursor.moveToNext()) {
          final String _tmpSenderFromAddress;
          if (_cursorIndexOfSenderFromAddress == -1 || cursor.isNull(_cursorIndexOfSenderFromAddress)) {
            _tmpSenderFromAddress = null;
          } else {
            _tmpSenderFromAddress = cursor.getString(_cursorIndexOfSenderFromAddress);
          }
          final String _tmpSenderFromInfo;
          if (_cursorIndexOfSenderFromInfo == -1 || cursor.isNull(_cursorIndexOfSenderFromInfo)) {
            _tmpSenderFromInfo = null;
          } else {
            _tmpSenderFromInfo = cursor.getString(_cursorIndexOfSenderFromInfo);
          }
          final String _tmpSenderImportantContactYn;
          if (_cursorIndexOfSenderImportantContactYn == -1 || cursor.isNull(_cursorIndexOfSenderImportantContactYn)) {
            _tmpSenderImportantContactYn = null;
          } else {
            _tmpSenderImportantContactYn = cursor.getString(_cursorIndexOfSenderImportantContactYn);
          }
          _result.add(new SenderData.Sender(_tmpSenderFromAddress,_tmpSenderFromInfo,_tmpSenderImportantContactYn));
        }
        return _result;
      }
    };
  }

  // No type converters are needed, since every column maps to a plain string or number.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
