/*
 * Connects the mail app's SQLite store to Room's runtime. The store has six tables: Mail, Folder,
 * Sender, Attachment, NDriveAttachment and SendingStatus. Room calls createOpenHelper on first
 * use, and the returned helper creates the tables in a new file or migrates an older one, then
 * checks the result in onValidateSchema before onOpen passes the live connection to the tracker
 * from createInvalidationTracker. Each DAO getter builds its implementation once per database
 * instance and passes this object, so all DAOs share one open helper and one transaction state.
 * clearAllTables wipes all six tables in one transaction.
 */
package com.navercorp.android.mail.data.local.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.navercorp.android.mail.data.local.database.dao.AttachmentDao;
import com.navercorp.android.mail.data.local.database.dao.AttachmentDaoImpl;
import com.navercorp.android.mail.data.local.database.dao.FolderDao;
import com.navercorp.android.mail.data.local.database.dao.FolderDaoImpl;
import com.navercorp.android.mail.data.local.database.dao.MailDao;
import com.navercorp.android.mail.data.local.database.dao.MailDaoImpl;
import com.navercorp.android.mail.data.local.database.dao.NDriveAttachmentDao;
import com.navercorp.android.mail.data.local.database.dao.NDriveAttachmentDao2;
import com.navercorp.android.mail.data.local.database.dao.SenderDao;
import com.navercorp.android.mail.data.local.database.dao.SenderDaoImpl;
import com.navercorp.android.mail.data.local.database.dao.SendingStatusDao;
import com.navercorp.android.mail.data.local.database.dao.SendingStatusDaoImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MailDatabase_Impl extends MailDatabase {
  // Starts null and is set once by its getter. It is volatile so the unlocked first check in that
  // getter sees a DAO that another thread fully built under the lock.
  private volatile MailDao rMailDao;

  // Only getFolderDao reads and writes this field, following the same lazy, lock-guarded pattern
  // as the other DAO fields.
  private volatile FolderDao _folderDao;

  private volatile SenderDao rSenderDao;

  private volatile AttachmentDao rAttachmentDao;

  // Typed as the NDriveAttachmentDao interface, but getNdriveAttachmentDao fills it with an
  // NDriveAttachmentDao2 instance.
  private volatile NDriveAttachmentDao rNDriveAttachmentDao;

  // Only getSendingStatusDao reads and writes this field.
  private volatile SendingStatusDao _sendingStatusDao;

  // Double-checked locking: most calls return the cached DAO without locking, and only the first
  // calls race to build it. Every caller gets the same instance for the life of this database
  // object.
  @Override
  public AttachmentDao getAttachmentDao() {
    // Fast path with no lock. It is correct only because the field is volatile.
    if (rAttachmentDao != null) {
      return rAttachmentDao;
    } else {
      // All six getters lock on this same object. A first call to one getter can briefly block a
      // first call to another, but not calls that already take the fast path.
      synchronized(this) {
        // Checked again under the lock because another thread may have built the DAO between the
        // unlocked check and getting the lock. Without this check, two instances could be created
        // and one caller would keep a different DAO.
        if(rAttachmentDao == null) {
          rAttachmentDao = new AttachmentDaoImpl(this);
        }
        return rAttachmentDao;
      }
    }
  }

  // Empties every table in a single transaction, then checkpoints the write-ahead log and, when no
  // outer transaction is open, runs VACUUM to shrink the file. If any delete throws, the whole
  // clear is rolled back and the exception still reaches the caller after the cleanup steps run.
  @Override
  public void clearAllTables() {
    // Fails fast on the main thread, because six deletes plus a VACUUM can block for a long time.
    super.assertNotMainThread();
    // Asking for the writable database also opens it first if needed, which can trigger table
    // creation, migration and validation before any delete runs.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Goes through RoomDatabase rather than straight to _db so the invalidation tracker is
      // synced first. Observers of these tables are then refreshed once the outermost transaction
      // ends.
      super.beginTransaction();
      // No foreign keys are declared on any table, so the order of these deletes does not matter.
      _db.execSQL("DELETE FROM `Mail`");
      _db.execSQL("DELETE FROM `Folder`");
      _db.execSQL("DELETE FROM `Sender`");
      _db.execSQL("DELETE FROM `Attachment`");
      _db.execSQL("DELETE FROM `NDriveAttachment`");
      _db.execSQL("DELETE FROM `SendingStatus`");
      // Skipped when a delete throws, so endTransaction rolls back all six deletes together rather
      // than leaving some tables empty.
      super.setTransactionSuccessful();
    } finally {
      // In finally so the transaction always closes, on success or failure.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If a caller wrapped this method in its own
      // transaction, endTransaction above closed only the inner level, so VACUUM is skipped and
      // the freed pages stay in the file.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Builds the tracker that tells observers when rows in the listed tables change.
  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no FTS shadow tables and no views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These names must match the real table names exactly. A table added to the schema but left
    // out here would change without notifying any observer.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Mail","Folder","Sender","Attachment","NDriveAttachment","SendingStatus");
  }

  // Wraps the schema steps below in a RoomOpenHelper and lets the configured factory build the
  // real SQLite helper around it.
  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // 20000 is the schema version written to the file. When a file holds a lower version,
    // RoomOpenHelper runs the configured migrations, or a destructive reset if allowed, and then
    // validates.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(20000) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // mailSN is the only column of an INTEGER primary key, so SQLite treats it as the rowid.
        // The DEFAULT texts must match the default strings in onValidateSchema exactly, for
        // example -1 for threadFolderSN. Any column change here needs the same change in
        // onValidateSchema and a migration for existing files.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Mail` (`mailSN` INTEGER, `folderSN` INTEGER DEFAULT 0, `subject` TEXT, `preview` TEXT, `messageId` TEXT, `toKeywords` TEXT, `bodyKeywords` TEXT, `searchBody` TEXT, `searchAll` TEXT, `attachCount` INTEGER DEFAULT 0, `attachTotalSize` TEXT, `attachSimpleList` TEXT, `status` INTEGER DEFAULT 0, `priority` INTEGER DEFAULT 0, `securityLevel` TEXT, `size` INTEGER DEFAULT 0, `toMe` INTEGER DEFAULT 0, `receivedTime` INTEGER DEFAULT 0, `sentTime` INTEGER DEFAULT 0, `firstLocatedTime` INTEGER DEFAULT 0, `sendingOperationType` INTEGER DEFAULT 0, `fromVip` INTEGER DEFAULT 0, `fromInfo` TEXT, `originalSN` INTEGER DEFAULT 0, `searchNameCardKeyword` TEXT, `hideImage` INTEGER DEFAULT 0, `sendKey` TEXT, `sendLastErrorCode` INTEGER DEFAULT 0, `spamType` TEXT, `threadFolderSN` INTEGER DEFAULT -1, `threadUnreadCount` INTEGER DEFAULT 0, `threadTotalCount` INTEGER DEFAULT 0, `threadId` TEXT, `htmlbody` TEXT, `mimeSN` TEXT, `fromAddress` TEXT, `replyTo` TEXT, `toList` TEXT, `ccList` TEXT, `bccList` TEXT, `receiverCount` INTEGER DEFAULT 0, `readCount` INTEGER DEFAULT 0, `totalStatus` TEXT, `fullySynced` INTEGER DEFAULT 0, `pendingStatus` INTEGER DEFAULT 0, `retry` INTEGER DEFAULT 0, `sendType` TEXT, `temporary` INTEGER DEFAULT 0, PRIMARY KEY(`mailSN`))");
        // Index names and columns are compared as written during validation, so renaming an index
        // or changing its column here without the matching change in onValidateSchema makes every
        // open fail.
        db.execSQL("CREATE INDEX IF NOT EXISTS `IDX_FROM_ADDRESS` ON `Mail` (`fromAddress`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `IDX_MAIL_SENT_TIME` ON `Mail` (`receivedTime`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `IDX_MAIL_RECEIVED_TIME` ON `Mail` (`sentTime`)");
        // One row per folderSN, which is NOT NULL. The counts and display columns default to 0
        // when an insert omits them.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Folder` (`folderSN` INTEGER NOT NULL, `parentFolderSN` INTEGER, `hasChildFolder` INTEGER, `folderType` TEXT, `folderName` TEXT, `unreadMailCount` INTEGER DEFAULT 0, `totalMailCount` INTEGER DEFAULT 0, `sortKey` INTEGER DEFAULT 0, `idomain` INTEGER DEFAULT 0, `folderDepth` INTEGER DEFAULT 0, `listType` INTEGER DEFAULT 0, `collapsed` INTEGER DEFAULT 0, PRIMARY KEY(`folderSN`))");
        // The key is the pair of folder and sender address, so the same address can have one row
        // in each folder. Both key columns are NOT NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Sender` (`senderFolderSN` INTEGER NOT NULL, `senderFromAddress` TEXT NOT NULL, `senderFromInfo` TEXT, `senderLastReceivedTime` INTEGER, `senderLastUpdatedTime` INTEGER, `senderImportantContactYn` TEXT, `senderTotalMailCount` INTEGER DEFAULT 0, `senderUnreadMailCount` INTEGER DEFAULT 0, PRIMARY KEY(`senderFolderSN`, `senderFromAddress`))");
        // Keyed by mailSN plus a TEXT contentSN. No foreign key ties these rows to Mail, so
        // deleting a mail does not delete its attachment rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Attachment` (`mailSN` INTEGER NOT NULL, `contentSN` TEXT NOT NULL, `attachType` INTEGER, `contentType` TEXT, `contentSize` INTEGER DEFAULT 0, `decodedContentSize` INTEGER DEFAULT 0, `fileUri` TEXT, `fileName` TEXT, `storedPath` TEXT, `deleted` INTEGER, `contentOffset` TEXT, `mimeSN` TEXT, `folderSN` INTEGER, `subject` TEXT, `fromAddress` TEXT, `bigFileExpireUnixTime` INTEGER, `bigFileFid` TEXT, PRIMARY KEY(`mailSN`, `contentSN`))");
        // Same key shape as Attachment, but contentSN is INTEGER and the size columns have no
        // defaults, so omitted sizes are stored as NULL here rather than 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS `NDriveAttachment` (`mailSN` INTEGER NOT NULL, `contentSN` INTEGER NOT NULL, `attachType` INTEGER, `contentType` TEXT, `contentSize` INTEGER, `decodedContentSize` INTEGER, `fileUri` TEXT, `fileName` TEXT, `filePath` TEXT, `thumbUrl` TEXT, `useridx` INTEGER, `ownerid` TEXT, `owneridx` INTEGER, `owneridcnum` INTEGER, `shareno` INTEGER, `subpath` TEXT, `bigFileExpireUnixTime` INTEGER, `bigFileFid` TEXT, PRIMARY KEY(`mailSN`, `contentSN`))");
        // sendingRetryCount and sendingOperationType default to 1. An insert that omits them gets
        // 1, while Mail's sendingOperationType defaults to 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS `SendingStatus` (`mailSN` INTEGER, `sendingStatus` INTEGER, `savedTime` INTEGER DEFAULT 0, `sendingRetryCount` INTEGER DEFAULT 1, `sendingPriority` INTEGER DEFAULT 0, `sendingOperationType` INTEGER DEFAULT 1, PRIMARY KEY(`mailSN`))");
        // Bookkeeping table that holds the identity hash. It is not dropped by dropAllTables.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Writes a single fixed row, id 42. INSERT OR REPLACE lets this run again after a
        // destructive reset, when the row still exists, without failing. The same string is passed
        // to RoomOpenHelper below, and on open RoomOpenHelper compares it with the stored one.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c77c40e262b6f2197b4a7b9636913c41')");
      }

      // Used on a destructive migration. It drops the six data tables so createAllTables can
      // rebuild them empty, and it leaves room_master_table in place.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `Mail`");
        db.execSQL("DROP TABLE IF EXISTS `Folder`");
        db.execSQL("DROP TABLE IF EXISTS `Sender`");
        db.execSQL("DROP TABLE IF EXISTS `Attachment`");
        db.execSQL("DROP TABLE IF EXISTS `NDriveAttachment`");
        db.execSQL("DROP TABLE IF EXISTS `SendingStatus`");
        // Skipped when no callback list is set. Otherwise each registered callback is told, in
        // registration order, that the data was wiped.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      // Runs only for a newly created file, after createAllTables, so callbacks can seed rows into
      // tables that already exist.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // Set before the tracker and callbacks run so that any query they issue uses this
        // connection.
        mDatabase = db;
        // Sets up the tracker's bookkeeping on this connection. Observers get no change
        // notifications until this runs.
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Removes FTS sync triggers before migrations alter tables. With no FTS tables in this
        // schema, there is nothing for it to match.
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Nothing needs to run after a migration.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // Column arguments are name, type affinity, NOT NULL flag, primary key position (0 means
        // not in the key, otherwise 1-based), and the default as SQL text or null.
        final HashMap<String, TableInfo.Column> _columnsMail = new HashMap<String, TableInfo.Column>(48);
        // NOT NULL is false because the CREATE statement does not declare it. Adding NOT NULL
        // there without changing this line would fail validation.
        _columnsMail.put("mailSN", new TableInfo.Column("mailSN", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMail.put("folderSN", new TableInfo.Column("folderSN", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsMail.put("subject", new TableInfo.Column("subject", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMail.put("preview", new TableInfo.Column("preview", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMail.put("messageId", new TableInfo.Column("messageId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMail.put("toKeywords", new TableInfo.Column("toKeywords", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMail.put("bodyKeywords", new TableInfo.Column("bodyKeywords", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMail.put("searchBody", new TableInfo.Column("searchBody", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMail.put("searchAll", new TableInfo.Column("searchAll", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMail.put("attachCount", new TableInfo.Column("attachCount", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsMail.put("attachTotalSize", new TableInfo.Column("attachTotalSize", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMail.put("attachSimpleList", new TableInfo.Column("attachSimpleList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMail.put("status", new TableInfo.Column("status", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsMail.put("priority", new TableInfo.Column("priority", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsMail.put("securityLevel", new TableInfo.Column("securityLevel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMail.put("size", new TableInfo.Column("size", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsMail.put("toMe", new TableInfo.Column("toMe", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsMail.put("receivedTime", new TableInfo.Column("receivedTime", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsMail.put("sentTime", new TableInfo.Column("sentTime", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsMail.put("firstLocatedTime", new TableInfo.Column("firstLocatedTime", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsMail.put("sendingOperationType", new TableInfo.Column("sendingOperationType", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsMail.put("fromVip", new TableInfo.Column("fromVip", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsMail.put("fromInfo", new TableInfo.Column("fromInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMail.put("originalSN", new TableInfo.Column("originalSN", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsMail.put("searchNameCardKeyword", new TableInfo.Column("searchNameCardKeyword", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMail.put("hideImage", new TableInfo.Column("hideImage", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsMail.put("sendKey", new TableInfo.Column("sendKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMail.put("sendLastErrorCode", new TableInfo.Column("sendLastErrorCode", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsMail.put("spamType", new TableInfo.Column("spamType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Defaults are compared as text, so "-1" must match the DEFAULT -1 in createAllTables.
        _columnsMail.put("threadFolderSN", new TableInfo.Column("threadFolderSN", "INTEGER", false, 0, "-1", TableInfo.CREATED_FROM_ENTITY));
        _columnsMail.put("threadUnreadCount", new TableInfo.Column("threadUnreadCount", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsMail.put("threadTotalCount", new TableInfo.Column("threadTotalCount", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsMail.put("threadId", new TableInfo.Column("threadId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMail.put("htmlbody", new TableInfo.Column("htmlbody", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMail.put("mimeSN", new TableInfo.Column("mimeSN", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMail.put("fromAddress", new TableInfo.Column("fromAddress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMail.put("replyTo", new TableInfo.Column("replyTo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMail.put("toList", new TableInfo.Column("toList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMail.put("ccList", new TableInfo.Column("ccList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMail.put("bccList", new TableInfo.Column("bccList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMail.put("receiverCount", new TableInfo.Column("receiverCount", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsMail.put("readCount", new TableInfo.Column("readCount", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsMail.put("totalStatus", new TableInfo.Column("totalStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMail.put("fullySynced", new TableInfo.Column("fullySynced", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsMail.put("pendingStatus", new TableInfo.Column("pendingStatus", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsMail.put("retry", new TableInfo.Column("retry", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsMail.put("sendType", new TableInfo.Column("sendType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMail.put("temporary", new TableInfo.Column("temporary", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        // Empty set: the Mail table declares no foreign keys.
        final HashSet<TableInfo.ForeignKey> _foreignKeysMail = new HashSet<TableInfo.ForeignKey>(0);
        // Index arguments are name, unique flag, columns and sort orders. Orders are ASC because
        // the CREATE INDEX statements give none, which SQLite reports as ascending.
        final HashSet<TableInfo.Index> _indicesMail = new HashSet<TableInfo.Index>(3);
        _indicesMail.add(new TableInfo.Index("IDX_FROM_ADDRESS", false, Arrays.asList("fromAddress"), Arrays.asList("ASC")));
        _indicesMail.add(new TableInfo.Index("IDX_MAIL_SENT_TIME", false, Arrays.asList("receivedTime"), Arrays.asList("ASC")));
        _indicesMail.add(new TableInfo.Index("IDX_MAIL_RECEIVED_TIME", false, Arrays.asList("sentTime"), Arrays.asList("ASC")));
        final TableInfo _infoMail = new TableInfo("Mail", _columnsMail, _foreignKeysMail, _indicesMail);
        // Reads the live table's columns, keys and indices from the open file. A missing table
        // reads as empty and never matches.
        final TableInfo _existingMail = TableInfo.read(db, "Mail");
        // On mismatch the message names the entity class and prints both shapes. RoomOpenHelper
        // then throws with this text and the database does not open.
        if (! _infoMail.equals(_existingMail)) {
          return new RoomOpenHelper.ValidationResult(false, "Mail(com.navercorp.android.mail.data.local.database.entity.MailEntity).\n"
                  + " Expected:\n" + _infoMail + "\n"
                  + " Found:\n" + _existingMail);
        }
        final HashMap<String, TableInfo.Column> _columnsFolder = new HashMap<String, TableInfo.Column>(12);
        // folderSN is NOT NULL and is the first and only key column, matching the Folder CREATE
        // statement.
        _columnsFolder.put("folderSN", new TableInfo.Column("folderSN", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolder.put("parentFolderSN", new TableInfo.Column("parentFolderSN", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolder.put("hasChildFolder", new TableInfo.Column("hasChildFolder", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolder.put("folderType", new TableInfo.Column("folderType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolder.put("folderName", new TableInfo.Column("folderName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFolder.put("unreadMailCount", new TableInfo.Column("unreadMailCount", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsFolder.put("totalMailCount", new TableInfo.Column("totalMailCount", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsFolder.put("sortKey", new TableInfo.Column("sortKey", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsFolder.put("idomain", new TableInfo.Column("idomain", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsFolder.put("folderDepth", new TableInfo.Column("folderDepth", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsFolder.put("listType", new TableInfo.Column("listType", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsFolder.put("collapsed", new TableInfo.Column("collapsed", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFolder = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFolder = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFolder = new TableInfo("Folder", _columnsFolder, _foreignKeysFolder, _indicesFolder);
        final TableInfo _existingFolder = TableInfo.read(db, "Folder");
        if (! _infoFolder.equals(_existingFolder)) {
          return new RoomOpenHelper.ValidationResult(false, "Folder(com.navercorp.android.mail.data.local.database.entity.FolderEntity).\n"
                  + " Expected:\n" + _infoFolder + "\n"
                  + " Found:\n" + _existingFolder);
        }
        final HashMap<String, TableInfo.Column> _columnsSender = new HashMap<String, TableInfo.Column>(8);
        // Key positions 1 and 2 follow the PRIMARY KEY(senderFolderSN, senderFromAddress) order.
        // Swapping them in either place fails validation.
        _columnsSender.put("senderFolderSN", new TableInfo.Column("senderFolderSN", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSender.put("senderFromAddress", new TableInfo.Column("senderFromAddress", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSender.put("senderFromInfo", new TableInfo.Column("senderFromInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSender.put("senderLastReceivedTime", new TableInfo.Column("senderLastReceivedTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSender.put("senderLastUpdatedTime", new TableInfo.Column("senderLastUpdatedTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSender.put("senderImportantContactYn", new TableInfo.Column("senderImportantContactYn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSender.put("senderTotalMailCount", new TableInfo.Column("senderTotalMailCount", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsSender.put("senderUnreadMailCount", new TableInfo.Column("senderUnreadMailCount", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSender = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSender = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSender = new TableInfo("Sender", _columnsSender, _foreignKeysSender, _indicesSender);
        final TableInfo _existingSender = TableInfo.read(db, "Sender");
        if (! _infoSender.equals(_existingSender)) {
          return new RoomOpenHelper.ValidationResult(false, "Sender(com.navercorp.android.mail.data.local.database.entity.SenderEntity).\n"
                  + " Expected:\n" + _infoSender + "\n"
                  + " Found:\n" + _existingSender);
        }
        final HashMap<String, TableInfo.Column> _columnsAttachment = new HashMap<String, TableInfo.Column>(17);
        // mailSN and contentSN are key positions 1 and 2, both NOT NULL. contentSN is TEXT here.
        _columnsAttachment.put("mailSN", new TableInfo.Column("mailSN", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttachment.put("contentSN", new TableInfo.Column("contentSN", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttachment.put("attachType", new TableInfo.Column("attachType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttachment.put("contentType", new TableInfo.Column("contentType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttachment.put("contentSize", new TableInfo.Column("contentSize", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsAttachment.put("decodedContentSize", new TableInfo.Column("decodedContentSize", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsAttachment.put("fileUri", new TableInfo.Column("fileUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttachment.put("fileName", new TableInfo.Column("fileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttachment.put("storedPath", new TableInfo.Column("storedPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttachment.put("deleted", new TableInfo.Column("deleted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttachment.put("contentOffset", new TableInfo.Column("contentOffset", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttachment.put("mimeSN", new TableInfo.Column("mimeSN", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttachment.put("folderSN", new TableInfo.Column("folderSN", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttachment.put("subject", new TableInfo.Column("subject", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttachment.put("fromAddress", new TableInfo.Column("fromAddress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttachment.put("bigFileExpireUnixTime", new TableInfo.Column("bigFileExpireUnixTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttachment.put("bigFileFid", new TableInfo.Column("bigFileFid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAttachment = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAttachment = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAttachment = new TableInfo("Attachment", _columnsAttachment, _foreignKeysAttachment, _indicesAttachment);
        final TableInfo _existingAttachment = TableInfo.read(db, "Attachment");
        if (! _infoAttachment.equals(_existingAttachment)) {
          return new RoomOpenHelper.ValidationResult(false, "Attachment(com.navercorp.android.mail.data.local.database.entity.AttachmentEntity).\n"
                  + " Expected:\n" + _infoAttachment + "\n"
                  + " Found:\n" + _existingAttachment);
        }
        final HashMap<String, TableInfo.Column> _columnsNDriveAttachment = new HashMap<String, TableInfo.Column>(18);
        // contentSN is INTEGER here, unlike in Attachment. The two attachment tables do not share
        // key types.
        _columnsNDriveAttachment.put("mailSN", new TableInfo.Column("mailSN", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNDriveAttachment.put("contentSN", new TableInfo.Column("contentSN", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNDriveAttachment.put("attachType", new TableInfo.Column("attachType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNDriveAttachment.put("contentType", new TableInfo.Column("contentType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNDriveAttachment.put("contentSize", new TableInfo.Column("contentSize", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNDriveAttachment.put("decodedContentSize", new TableInfo.Column("decodedContentSize", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNDriveAttachment.put("fileUri", new TableInfo.Column("fileUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNDriveAttachment.put("fileName", new TableInfo.Column("fileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNDriveAttachment.put("filePath", new TableInfo.Column("filePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNDriveAttachment.put("thumbUrl", new TableInfo.Column("thumbUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNDriveAttachment.put("useridx", new TableInfo.Column("useridx", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNDriveAttachment.put("ownerid", new TableInfo.Column("ownerid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNDriveAttachment.put("owneridx", new TableInfo.Column("owneridx", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNDriveAttachment.put("owneridcnum", new TableInfo.Column("owneridcnum", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNDriveAttachment.put("shareno", new TableInfo.Column("shareno", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNDriveAttachment.put("subpath", new TableInfo.Column("subpath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNDriveAttachment.put("bigFileExpireUnixTime", new TableInfo.Column("bigFileExpireUnixTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNDriveAttachment.put("bigFileFid", new TableInfo.Column("bigFileFid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNDriveAttachment = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNDriveAttachment = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNDriveAttachment = new TableInfo("NDriveAttachment", _columnsNDriveAttachment, _foreignKeysNDriveAttachment, _indicesNDriveAttachment);
        final TableInfo _existingNDriveAttachment = TableInfo.read(db, "NDriveAttachment");
        if (! _infoNDriveAttachment.equals(_existingNDriveAttachment)) {
          return new RoomOpenHelper.ValidationResult(false, "NDriveAttachment(com.navercorp.android.mail.data.local.database.entity.NDriveAttachmentEntity).\n"
                  + " Expected:\n" + _infoNDriveAttachment + "\n"
                  + " Found:\n" + _existingNDriveAttachment);
        }
        final HashMap<String, TableInfo.Column> _columnsSendingStatus = new HashMap<String, TableInfo.Column>(6);
        // mailSN is nullable yet is the single key column, as in Mail.
        _columnsSendingStatus.put("mailSN", new TableInfo.Column("mailSN", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSendingStatus.put("sendingStatus", new TableInfo.Column("sendingStatus", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSendingStatus.put("savedTime", new TableInfo.Column("savedTime", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        // Default "1" must stay in step with the SendingStatus CREATE statement.
        _columnsSendingStatus.put("sendingRetryCount", new TableInfo.Column("sendingRetryCount", "INTEGER", false, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsSendingStatus.put("sendingPriority", new TableInfo.Column("sendingPriority", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsSendingStatus.put("sendingOperationType", new TableInfo.Column("sendingOperationType", "INTEGER", false, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSendingStatus = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSendingStatus = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSendingStatus = new TableInfo("SendingStatus", _columnsSendingStatus, _foreignKeysSendingStatus, _indicesSendingStatus);
        final TableInfo _existingSendingStatus = TableInfo.read(db, "SendingStatus");
        if (! _infoSendingStatus.equals(_existingSendingStatus)) {
          return new RoomOpenHelper.ValidationResult(false, "SendingStatus(com.navercorp.android.mail.data.local.database.entity.SendingStatusEntity).\n"
                  + " Expected:\n" + _infoSendingStatus + "\n"
                  + " Found:\n" + _existingSendingStatus);
        }
        // All six tables matched, so opening continues to onOpen.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "c77c40e262b6f2197b4a7b9636913c41", "ca69e48732ec9e0cecc946f001320478");
    // Uses the context and name from the Room configuration and installs the RoomOpenHelper
    // callback, so every create, upgrade and open goes through the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The factory comes from the configuration, so the underlying SQLite implementation is chosen
    // by whoever built the database.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Lazily builds one FolderImpl-backed DAO, using the same locking pattern as getAttachmentDao.
  @Override
  public FolderDao getFolderDao() {
    if (_folderDao != null) {
      return _folderDao;
    } else {
      synchronized(this) {
        if(_folderDao == null) {
          _folderDao = new FolderDaoImpl(this);
        }
        return _folderDao;
      }
    }
  }

  // Lazily builds one MailDaoImpl per database, using the same double-checked locking as the other
  // getters.
  @Override
  public MailDao getMailDao() {
    if (rMailDao != null) {
      return rMailDao;
    } else {
      synchronized(this) {
        if(rMailDao == null) {
          rMailDao = new MailDaoImpl(this);
        }
        return rMailDao;
      }
    }
  }

  // Returns an NDriveAttachmentDao2 instance through the NDriveAttachmentDao interface, built once
  // under the shared lock.
  @Override
  public NDriveAttachmentDao getNdriveAttachmentDao() {
    if (rNDriveAttachmentDao != null) {
      return rNDriveAttachmentDao;
    } else {
      synchronized(this) {
        if(rNDriveAttachmentDao == null) {
          rNDriveAttachmentDao = new NDriveAttachmentDao2(this);
        }
        return rNDriveAttachmentDao;
      }
    }
  }

  // Lazily builds one SenderDaoImpl per database, using the same double-checked locking.
  @Override
  public SenderDao getSenderDao() {
    if (rSenderDao != null) {
      return rSenderDao;
    } else {
      synchronized(this) {
        if(rSenderDao == null) {
          rSenderDao = new SenderDaoImpl(this);
        }
        return rSenderDao;
      }
    }
  }

  // Returns a new empty list each call, so no automatic migrations are offered. Upgrades depend on
  // migrations supplied through the configuration.
  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  // Empty, because no automatic migrations need spec classes.
  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // Maps each DAO interface to the converter classes its implementation reports. Room uses this
  // map at start-up to match converter instances supplied to the builder.
  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Keyed by the interface, not the implementation class.
    _typeConvertersMap.put(MailDao.class, MailDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(FolderDao.class, FolderDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(SenderDao.class, SenderDaoImpl.getRequiredConverters());
    // AttachmentDaoImpl reports its list through getDependencies rather than
    // getRequiredConverters. Room uses whatever it returns the same way as the other entries.
    _typeConvertersMap.put(AttachmentDao.class, AttachmentDaoImpl.getDependencies());
    _typeConvertersMap.put(NDriveAttachmentDao.class, NDriveAttachmentDao2.getRequiredConverters());
    // SendingStatusDaoImpl supplies its list through getEmptyClassList.
    _typeConvertersMap.put(SendingStatusDao.class, SendingStatusDaoImpl.getEmptyClassList());
    return _typeConvertersMap;
  }

  // Lazily builds one SendingStatusDaoImpl per database under the shared lock.
  @Override
  public SendingStatusDao getSendingStatusDao() {
    if (_sendingStatusDao != null) {
      return _sendingStatusDao;
    } else {
      synchronized(this) {
        if(_sendingStatusDao == null) {
          _sendingStatusDao = new SendingStatusDaoImpl(this);
        }
        return _sendingStatusDao;
      }
    }
  }
}
