/*
 * Creates, opens and upgrades the mail SQLite database at schema version 1057 through Android's
 * SQLiteOpenHelper. The constructor opens the writable database at once, so onCreate or onUpgrade
 * and then onOpen all run inside construction. onCreate builds six tables, the Mail indexes and
 * two delete triggers. onUpgrade only adds one Mail column, and any failure there drops the whole
 * schema and rebuilds it empty. Each open also attaches a fresh in-memory database holding a
 * SendingStatus table, and the static cloneDBScheme repeats the table and trigger definitions
 * without indexes.
 */
package com.nhn.pwe.android.mail.core.common.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.NonNull;

public class MailDBOpenHelper extends SQLiteOpenHelper {
    public MailDBOpenHelper(String dbName, Context context) {
        // A null CursorFactory selects the default cursor. Raising 1057 makes existing files go
        // through onUpgrade on their next open.
        super(context, dbName, null, 1057);

        // Opening here creates or upgrades the file during construction, so schema errors surface
        // to whoever builds the helper rather than to the first query.
        getWritableDatabase().enableWriteAheadLogging();
    }

    @Override
    public void onCreate(@NonNull SQLiteDatabase db) {
        createDB(db);
    }

    @Override
    public void onUpgrade(@NonNull SQLiteDatabase db, int oldVersion, int newVersion) {
        updateDB(db, oldVersion, newVersion);
    }

    @Override
    public void onOpen(@NonNull SQLiteDatabase db) {
        super.onOpen(db);
        // ':memory:' gives a new empty database each time the connection opens, so anything in
        // memdb vanishes when the connection closes.
        db.execSQL("ATTACH ':memory:' AS memdb");
        // No IF NOT EXISTS is needed because memdb is always new at this point. One status row is
        // allowed per mailSN, and new rows default to retry count 1 and operation type 1.
        db.execSQL("CREATE TABLE memdb.SendingStatus(mailSN INTEGER PRIMARY KEY, sendingStatus INTEGER, " +
                "savedTime LONG DEFAULT 0, sendingRetryCount INTEGER DEFAULT 1, " +
                "sendingPriority LONG DEFAULT 0, sendingOperationType INTEGER DEFAULT 1)");
    }

    /**
     * Keep these CREATE statements in step with cloneDBScheme; they differ only in the index loop.
     */
    private void createDB(@NonNull SQLiteDatabase db) {
        db.execSQL("CREATE TABLE Folder(folderSN INTEGER PRIMARY KEY, parentFolderSN INTEGER, hasChildFolder INTEGER, folderType TEXT, folderName TEXT, unreadMailCount INTEGER DEFAULT 0, totalMailCount INTEGER DEFAULT 0, sortKey INTEGER default 0, idomain INTEGER default 0, folderDepth INTEGER default 0, listType INTEGER default 0)");
        // threadFolderSN defaults to -1, while every other numeric Mail default here is 0.
        db.execSQL("CREATE TABLE Mail(mailSN INTEGER PRIMARY KEY,folderSN INTEGER default 0, threadId TEXT, threadFolderSN INTEGER default -1, threadUnreadCount INTEGER default 0, threadTotalCount INTEGER default 0, fromAddress TEXT, fromInfo TEXT, toList TEXT, ccList TEXT, bccList TEXT, replyTo TEXT, subject TEXT, preview TEXT, htmlbody TEXT, mimeSN TEXT, messageId TEXT, toKeywords TEXT, bodyKeywords TEXT, searchBody TEXT, searchAll TEXT, attachCount INTEGER DEFAULT 0, attachTotalSize TEXT, attachSimpleList TEXT, status LONG DEFAULT 0, priority INTEGER DEFAULT 0, securityLevel TEXT, size LONG DEFAULT 0, toMe INTEGER DEFAULT 0, receiverCount INTEGER DEFAULT 0, readCount INTEGER DEFAULT 0, totalStatus TEXT, receivedTime LONG DEFAULT 0, sentTime LONG DEFAULT 0, firstLocatedTime LONG DEFAULT 0, fullySynced INTEGER DEFAULT 0, pendingStatus INTEGER DEFAULT 0, sendingOperationType INTEGER DEFAULT 0, retry INTEGER DEFAULT 0, sendType TEXT, fromVip INTEGER DEFAULT 0, originalSN INTEGER DEFAULT 0, temporary INTEGER DEFAULT 0, searchNameCardKeyword TEXT, hideImage INTEGER DEFAULT 0, sendKey TEXT, sendLastErrorCode INTEGER DEFAULT 0)");
        // The composite key allows one row per (mailSN, contentSN) pair, so inserting the same
        // pair twice is a constraint conflict.
        db.execSQL("CREATE TABLE Attachment(mailSN INTEGER, contentSN TEXT, attachType INTEGER, contentType TEXT, contentSize LONG DEFAULT 0, decodedContentSize LONG DEFAULT 0, fileUri TEXT, fileName TEXT, storedPath TEXT, deleted INTEGER, contentOffset TEXT, mimeSN TEXT, folderSN INTEGER, subject TEXT, fromAddress TEXT, PRIMARY KEY(mailSN, contentSN))");
        db.execSQL("CREATE TABLE NDriveAttachment(mailSN INTEGER, contentSN INTEGER, attachType INTEGER, contentType TEXT, contentSize LONG, decodedContentSize LONG, fileUri TEXT, fileName TEXT, filePath TEXT, thumbUrl TEXT, useridx INTEGER, ownerid TEXT, owneridx INTEGER, owneridcnum INTEGER, shareno INTEGER, subpath TEXT, PRIMARY KEY(mailSN, contentSN))");
        db.execSQL("CREATE TABLE AttachmentThumbnail(mailSN INTEGER, contentSN TEXT, headerTypeThumbnail BLOB, bodyTypeThumbnail BLOB, PRIMARY KEY(mailSN, contentSN))");
        // Keyed by address first, then folder, so one sender can have a separate row for each
        // folder.
        db.execSQL("CREATE TABLE Sender(senderFolderSN INTEGER, senderFromAddress TEXT, senderFromInfo TEXT, senderLastReceivedTime LONG, senderImportantContactYn TEXT, senderTotalMailCount INTEGER DEFAULT 0, senderUnreadMailCount INTEGER DEFAULT 0, PRIMARY KEY(senderFromAddress, senderFolderSN))");
        // Runs after the Mail table exists, because the index statements come from
        // MailDBScheme.Mail.
        for(String indexStatement : MailDBScheme.Mail.INDEX_CREATE_STATEMENTS) {
            db.execSQL(indexStatement);
        }

        // Deleting a Mail row also deletes its Attachment and NDriveAttachment rows.
        // AttachmentThumbnail and Sender rows are not removed by any trigger.
        db.execSQL("CREATE TRIGGER trigger_Attachment_after_delete_on_mail AFTER DELETE ON Mail BEGIN  DELETE FROM Attachment WHERE mailSN = old.mailSN; END;");
        db.execSQL("CREATE TRIGGER trigger_NDriveAttachment_after_delete_on_mail AFTER DELETE ON Mail BEGIN  DELETE FROM NDriveAttachment WHERE mailSN = old.mailSN; END;");
    }

