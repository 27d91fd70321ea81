/*
 * Stores and queries the per-mail sending queue in the SendingStatus table through Room. Callers
 * insert or replace rows with insertSendingStatuses and change a row's state with
 * updateSendingStatus. getNextSendingOperation returns the single next row to work on, and the
 * delete methods drop rows. Fixed-text statements are compiled once in the constructor and reused
 * through acquire/release, while SQL whose IN list varies in length is built on each call. Every
 * write runs in its own transaction. Every query and write method asserts that it is not inside a
 * suspending transaction, since each one blocks the calling thread.
 */
package com.navercorp.android.mail.data.local.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import local.attachment.SendTarget;

import mail.entity.SendingStatusEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SendingStatusDaoImpl implements SendingStatusDao {
    /**
     * Shared by every statement below; all transactions and cursors go through it.
     */
    private final RoomDatabase database;

    private final EntityInsertionAdapter<SendingStatusEntity> insertAdapter;

    private final SharedSQLiteStatement updateStatusStatement;

    private final SharedSQLiteStatement deleteStatement;

    private final SharedSQLiteStatement deleteAllStatement;

    public SendingStatusDaoImpl(@NonNull final RoomDatabase database) {
        this.database = database;
        // Binds the six columns at positions 1 to 6, in the same order as the INSERT column list.
        // A null boxed field is written as SQL NULL instead of being unboxed, which would throw
        // NullPointerException.
        this.insertAdapter = new EntityInsertionAdapter<SendingStatusEntity>(database) {
            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final SendingStatusEntity entity) {
                if (entity.getMailSN() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getMailSN());
                }
                if (entity.getSendingStatus() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, entity.getSendingStatus());
                }
                if (entity.getSavedTime() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, entity.getSavedTime());
                }
                if (entity.getSendingRetryCount() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, entity.getSendingRetryCount());
                }
                if (entity.getSendingPriority() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, entity.getSendingPriority());
                }
                if (entity.getSendingOperationType() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, entity.getSendingOperationType());
                }
            }

            @NonNull
            @Override
            protected String createQuery() {
                // OR REPLACE makes an insert that clashes with an existing row on a unique or
                // primary key replace that row instead of failing.
                return "INSERT OR REPLACE INTO `SendingStatus` (`mailSN`,`sendingStatus`,`savedTime`,`sendingRetryCount`,`sendingPriority`,`sendingOperationType`) VALUES (?,?,?,?,?,?)";
            }
        };
        // Placeholder 1 is the new status and placeholder 2 is the mailSN; updateSendingStatus
        // binds them in that order.
        this.updateStatusStatement = new SharedSQLiteStatement(database) {
            @NonNull
            @Override
            public String createQuery() {
                final String query = "UPDATE SendingStatus SET sendingStatus = ? WHERE mailSN = ?";
                return query;
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @NonNull
            @Override
            public String createQuery() {
                final String query = "DELETE FROM SendingStatus WHERE mailSN = ?";
                return query;
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @NonNull
            @Override
            public String createQuery() {
                final String query = "DELETE FROM SendingStatus";
                return query;
            }
        };
    }

    @NonNull
    public static List<Class<?>> getEmptyClassList() {
        return Collections.emptyList();
    }

    @Override
    public List<Integer> getSendingMailSNs() {
        final String _sql = "SELECT mailSN FROM SendingStatus";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Room's guard that this blocking read is not run inside a suspending transaction.
        this.database.assertNotSuspendingTransaction();
        // false means the cursor is not copied into memory first, and null means there is no
        // cancellation signal; the cursor must be closed, which the finally block does.
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // The capacity is presized from the row count; rows come back in no set order because
            // the query has no ORDER BY.
            final List<Integer> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Integer _item;
                // A NULL mailSN is kept as a null element rather than skipped, so the list size
                // always equals the row count.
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
            // Returns the pooled query object for reuse, after the cursor is closed.
            _statement.release();
        }
    }

    @Override
    public void insertSendingStatuses(final SendingStatusEntity... sendingStatusList) {
        this.database.assertNotSuspendingTransaction();
        // All entities go in one transaction, so if any insert throws, setTransactionSuccessful is
        // skipped and endTransaction rolls back every row of this call.
        this.database.beginTransaction();
        try {
            this.insertAdapter.insert(sendingStatusList);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public SendTarget getNextSendingOperation(final List<Integer> excludeStatusList) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT ");
        _stringBuilder.append("mailSN, sendingOperationType");
        _stringBuilder.append(" FROM SendingStatus WHERE sendingStatus NOT IN (");
        // The placeholder count follows the list size, so the SQL text changes per call and cannot
        // use a shared statement. With an empty list no placeholders are added, and SQLite treats
        // NOT IN () as true for every row. A row whose sendingStatus is NULL never passes NOT IN,
        // and a null element in the list makes the test fail for every row.
        final int _inputSize = excludeStatusList.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        // Picks the highest sendingPriority first and, among equal priorities, the smallest
        // savedTime. For rows (priority 1, time 100), (2, 300) and (2, 200), the last one is
        // chosen. SQLite sorts NULL below all values, so a NULL priority comes last.
        _stringBuilder.append(") ORDER BY sendingPriority DESC, savedTime ASC LIMIT 1");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        // Bind positions are 1-based and follow list order.
        int _argIndex = 1;
        for (Integer _item : excludeStatusList) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // LIMIT 1 leaves at most one row; when no row passes the filter, null is returned
            // instead of a SendTarget.
            if (_cursor.moveToFirst()) {
                final Integer _tmpMailSN;
                if (_cursor.isNull(0)) {
                    _tmpMailSN = null;
                } else {
                    _tmpMailSN = _cursor.getInt(0);
                }
                final Integer _tmpSendingOperationType;
                if (_cursor.isNull(1)) {
                    _tmpSendingOperationType = null;
                } else {
                    _tmpSendingOperationType = _cursor.getInt(1);
                }
                return new SendTarget(_tmpMailSN, _tmpSendingOperationType);
            } else {
                return null;
            }
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int deleteSendingStatuses(final int mailSN, final List<Integer> excludeStatusList) {
        this.database.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM SendingStatus WHERE mailSN = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND sendingStatus NOT IN (");
        final int _inputSize = excludeStatusList.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compiled fresh on each call because the placeholder count varies, unlike the shared
        // statements used by the fixed-text deletes.
        final SupportSQLiteStatement _stmt = this.database.compileStatement(_sql);
        int _argIndex = 1;
        // Position 1 is the mailSN, and the excluded statuses follow from position 2.
        _stmt.bindLong(_argIndex, mailSN);
        _argIndex = 2;
        for (Integer _item : excludeStatusList) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        this.database.beginTransaction();
        try {
            // The count of rows removed: 0 when the mailSN has no row whose status lies outside
            // the list.
            final int _result = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        this.database.assertNotSuspendingTransaction();
        // The shared statement is reused across calls; the outer finally releases it even when the
        // delete throws.
        final SupportSQLiteStatement _stmt = this.deleteAllStatement.acquire();
        try {
            this.database.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.deleteAllStatement.release(_stmt);
        }
    }

    @Override
    public void updateSendingStatus(final int mailSN, final int status) {
        this.database.assertNotSuspendingTransaction();
        // The row count from this update is discarded, so a mailSN with no row changes nothing and
        // raises no error.
        final SupportSQLiteStatement _stmt = this.updateStatusStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, status);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, mailSN);
        try {
            this.database.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.updateStatusStatement.release(_stmt);
        }
    }

    @Override
    public int deleteByMailSN(final int mailSN) {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.deleteStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, mailSN);
        try {
            this.database.beginTransaction();
            try {
                // 0 when no row has this mailSN.
                final int _result = _stmt.executeUpdateDelete();
                this.database.setTransactionSuccessful();
                return _result;
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.deleteStatement.release(_stmt);
        }
    }
}
