/*
 * Reads and writes rows of the SQLite Folder table through Room, turning each DAO call into one
 * SQL statement bound with the caller's arguments. Writes go through a cached insert adapter or
 * one of four shared update statements. Each of these is acquired, bound, run inside its own
 * transaction and then released. deleteFolders instead compiles a new statement on each call,
 * because its placeholder count changes. One-shot reads run a RoomSQLiteQuery on the calling
 * thread and map the cursor into entities or small projections. The observe methods wrap the same
 * kind of mapping in a Flow that Room re-runs whenever the Folder table changes.
 */
package com.navercorp.android.mail.data.local.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.countupdater.FolderCount;
import kotlinx.coroutines.flow.Flow;
import local.attachment.FolderBasicInfo;
import mail.entity.FolderEntity;
import typeconverters.IntEnumConverter;
import typeconverters.ModelConverter;
import com.navercorp.android.mail.data.model.FolderName;
import com.navercorp.android.mail.data.model.FolderType;
import com.navercorp.android.mail.data.model.ListType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FolderDaoImpl implements FolderDao {
  // Database that every statement and query in this class runs against; its beginTransaction and
  // endTransaction calls bracket each write.
  private final RoomDatabase __db;

  // Binds all twelve Folder columns from a FolderEntity for insertFolder; the adapter holds one
  // compiled INSERT and reuses it across calls.
  private final EntityInsertionAdapter<FolderEntity> __insertAdapterOfFolderEntity;

  // Shared statement for updateFolder. acquire hands out the cached compiled UPDATE when it is
  // free, and release must follow so later callers can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfUpdateFolder;

  // Shared statement for updateListType, acquired and released the same way as the other update
  // statements.
  private final SharedSQLiteStatement __preparedStmtOfUpdateListType;

  // Shared statement for updateCollapsed, used with the same acquire and release pairing.
  private final SharedSQLiteStatement __preparedStmtOfUpdateCollapsed;

  // Sets both counts in one statement, so updateMailCounts changes total and unread together for
  // one folder.
  private final SharedSQLiteStatement __preparedStmtOfUpdateMailCount;

  // Converts the stored folderType column into a FolderType
  private final ModelConverter __modelConverter = new ModelConverter();

  // Converts the stored listType column into a ListType
  private final IntEnumConverter __intEnumConverter = new IntEnumConverter();

  // Only builds the adapter and shared statements. SharedSQLiteStatement compiles its SQL when
  // first acquired, so constructing this class runs no SQL.
  public FolderDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfFolderEntity = new EntityInsertionAdapter<FolderEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // With INSERT OR REPLACE, a row that conflicts on a unique key is removed and the new row
        // written, so insertFolder can overwrite an existing row's twelve columns instead of
        // failing.
        return "INSERT OR REPLACE INTO `Folder` (`folderSN`,`parentFolderSN`,`hasChildFolder`,`folderType`,`folderName`,`unreadMailCount`,`totalMailCount`,`sortKey`,`idomain`,`folderDepth`,`listType`,`collapsed`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FolderEntity entity) {
        // Placeholders are numbered from 1 in the INSERT's column order. folderSN is bound
        // directly, while every other field is nullable and becomes SQL NULL when absent.
        statement.bindLong(1, entity.getFolderSN());
        if (entity.getParentFolderSN() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getParentFolderSN());
        }
        if (entity.getHasChildFolder() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getHasChildFolder());
        }
        if (entity.getFolderType() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getFolderType());
        }
        if (entity.getFolderName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getFolderName());
        }
        if (entity.getUnreadMailCount() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getUnreadMailCount());
        }
        if (entity.getTotalMailCount() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getTotalMailCount());
        }
        if (entity.getSortKey() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getSortKey());
        }
        if (entity.getIdomain() == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, entity.getIdomain());
        }
        if (entity.getFolderDepth() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getFolderDepth());
        }
        if (entity.getListType() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, entity.getListType());
        }
        if (entity.getCollapsed() == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, entity.getCollapsed());
        }
      }
    };
    this.__preparedStmtOfUpdateFolder = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Sets nine columns but leaves listType and collapsed untouched, so updateFolder keeps
        // whatever values those two columns already hold.
        final String _query = "UPDATE Folder SET parentFolderSN = ?, hasChildFolder = ?, folderType = ?, folderName = ?, unreadMailCount = ?, totalMailCount = ?, sortKey = ?, idomain = ?, folderDepth = ? WHERE folderSN = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateListType = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE Folder SET listType = ? WHERE folderSN = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCollapsed = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE Folder SET collapsed = ? WHERE folderSN = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMailCount = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE Folder SET totalMailCount = ?, unreadMailCount = ? WHERE folderSN = ?";
        return _query;
      }
    };
  }

  // Runs the insert in its own transaction. If the insert throws, setTransactionSuccessful is
  // skipped and endTransaction rolls the change back.
  @Override
  public void insertFolder(final FolderEntity folder) {
    // Room check that this blocking call is not made from a coroutine context inherited from a
    // suspending transaction; it throws instead of running the insert there.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertAdapterOfFolderEntity.insert(folder);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flow<Integer> observeUnreadMailCount(final int folderSN) {
    final String _sql = "SELECT unreadMailCount FROM Folder WHERE folderSN = ?";
    // The argument count tells Room how many binds the pooled query object must hold; here it is
    // one, for the folderSN placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, folderSN);
    // false keeps the query outside a transaction. The table-name array tells Room which
    // invalidations should re-run call() and push a new value.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"Folder"}, new Callable<Integer>() {
      @Override
      @Nullable
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // A missing folder and a NULL count both give null, so a caller cannot tell these two
          // cases apart from the emitted value alone.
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

      // The same query object is reused on every re-run of call(), so it is released only when
      // this callable is finalized, not after each query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public int countFolder(final int folderSN) {
    // COUNT(*) returns one row even when nothing matches, so an unknown folderSN gives 0. The else
    // branch covers a cursor with no rows at all.
    final String _sql = "SELECT COUNT(*) FROM Folder WHERE folderSN = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, folderSN);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // Hands the query object back to Room's shared pool, so it must not be touched after this
      // point; the cursor is closed first because it reads through that query.
      _statement.release();
    }
  }

  @Override
  public FolderCount getMailCounts(final int folderSN) {
    final String _sql = "SELECT folderSN, totalMailCount, unreadMailCount FROM Folder WHERE folderSN = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, folderSN);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final FolderCount _result;
      if (_cursor.moveToFirst()) {
        final int _tmpFolderSN;
        _tmpFolderSN = _cursor.getInt(0);
        final int _tmpTotalCount;
        _tmpTotalCount = _cursor.getInt(1);
        final int _tmpUnreadCount;
        _tmpUnreadCount = _cursor.getInt(2);
        _result = new FolderCount(_tmpFolderSN,_tmpTotalCount,_tmpUnreadCount);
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
  public int updateFolder(final int folderSN, final int parentFolderSN, final int hasChildFolder,
      final String folderType, final String folderName, final int unreadMailCount,
      final int totalMailCount, final int sortKey, final int idomain, final int folderDepth) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFolder.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, parentFolderSN);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, hasChildFolder);
    _argIndex = 3;
    // folderType and folderName are the only reference parameters, so they are the only values
    // here that can be bound as NULL; all the int parameters are bound directly.
    if (folderType == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, folderType);
    }
    _argIndex = 4;
    if (folderName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, folderName);
    }
    _argIndex = 5;
    _stmt.bindLong(_argIndex, unreadMailCount);
    _argIndex = 6;
    _stmt.bindLong(_argIndex, totalMailCount);
    _argIndex = 7;
    _stmt.bindLong(_argIndex, sortKey);
    _argIndex = 8;
    _stmt.bindLong(_argIndex, idomain);
    _argIndex = 9;
    _stmt.bindLong(_argIndex, folderDepth);
    // folderSN is the first parameter but binds last, at index 10, because it fills the WHERE
    // placeholder after the nine SET placeholders. If the SQL or these indexes are reordered
    // without the other, values land in the wrong columns.
    _argIndex = 10;
    _stmt.bindLong(_argIndex, folderSN);
    // The outer finally hands the statement back to its shared slot even when beginTransaction or
    // the update throws. Otherwise later acquire calls could not reuse the cached statement.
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
      __preparedStmtOfUpdateFolder.release(_stmt);
    }
  }

  @Override
  public void updateListType(final int folderSN, final int listType) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateListType.acquire();
    int _argIndex = 1;
    // listType binds at 1 and folderSN at 2, following the SQL's SET-then-WHERE placeholder order.
    _stmt.bindLong(_argIndex, listType);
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
      __preparedStmtOfUpdateListType.release(_stmt);
    }
  }

  @Override
  public void updateCollapsed(final int folderSN, final int collapsed) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCollapsed.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, collapsed);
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
      __preparedStmtOfUpdateCollapsed.release(_stmt);
    }
  }

  @Override
  public void updateMailCounts(final int folderSN, final int totalMailCount,
      final int unreadMailCount) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMailCount.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, totalMailCount);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, unreadMailCount);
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
      __preparedStmtOfUpdateMailCount.release(_stmt);
    }
  }

  @Override
  public Flow<List<FolderName>> observeFolderNames() {
    final String _sql = "SELECT folderSN, folderName FROM Folder ORDER BY sortKey";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"Folder"}, new Callable<List<FolderName>>() {
      @Override
      @NonNull
      public List<FolderName> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Presizing with getCount avoids regrowth. The loop then maps one FolderName per row and
          // keeps a NULL name as null.
          final List<FolderName> _result = new ArrayList<FolderName>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FolderName _item;
            final int _tmpFolderSN;
            _tmpFolderSN = _cursor.getInt(0);
            final String _tmpFolderName;
            if (_cursor.isNull(1)) {
              _tmpFolderName = null;
            } else {
              _tmpFolderName = _cursor.getString(1);
            }
            _item = new FolderName(_tmpFolderSN,_tmpFolderName);
            _result.add(_item);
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
  public FolderBasicInfo getFolderSummary(final int folderSN) {
    final String _sql = "SELECT folderSN, folderType, folderName, unreadMailCount, totalMailCount, listType, parentFolderSN, collapsed FROM Folder WHERE folderSN = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, folderSN);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final FolderBasicInfo _result;
      if (_cursor.moveToFirst()) {
        final int _tmpFolderSN;
        _tmpFolderSN = _cursor.getInt(0);
        final String _tmp;
        if (_cursor.isNull(1)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(1);
        }
        final FolderType _tmpFolderType;
        // The raw string, null included, goes to ModelConverter; what FolderType a NULL column
        // yields depends on that converter.
        _tmpFolderType = __modelConverter.fromStoredString(_tmp);
        final String _tmpFolderName;
        if (_cursor.isNull(2)) {
          _tmpFolderName = null;
        } else {
          _tmpFolderName = _cursor.getString(2);
        }
        final int _tmpUnreadMailCount;
        _tmpUnreadMailCount = _cursor.getInt(3);
        final int _tmpTotalMailCount;
        _tmpTotalMailCount = _cursor.getInt(4);
        final int _tmp_1;
        // listType is read as a plain int with no null check before IntEnumConverter maps it to a
        // ListType.
        _tmp_1 = _cursor.getInt(5);
        final ListType _tmpListType;
        _tmpListType = __intEnumConverter.fromInt(_tmp_1);
        final Integer _tmpParentFolderSN;
        // parentFolderSN and collapsed keep SQL NULL as null Integers, unlike the counts and
        // listType just above, which are read as plain ints.
        if (_cursor.isNull(6)) {
          _tmpParentFolderSN = null;
        } else {
          _tmpParentFolderSN = _cursor.getInt(6);
        }
        final Integer _tmpCollapsed;
        if (_cursor.isNull(7)) {
          _tmpCollapsed = null;
        } else {
          _tmpCollapsed = _cursor.getInt(7);
        }
        // The constructor takes the name before the counts and the total before the unread count,
        // which differs from the SELECT order. Values are therefore passed by variable and not by
        // column position.
        _result = new FolderBasicInfo(_tmpFolderSN,_tmpFolderName,_tmpTotalMailCount,_tmpUnreadMailCount,_tmpFolderType,_tmpListType,_tmpParentFolderSN,_tmpCollapsed);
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
  public List<FolderEntity> getAllFolders() {
    final String _sql = "SELECT * FROM Folder ORDER BY sortKey";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // SELECT * fixes no column order in the code, so each index is looked up by name once before
      // the loop. A missing column throws IllegalArgumentException instead of reading the wrong
      // field.
      final int _cursorIndexOfFolderSN = CursorUtil.getColumnIndexOrThrow(_cursor, "folderSN");
      final int _cursorIndexOfParentFolderSN = CursorUtil.getColumnIndexOrThrow(_cursor, "parentFolderSN");
      final int _cursorIndexOfHasChildFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "hasChildFolder");
      final int _cursorIndexOfFolderType = CursorUtil.getColumnIndexOrThrow(_cursor, "folderType");
      final int _cursorIndexOfFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "folderName");
      final int _cursorIndexOfUnreadMailCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadMailCount");
      final int _cursorIndexOfTotalMailCount = CursorUtil.getColumnIndexOrThrow(_cursor, "totalMailCount");
      final int _cursorIndexOfSortKey = CursorUtil.getColumnIndexOrThrow(_cursor, "sortKey");
      final int _cursorIndexOfIdomain = CursorUtil.getColumnIndexOrThrow(_cursor, "idomain");
      final int _cursorIndexOfFolderDepth = CursorUtil.getColumnIndexOrThrow(_cursor, "folderDepth");
      final int _cursorIndexOfListType = CursorUtil.getColumnIndexOrThrow(_cursor, "listType");
      final int _cursorIndexOfCollapsed = CursorUtil.getColumnIndexOrThrow(_cursor, "collapsed");
      final List<FolderEntity> _result = new ArrayList<FolderEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FolderEntity _item;
        final int _tmpFolderSN;
        // Only folderSN is read as a primitive. Every other column passes an isNull check, so SQL
        // NULL reaches the entity as null.
        _tmpFolderSN = _cursor.getInt(_cursorIndexOfFolderSN);
        final Integer _tmpParentFolderSN;
        if (_cursor.isNull(_cursorIndexOfParentFolderSN)) {
          _tmpParentFolderSN = null;
        } else {
          _tmpParentFolderSN = _cursor.getInt(_cursorIndexOfParentFolderSN);
        }
        final Integer _tmpHasChildFolder;
        if (_cursor.isNull(_cursorIndexOfHasChildFolder)) {
          _tmpHasChildFolder = null;
        } else {
          _tmpHasChildFolder = _cursor.getInt(_cursorIndexOfHasChildFolder);
        }
        final String _tmpFolderType;
        if (_cursor.isNull(_cursorIndexOfFolderType)) {
          _tmpFolderType = null;
        } else {
          _tmpFolderType = _cursor.getString(_cursorIndexOfFolderType);
        }
        final String _tmpFolderName;
        if (_cursor.isNull(_cursorIndexOfFolderName)) {
          _tmpFolderName = null;
        } else {
          _tmpFolderName = _cursor.getString(_cursorIndexOfFolderName);
        }
        final Integer _tmpUnreadMailCount;
        if (_cursor.isNull(_cursorIndexOfUnreadMailCount)) {
          _tmpUnreadMailCount = null;
        } else {
          _tmpUnreadMailCount = _cursor.getInt(_cursorIndexOfUnreadMailCount);
        }
        final Integer _tmpTotalMailCount;
        if (_cursor.isNull(_cursorIndexOfTotalMailCount)) {
          _tmpTotalMailCount = null;
        } else {
          _tmpTotalMailCount = _cursor.getInt(_cursorIndexOfTotalMailCount);
        }
        final Integer _tmpSortKey;
        if (_cursor.isNull(_cursorIndexOfSortKey)) {
          _tmpSortKey = null;
        } else {
          _tmpSortKey = _cursor.getInt(_cursorIndexOfSortKey);
        }
        final Integer _tmpIdomain;
        if (_cursor.isNull(_cursorIndexOfIdomain)) {
          _tmpIdomain = null;
        } else {
          _tmpIdomain = _cursor.getInt(_cursorIndexOfIdomain);
        }
        final Integer _tmpFolderDepth;
        if (_cursor.isNull(_cursorIndexOfFolderDepth)) {
          _tmpFolderDepth = null;
        } else {
          _tmpFolderDepth = _cursor.getInt(_cursorIndexOfFolderDepth);
        }
        final Integer _tmpListType;
        if (_cursor.isNull(_cursorIndexOfListType)) {
          _tmpListType = null;
        } else {
          _tmpListType = _cursor.getInt(_cursorIndexOfListType);
        }
        final Integer _tmpCollapsed;
        if (_cursor.isNull(_cursorIndexOfCollapsed)) {
          _tmpCollapsed = null;
        } else {
          _tmpCollapsed = _cursor.getInt(_cursorIndexOfCollapsed);
        }
        // Arguments follow the entity constructor's order, which here matches the INSERT column
        // order used by the insert adapter.
        _item = new FolderEntity(_tmpFolderSN,_tmpParentFolderSN,_tmpHasChildFolder,_tmpFolderType,_tmpFolderName,_tmpUnreadMailCount,_tmpTotalMailCount,_tmpSortKey,_tmpIdomain,_tmpFolderDepth,_tmpListType,_tmpCollapsed);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flow<List<FolderBasicInfo>> observeFolderSummaries(
      final List<Integer> excludeFolderSNList) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT folderSN, folderType, folderName, unreadMailCount, totalMailCount, listType, parentFolderSN, collapsed FROM Folder WHERE folderSN NOT IN (");
    final int _inputSize = excludeFolderSNList.size();
    // For a list [2, 5] the clause becomes NOT IN (?,?) with 2 and 5 bound at indexes 1 and 2. An
    // empty list adds no placeholders, and SQLite treats NOT IN () as true for every row, so
    // nothing is excluded.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY sortKey ASC");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Integer _item : excludeFolderSNList) {
      // A null entry binds SQL NULL. Under NOT IN, a NULL in the list makes the test unknown for
      // every row that matches no other entry, so the query then returns no rows.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // The bound query is captured by the callable and re-run on each Folder change; it is released
    // only in finalize, as with the other Flows here.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"Folder"}, new Callable<List<FolderBasicInfo>>() {
      @Override
      @NonNull
      public List<FolderBasicInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<FolderBasicInfo> _result = new ArrayList<FolderBasicInfo>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FolderBasicInfo _item_1;
            final int _tmpFolderSN;
            _tmpFolderSN = _cursor.getInt(0);
            final String _tmp;
            if (_cursor.isNull(1)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(1);
            }
            final FolderType _tmpFolderType;
            _tmpFolderType = __modelConverter.fromStoredString(_tmp);
            final String _tmpFolderName;
            if (_cursor.isNull(2)) {
              _tmpFolderName = null;
            } else {
              _tmpFolderName = _cursor.getString(2);
            }
            final int _tmpUnreadMailCount;
            _tmpUnreadMailCount = _cursor.getInt(3);
            final int _tmpTotalMailCount;
            _tmpTotalMailCount = _cursor.getInt(4);
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(5);
            final ListType _tmpListType;
            _tmpListType = __intEnumConverter.fromInt(_tmp_1);
            final Integer _tmpParentFolderSN;
            if (_cursor.isNull(6)) {
              _tmpParentFolderSN = null;
            } else {
              _tmpParentFolderSN = _cursor.getInt(6);
            }
            final Integer _tmpCollapsed;
            if (_cursor.isNull(7)) {
              _tmpCollapsed = null;
            } else {
              _tmpCollapsed = _cursor.getInt(7);
            }
            // Each row is mapped the same way as in getFolderSummary, with both converters applied
            // and NULL parent and collapsed kept as null.
            _item_1 = new FolderBasicInfo(_tmpFolderSN,_tmpFolderName,_tmpTotalMailCount,_tmpUnreadMailCount,_tmpFolderType,_tmpListType,_tmpParentFolderSN,_tmpCollapsed);
            _result.add(_item_1);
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
  public Flow<Integer> observeTotalMailCountExcluding(final List<Integer> excludeFolderSNList) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The exclusion clause is assembled the same way as in observeFolderSummaries, with the same
    // empty-list and null-entry behavior.
    _stringBuilder.append("SELECT SUM(totalMailCount) FROM Folder WHERE folderSN NOT IN (");
    final int _inputSize = excludeFolderSNList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Integer _item : excludeFolderSNList) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    return CoroutinesRoom.createFlow(__db, false, new String[] {"Folder"}, new Callable<Integer>() {
      @Override
      @Nullable
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // An aggregate with no GROUP BY always yields one row, so a null result comes from the
          // isNull branch when no count was summed.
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
  public Flow<Integer> observeUnreadMailCountExcluding(final List<Integer> excludeFolderSNList) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT SUM(unreadMailCount) FROM Folder WHERE folderSN NOT IN (");
    final int _inputSize = excludeFolderSNList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Integer _item : excludeFolderSNList) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    return CoroutinesRoom.createFlow(__db, false, new String[] {"Folder"}, new Callable<Integer>() {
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
  public Flow<Integer> observeFolderTotalMailCount(final int folderSN) {
    final String _sql = "SELECT totalMailCount FROM Folder WHERE folderSN = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, folderSN);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"Folder"}, new Callable<Integer>() {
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
  public List<FolderName> getFolderNames(final List<Integer> folderSNList) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT folderSN, folderName FROM Folder WHERE folderSN IN (");
    final int _inputSize = folderSNList.size();
    // An empty list builds IN (), which SQLite accepts and which matches no row, so the result is
    // an empty list. A null entry is bound as NULL and matches nothing.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Integer _item : folderSNList) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<FolderName> _result = new ArrayList<FolderName>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FolderName _item_1;
        final int _tmpFolderSN;
        _tmpFolderSN = _cursor.getInt(0);
        final String _tmpFolderName;
        if (_cursor.isNull(1)) {
          _tmpFolderName = null;
        } else {
          _tmpFolderName = _cursor.getString(1);
        }
        _item_1 = new FolderName(_tmpFolderSN,_tmpFolderName);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Loads the folders with serial numbers 7 to 10
  @Override
  public List<FolderEntity> getSpecialFolders() {
    // The serial numbers are fixed in the SQL, so nothing is bound. Results follow sortKey order
    // and hold fewer than four entries when some of these rows are absent.
    final String _sql = "SELECT * FROM Folder WHERE folderSN IN (7, 8, 9, 10)ORDER BY sortKey";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are resolved by name, as in getAllFolders, because SELECT * fixes no column order
      // here either; the row mapping that follows is the same.
      final int _cursorIndexOfFolderSN = CursorUtil.getColumnIndexOrThrow(_cursor, "folderSN");
      final int _cursorIndexOfParentFolderSN = CursorUtil.getColumnIndexOrThrow(_cursor, "parentFolderSN");
      final int _cursorIndexOfHasChildFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "hasChildFolder");
      final int _cursorIndexOfFolderType = CursorUtil.getColumnIndexOrThrow(_cursor, "folderType");
      final int _cursorIndexOfFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "folderName");
      final int _cursorIndexOfUnreadMailCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadMailCount");
      final int _cursorIndexOfTotalMailCount = CursorUtil.getColumnIndexOrThrow(_cursor, "totalMailCount");
      final int _cursorIndexOfSortKey = CursorUtil.getColumnIndexOrThrow(_cursor, "sortKey");
      final int _cursorIndexOfIdomain = CursorUtil.getColumnIndexOrThrow(_cursor, "idomain");
      final int _cursorIndexOfFolderDepth = CursorUtil.getColumnIndexOrThrow(_cursor, "folderDepth");
      final int _cursorIndexOfListType = CursorUtil.getColumnIndexOrThrow(_cursor, "listType");
      final int _cursorIndexOfCollapsed = CursorUtil.getColumnIndexOrThrow(_cursor, "collapsed");
      final List<FolderEntity> _result = new ArrayList<FolderEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FolderEntity _item;
        final int _tmpFolderSN;
        _tmpFolderSN = _cursor.getInt(_cursorIndexOfFolderSN);
        final Integer _tmpParentFolderSN;
        if (_cursor.isNull(_cursorIndexOfParentFolderSN)) {
          _tmpParentFolderSN = null;
        } else {
          _tmpParentFolderSN = _cursor.getInt(_cursorIndexOfParentFolderSN);
        }
        final Integer _tmpHasChildFolder;
        if (_cursor.isNull(_cursorIndexOfHasChildFolder)) {
          _tmpHasChildFolder = null;
        } else {
          _tmpHasChildFolder = _cursor.getInt(_cursorIndexOfHasChildFolder);
        }
        final String _tmpFolderType;
        if (_cursor.isNull(_cursorIndexOfFolderType)) {
          _tmpFolderType = null;
        } else {
          _tmpFolderType = _cursor.getString(_cursorIndexOfFolderType);
        }
        final String _tmpFolderName;
        if (_cursor.isNull(_cursorIndexOfFolderName)) {
          _tmpFolderName = null;
        } else {
          _tmpFolderName = _cursor.getString(_cursorIndexOfFolderName);
        }
        final Integer _tmpUnreadMailCount;
        if (_cursor.isNull(_cursorIndexOfUnreadMailCount)) {
          _tmpUnreadMailCount = null;
        } else {
          _tmpUnreadMailCount = _cursor.getInt(_cursorIndexOfUnreadMailCount);
        }
        final Integer _tmpTotalMailCount;
        if (_cursor.isNull(_cursorIndexOfTotalMailCount)) {
          _tmpTotalMailCount = null;
        } else {
          _tmpTotalMailCount = _cursor.getInt(_cursorIndexOfTotalMailCount);
        }
        final Integer _tmpSortKey;
        if (_cursor.isNull(_cursorIndexOfSortKey)) {
          _tmpSortKey = null;
        } else {
          _tmpSortKey = _cursor.getInt(_cursorIndexOfSortKey);
        }
        final Integer _tmpIdomain;
        if (_cursor.isNull(_cursorIndexOfIdomain)) {
          _tmpIdomain = null;
        } else {
          _tmpIdomain = _cursor.getInt(_cursorIndexOfIdomain);
        }
        final Integer _tmpFolderDepth;
        if (_cursor.isNull(_cursorIndexOfFolderDepth)) {
          _tmpFolderDepth = null;
        } else {
          _tmpFolderDepth = _cursor.getInt(_cursorIndexOfFolderDepth);
        }
        final Integer _tmpListType;
        if (_cursor.isNull(_cursorIndexOfListType)) {
          _tmpListType = null;
        } else {
          _tmpListType = _cursor.getInt(_cursorIndexOfListType);
        }
        final Integer _tmpCollapsed;
        if (_cursor.isNull(_cursorIndexOfCollapsed)) {
          _tmpCollapsed = null;
        } else {
          _tmpCollapsed = _cursor.getInt(_cursorIndexOfCollapsed);
        }
        _item = new FolderEntity(_tmpFolderSN,_tmpParentFolderSN,_tmpHasChildFolder,_tmpFolderType,_tmpFolderName,_tmpUnreadMailCount,_tmpTotalMailCount,_tmpSortKey,_tmpIdomain,_tmpFolderDepth,_tmpListType,_tmpCollapsed);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int deleteFolders(final List<Integer> folderSNList) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM Folder WHERE folderSN IN (");
    StringUtil.appendPlaceholders(_stringBuilder, folderSNList.size());
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The statement is compiled for this call and not taken from a shared slot, because its
    // placeholder count depends on the list size. It is therefore not handed back through a
    // release call like the fixed updates.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Integer _item : folderSNList) {
      // A null entry binds SQL NULL, which never equals a folderSN, so it deletes nothing and does
      // not affect the other entries.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // The delete runs in its own transaction. If it throws, endTransaction rolls back and none of
    // the listed rows are removed.
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