    /**
     * Removes triggers, then indexes, then tables. IF EXISTS on the triggers and tables lets this
     * run against a partly built schema; memdb is left untouched.
     */
    private void dropDB(@NonNull SQLiteDatabase db) {
        db.execSQL("DROP TRIGGER IF EXISTS trigger_Attachment_after_delete_on_mail");
        db.execSQL("DROP TRIGGER IF EXISTS trigger_NDriveAttachment_after_delete_on_mail");

        for(String indexStatement : MailDBScheme.Mail.INDEX_DROP_STATEMENTS) {
            db.execSQL(indexStatement);
        }
        db.execSQL("DROP TABLE IF EXISTS Sender");
        db.execSQL("DROP TABLE IF EXISTS AttachmentThumbnail");
        db.execSQL("DROP TABLE IF EXISTS NDriveAttachment");
        db.execSQL("DROP TABLE IF EXISTS Attachment");
        db.execSQL("DROP TABLE IF EXISTS Mail");
        db.execSQL("DROP TABLE IF EXISTS Folder");

    }
    /**
     * Static, so it can build the schema in any database without a helper instance. Each CREATE
     * lacks IF NOT EXISTS, so the target must not already contain these tables or triggers.
     */
    public static void cloneDBScheme(SQLiteDatabase db) {
        // 인덱스 없이 테이블과 트리거 스키마만 생성한다.
        db.execSQL("CREATE TABLE Folder(folderSN INTEGER PRIMARY KEY, parentFolderSN INTEGER, hasChildFolder INTEGER, folderType TEXT, folderName TEXT, unreadMailCount INTEGER DEFAULT 0, totalMailCount INTEGER DEFAULT 0, sortKey INTEGER default 0, idomain INTEGER default 0, folderDepth INTEGER default 0, listType INTEGER default 0)");
        db.execSQL("CREATE TABLE Mail(mailSN INTEGER PRIMARY KEY,folderSN INTEGER default 0, threadId TEXT, threadFolderSN INTEGER default -1, threadUnreadCount INTEGER default 0, threadTotalCount INTEGER default 0, fromAddress TEXT, fromInfo TEXT, toList TEXT, ccList TEXT, bccList TEXT, replyTo TEXT, subject TEXT, preview TEXT, htmlbody TEXT, mimeSN TEXT, messageId TEXT, toKeywords TEXT, bodyKeywords TEXT, searchBody TEXT, searchAll TEXT, attachCount INTEGER DEFAULT 0, attachTotalSize TEXT, attachSimpleList TEXT, status LONG DEFAULT 0, priority INTEGER DEFAULT 0, securityLevel TEXT, size LONG DEFAULT 0, toMe INTEGER DEFAULT 0, receiverCount INTEGER DEFAULT 0, readCount INTEGER DEFAULT 0, totalStatus TEXT, receivedTime LONG DEFAULT 0, sentTime LONG DEFAULT 0, firstLocatedTime LONG DEFAULT 0, fullySynced INTEGER DEFAULT 0, pendingStatus INTEGER DEFAULT 0, sendingOperationType INTEGER DEFAULT 0, retry INTEGER DEFAULT 0, sendType TEXT, fromVip INTEGER DEFAULT 0, originalSN INTEGER DEFAULT 0, temporary INTEGER DEFAULT 0, searchNameCardKeyword TEXT, hideImage INTEGER DEFAULT 0, sendKey TEXT, sendLastErrorCode INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE Attachment(mailSN INTEGER, contentSN TEXT, attachType INTEGER, contentType TEXT, contentSize LONG DEFAULT 0, decodedContentSize LONG DEFAULT 0, fileUri TEXT, fileName TEXT, storedPath TEXT, deleted INTEGER, contentOffset TEXT, mimeSN TEXT, folderSN INTEGER, subject TEXT, fromAddress TEXT, PRIMARY KEY(mailSN, contentSN))");
        db.execSQL("CREATE TABLE NDriveAttachment(mailSN INTEGER, contentSN INTEGER, attachType INTEGER, contentType TEXT, contentSize LONG, decodedContentSize LONG, fileUri TEXT, fileName TEXT, filePath TEXT, thumbUrl TEXT, useridx INTEGER, ownerid TEXT, owneridx INTEGER, owneridcnum INTEGER, shareno INTEGER, subpath TEXT, PRIMARY KEY(mailSN, contentSN))");
        db.execSQL("CREATE TABLE AttachmentThumbnail(mailSN INTEGER, contentSN TEXT, headerTypeThumbnail BLOB, bodyTypeThumbnail BLOB, PRIMARY KEY(mailSN, contentSN))");
        db.execSQL("CREATE TABLE Sender(senderFolderSN INTEGER, senderFromAddress TEXT, senderFromInfo TEXT, senderLastReceivedTime LONG, senderImportantContactYn TEXT, senderTotalMailCount INTEGER DEFAULT 0, senderUnreadMailCount INTEGER DEFAULT 0, PRIMARY KEY(senderFromAddress, senderFolderSN))");

        db.execSQL("CREATE TRIGGER trigger_Attachment_after_delete_on_mail AFTER DELETE ON Mail BEGIN  DELETE FROM Attachment WHERE mailSN = old.mailSN; END;");
        db.execSQL("CREATE TRIGGER trigger_NDriveAttachment_after_delete_on_mail AFTER DELETE ON Mail BEGIN  DELETE FROM NDriveAttachment WHERE mailSN = old.mailSN; END;");
    }

    /**
     * oldVersion and newVersion are not read, so every upgrade takes this same path whatever
     * version the file had.
     */
    private void updateDB(@NonNull SQLiteDatabase db, int oldVersion, int newVersion) {
        new ConnectedMailDatabase(db);
        try {
            // If sendLastErrorCode already exists this does nothing. Otherwise it is added, and
            // existing rows read NULL for it, since no default is given.
            addColumns(db, "Mail", "sendLastErrorCode", "INTEGER");
        } catch (Exception e) {
            // Reached on any failure, for example a file with no Mail table; the rebuild deletes
            // every stored folder, mail and attachment row.
            dropDB(db);
            createDB(db);
        }

    }

    /**
     * 테이블에 해당 컬럼이 존재하지 않을 경우에만 추가 하도록 한다.
     */
    private void addColumns(@NonNull SQLiteDatabase db, @NonNull String tableName, @NonNull String newColName, @NonNull String newColType) {
        Cursor c = null;
        // Errors from the probe or the ALTER are passed on to updateDB, which then rebuilds the
        // schema. Table and column names are concatenated into
        // the SQL, so they must be plain identifiers.
        try {
            // LIMIT 0 returns no rows but still carries the table's column names, which is all the
            // probe needs.
            String sql = "SELECT * FROM " + tableName + " LIMIT 0";
            c = db.rawQuery(sql, null);

            // getColumnIndex returns -1 for an absent column, and a null cursor is treated the
            // same, so the ALTER runs in both cases.
            if(c == null || c.getColumnIndex(newColName) == -1) {
                sql = "ALTER TABLE " + tableName + " ADD COLUMN " + newColName + " " + newColType;
                db.execSQL(sql);
            }
        } catch(Exception e) {
            throw new RuntimeException(e);
        } finally {
            if(c != null) {
                // Closed in finally so the probe cursor is released even when the ALTER throws.
                c.close();
            }
        }
    }
}
