/*
 * Declares the Room database for the Mail, Folder, Sender, Attachment, NDriveAttachment and
 * SendingStatus entities, plus two hand-written migrations that bring stores at version 1056 or
 * 1057 up to 20000. Room generates the DAO implementations behind the abstract properties, and the
 * companion returns the migrations through getters. Both migrations rebuild tables the same way:
 * they create a New-prefixed table with the target columns, copy rows across with INSERT ...
 * SELECT, drop the old table, and rename the new one into its place. The 1056 to 1057 step
 * rebuilds only Mail, while the 1057 to 20000 step rebuilds five tables and adds SendingStatus and
 * the Mail indexes.
 */
package com.navercorp.android.mail.data.local.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.navercorp.android.mail.data.local.database.dao.AttachmentDao
import com.navercorp.android.mail.data.local.database.dao.FolderDao
import com.navercorp.android.mail.data.local.database.dao.MailDao
import com.navercorp.android.mail.data.local.database.dao.NDriveAttachmentDao
import com.navercorp.android.mail.data.local.database.dao.SenderDao
import com.navercorp.android.mail.data.local.database.dao.SendingStatusDao
import mail.entity.AttachmentEntity
import mail.entity.FolderEntity
import mail.entity.MailEntity
import mail.entity.NDriveAttachmentEntity
import mail.entity.SenderEntity
import mail.entity.SendingStatusEntity
import typeconverters.IntEnumConverter
import typeconverters.ModelConverter

/**
 * The version here must equal the target version of the last migration (20000) so that a 1057
 * store is upgraded rather than left without a path. With exportSchema false, Room writes no
 * schema JSON, so the column lists in the migrations below are the only record of the old layouts.
 */
@Database(
    entities = [
        MailEntity::class,
        FolderEntity::class,
        SenderEntity::class,
        AttachmentEntity::class,
        NDriveAttachmentEntity::class,
        SendingStatusEntity::class
    ],
    version = 20000,
    exportSchema = false
)
/**
 * Registering the converters at database level applies both classes to every entity and DAO listed
 * above.
 */
@TypeConverters(ModelConverter::class, IntEnumConverter::class)
abstract class MailDatabase : RoomDatabase() {

    /**
     * Room generates these getters; a caller reaches every query through one of these six DAO
     * properties.
     */
    abstract val mailDao: MailDao
    abstract val folderDao: FolderDao
    abstract val senderDao: SenderDao
    abstract val attachmentDao: AttachmentDao
    abstract val ndriveAttachmentDao: NDriveAttachmentDao
    abstract val sendingStatusDao: SendingStatusDao

    /**
     * The migration objects stay private and are reached only through the two getters, so each
     * Migration instance is created once with the companion.
     */
    companion object {

        /**
         * Getter for the Migration from 1056 to 1057
         */
        fun getMigration1057From1056(): Migration = migration1057_from_1056

        /**
         * Getter for the Migration from 1057 to 20000
         */
        fun getMigration200From1057(): Migration = migration2_0_0_from_1057

        /**
         * Goes from 1056 to 1057 by rebuilding Mail, not by altering it in place, so that the
         * final table has exactly the columns, defaults and primary key declared in NewMail.
         */
        private val migration1057_from_1056 = object : Migration(1056, 1057) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // NewMail has 48 columns, but the copy below fills only 47, because spamType is
                // not in either list. Every migrated row therefore gets NULL in spamType, since
                // that column has no DEFAULT.
                db.execSQL("CREATE TABLE `NewMail` (`mailSN` INTEGER, `folderSN` INTEGER DEFAULT 0, `threadId` TEXT, `threadFolderSN` INTEGER DEFAULT -1, `threadUnreadCount` INTEGER DEFAULT 0, `threadTotalCount` INTEGER DEFAULT 0, `replyTo` TEXT, `subject` TEXT, `preview` TEXT, `htmlbody` TEXT, `mimeSN` TEXT, `messageId` TEXT, `toKeywords` TEXT, `bodyKeywords` TEXT, `searchBody` TEXT, `searchAll` TEXT, `attachCount` INTEGER DEFAULT 0, `attachTotalSize` TEXT, `attachSimpleList` TEXT, `status` INTEGER DEFAULT 0, `priority` INTEGER DEFAULT 0, `securityLevel` TEXT, `size` INTEGER DEFAULT 0, `toMe` INTEGER DEFAULT 0, `receiverCount` INTEGER DEFAULT 0, `readCount` INTEGER DEFAULT 0, `totalStatus` TEXT, `receivedTime` INTEGER DEFAULT 0, `sentTime` INTEGER DEFAULT 0, `firstLocatedTime` INTEGER DEFAULT 0, `fullySynced` INTEGER DEFAULT 0, `pendingStatus` INTEGER DEFAULT 0, `sendingOperationType` INTEGER DEFAULT 0, `retry` INTEGER DEFAULT 0, `sendType` TEXT, `fromVip` INTEGER DEFAULT 0, `originalSN` INTEGER DEFAULT 0, `temporary` INTEGER DEFAULT 0, `searchNameCardKeyword` TEXT, `hideImage` INTEGER DEFAULT 0, `sendKey` TEXT, `sendLastErrorCode` INTEGER DEFAULT 0, `fromAddress` TEXT, `fromInfo` TEXT, `toList` TEXT, `ccList` TEXT, `bccList` TEXT, `spamType` TEXT, PRIMARY KEY(`mailSN`))")
                try {
                    // The old sendLastErrorCode value is not read: the SELECT writes the literal 0
                    // into that position, so every copied mail starts with an error code of 0.
                    db.execSQL("INSERT INTO NewMail (mailSN, folderSN, threadId, threadFolderSN, threadUnreadCount, threadTotalCount, replyTo, subject, preview, htmlbody, mimeSN, messageId, toKeywords, bodyKeywords, searchBody, searchAll, attachCount, attachTotalSize, attachSimpleList, status, priority, securityLevel, size, toMe, receiverCount, readCount, totalStatus, receivedTime, sentTime, firstLocatedTime, fullySynced, pendingStatus, sendingOperationType, retry, sendType, fromVip, originalSN, temporary, searchNameCardKeyword, hideImage, sendKey, sendLastErrorCode, fromAddress, fromInfo, toList, ccList, bccList) SELECT mailSN, folderSN, threadId, threadFolderSN, threadUnreadCount, threadTotalCount, replyTo, subject, preview, htmlbody, mimeSN, messageId, toKeywords, bodyKeywords, searchBody, searchAll, attachCount, attachTotalSize, attachSimpleList, status, priority, securityLevel, size, toMe, receiverCount, readCount, totalStatus, receivedTime, sentTime, firstLocatedTime, fullySynced, pendingStatus, sendingOperationType, retry, sendType, fromVip, originalSN, temporary, searchNameCardKeyword, hideImage, sendKey, 0, fromAddress, fromInfo, toList, ccList, bccList FROM Mail")
                } catch (ignored: Exception) {
                    // An exception from the copy is printed and swallowed. Execution then
                    // continues to the drop and rename below, and NewMail becomes Mail with
                    // whatever rows the insert wrote.
                    ignored.printStackTrace()
                }
                // The drop has to come before the rename, because the rename target Mail must not
                // exist when NewMail takes its name.
                db.execSQL("DROP TABLE Mail")
                db.execSQL("ALTER TABLE NewMail RENAME TO Mail")
            }
        }
        /**
         * Goes from 1057 to 20000. It creates all five replacement tables first, copies into each,
         * drops the five originals, renames the replacements, and then adds the new table and
         * indexes.
         */
        private val migration2_0_0_from_1057: Migration = object : Migration(1057, 20000) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // This NewMail layout is identical to the one in the 1056 to 1057 step, so both
                // upgrade paths end with the same Mail schema.
                db.execSQL("CREATE TABLE `NewMail` (`mailSN` INTEGER, `folderSN` INTEGER DEFAULT 0, `threadId` TEXT, `threadFolderSN` INTEGER DEFAULT -1, `threadUnreadCount` INTEGER DEFAULT 0, `threadTotalCount` INTEGER DEFAULT 0, `replyTo` TEXT, `subject` TEXT, `preview` TEXT, `htmlbody` TEXT, `mimeSN` TEXT, `messageId` TEXT, `toKeywords` TEXT, `bodyKeywords` TEXT, `searchBody` TEXT, `searchAll` TEXT, `attachCount` INTEGER DEFAULT 0, `attachTotalSize` TEXT, `attachSimpleList` TEXT, `status` INTEGER DEFAULT 0, `priority` INTEGER DEFAULT 0, `securityLevel` TEXT, `size` INTEGER DEFAULT 0, `toMe` INTEGER DEFAULT 0, `receiverCount` INTEGER DEFAULT 0, `readCount` INTEGER DEFAULT 0, `totalStatus` TEXT, `receivedTime` INTEGER DEFAULT 0, `sentTime` INTEGER DEFAULT 0, `firstLocatedTime` INTEGER DEFAULT 0, `fullySynced` INTEGER DEFAULT 0, `pendingStatus` INTEGER DEFAULT 0, `sendingOperationType` INTEGER DEFAULT 0, `retry` INTEGER DEFAULT 0, `sendType` TEXT, `fromVip` INTEGER DEFAULT 0, `originalSN` INTEGER DEFAULT 0, `temporary` INTEGER DEFAULT 0, `searchNameCardKeyword` TEXT, `hideImage` INTEGER DEFAULT 0, `sendKey` TEXT, `sendLastErrorCode` INTEGER DEFAULT 0, `fromAddress` TEXT, `fromInfo` TEXT, `toList` TEXT, `ccList` TEXT, `bccList` TEXT, `spamType` TEXT, PRIMARY KEY(`mailSN`))")
                // Compared with the Folder copy below, collapsed is the column with no source: it
                // is filled with a literal 0.
                db.execSQL("CREATE TABLE `NewFolder` (`folderSN` INTEGER NOT NULL, `parentFolderSN` INTEGER, `hasChildFolder` INTEGER, `folderType` TEXT, `folderName` TEXT, `unreadMailCount` INTEGER DEFAULT 0, `totalMailCount` INTEGER DEFAULT 0, `sortKey` INTEGER DEFAULT 0, `idomain` INTEGER DEFAULT 0, `folderDepth` INTEGER DEFAULT 0, `listType` INTEGER DEFAULT 0, `collapsed` INTEGER DEFAULT 0, PRIMARY KEY(`folderSN`))")
                // The primary key is composite, so one sender address can appear once per folder.
                // Duplicate (senderFolderSN, senderFromAddress) pairs in the old table would fail
                // the insert.
                db.execSQL("CREATE TABLE `NewSender` (`senderFolderSN` INTEGER NOT NULL, `senderFromAddress` TEXT NOT NULL, `senderFromInfo` TEXT, `senderLastReceivedTime` INTEGER, `senderLastUpdatedTime` INTEGER, `senderImportantContactYn` TEXT, `senderTotalMailCount` INTEGER DEFAULT 0, `senderUnreadMailCount` INTEGER DEFAULT 0, PRIMARY KEY(`senderFolderSN`, `senderFromAddress`))")
                db.execSQL("CREATE TABLE `NewAttachment` (`mailSN` INTEGER NOT NULL, `contentSN` TEXT NOT NULL, `attachType` INTEGER, `contentType` TEXT, `contentSize` INTEGER DEFAULT 0, `decodedContentSize` INTEGER DEFAULT 0, `fileUri` TEXT, `fileName` TEXT, `storedPath` TEXT, `deleted` INTEGER, `contentOffset` TEXT, `mimeSN` TEXT, `folderSN` INTEGER, `subject` TEXT, `fromAddress` TEXT, `bigFileExpireUnixTime` INTEGER DEFAULT 0, `bigFileFid` TEXT, PRIMARY KEY(`mailSN`, `contentSN`))")
                // Unlike NewAttachment, contentSN is declared INTEGER here rather than TEXT.
                db.execSQL("CREATE TABLE `NewNDriveAttachment` (`mailSN` INTEGER NOT NULL, `contentSN` INTEGER NOT NULL, `attachType` INTEGER, `contentType` TEXT, `contentSize` INTEGER, `decodedContentSize` INTEGER, `fileUri` TEXT, `fileName` TEXT, `filePath` TEXT, `thumbUrl` TEXT, `useridx` INTEGER, `ownerid` TEXT, `owneridx` INTEGER, `owneridcnum` INTEGER, `shareno` INTEGER, `subpath` TEXT, `bigFileExpireUnixTime` INTEGER DEFAULT 0, `bigFileFid` TEXT, PRIMARY KEY(`mailSN`, `contentSN`))")
                try {
                    // Unlike the earlier migration, this copy keeps the stored sendLastErrorCode.
                    // It still leaves spamType NULL, and it shares the same catch-and-continue
                    // behaviour on failure.
                    db.execSQL("INSERT INTO NewMail (mailSN, folderSN, threadId, threadFolderSN, threadUnreadCount, threadTotalCount, replyTo, subject, preview, htmlbody, mimeSN, messageId, toKeywords, bodyKeywords, searchBody, searchAll, attachCount, attachTotalSize, attachSimpleList, status, priority, securityLevel, size, toMe, receiverCount, readCount, totalStatus, receivedTime, sentTime, firstLocatedTime, fullySynced, pendingStatus, sendingOperationType, retry, sendType, fromVip, originalSN, temporary, searchNameCardKeyword, hideImage, sendKey, sendLastErrorCode, fromAddress, fromInfo, toList, ccList, bccList) SELECT mailSN, folderSN, threadId, threadFolderSN, threadUnreadCount, threadTotalCount, replyTo, subject, preview, htmlbody, mimeSN, messageId, toKeywords, bodyKeywords, searchBody, searchAll, attachCount, attachTotalSize, attachSimpleList, status, priority, securityLevel, size, toMe, receiverCount, readCount, totalStatus, receivedTime, sentTime, firstLocatedTime, fullySynced, pendingStatus, sendingOperationType, retry, sendType, fromVip, originalSN, temporary, searchNameCardKeyword, hideImage, sendKey, sendLastErrorCode, fromAddress, fromInfo, toList, ccList, bccList FROM Mail")
                } catch (ignored: Exception) {
                    ignored.printStackTrace()
                }
                // The Folder, Sender, Attachment and NDriveAttachment copies are not wrapped in
                // try, so any failure in them propagates out of migrate.
                db.execSQL("INSERT INTO NewFolder (folderSN, parentFolderSN, hasChildFolder, folderType, folderName, unreadMailCount, totalMailCount, sortKey, idomain, folderDepth, listType, collapsed) SELECT folderSN, parentFolderSN, hasChildFolder, folderType, folderName, unreadMailCount, totalMailCount, sortKey, idomain, folderDepth, listType, 0 FROM Folder")
                // The SELECT takes senderLastUpdatedTime from nothing: every migrated sender gets
                // 0 there. All other sender columns carry over unchanged.
                db.execSQL("INSERT INTO NewSender (senderFolderSN, senderFromAddress, senderFromInfo, senderLastReceivedTime, senderLastUpdatedTime, senderImportantContactYn, senderTotalMailCount, senderUnreadMailCount) SELECT senderFolderSN, senderFromAddress, senderFromInfo, senderLastReceivedTime, 0, senderImportantContactYn, senderTotalMailCount, senderUnreadMailCount FROM Sender")
                // The bigFileExpireUnixTime and bigFileFid columns have no source column. The
                // SELECT fills them with 0 and an empty string, and the NDriveAttachment copy
                // below does the same.
                db.execSQL("INSERT INTO NewAttachment (mailSN, contentSN, attachType, contentType, contentSize, decodedContentSize, fileUri, fileName, storedPath, deleted, contentOffset, mimeSN, folderSN, subject, fromAddress, bigFileExpireUnixTime, bigFileFid) SELECT mailSN, contentSN, attachType, contentType, contentSize, decodedContentSize, fileUri, fileName, storedPath, deleted, contentOffset, mimeSN, folderSN, subject, fromAddress, 0, '' FROM Attachment")
                db.execSQL("INSERT INTO NewNDriveAttachment (mailSN, contentSN, attachType, contentType, contentSize, decodedContentSize, fileUri, fileName, filePath, thumbUrl, useridx, ownerid, owneridx, owneridcnum, shareno, subpath, bigFileExpireUnixTime, bigFileFid) SELECT mailSN, contentSN, attachType, contentType, contentSize, decodedContentSize, fileUri, fileName, filePath, thumbUrl, useridx, ownerid, owneridx, owneridcnum, shareno, subpath, 0, '' FROM NDriveAttachment")
                // All five drops run before any rename, so each original name is free when its
                // New-prefixed replacement takes it.
                db.execSQL("DROP TABLE Mail")
                db.execSQL("DROP TABLE Folder")
                db.execSQL("DROP TABLE Sender")
                db.execSQL("DROP TABLE Attachment")
                db.execSQL("DROP TABLE NDriveAttachment")
                // After these renames, the tables carry their original names with the new column
                // sets.
                db.execSQL("ALTER TABLE NewMail RENAME TO Mail")
                db.execSQL("ALTER TABLE NewFolder RENAME TO Folder")
                db.execSQL("ALTER TABLE NewSender RENAME TO Sender")
                db.execSQL("ALTER TABLE NewAttachment RENAME TO Attachment")
                db.execSQL("ALTER TABLE NewNDriveAttachment RENAME TO NDriveAttachment")
                // SendingStatus has no predecessor, so it is created empty. Its defaults start a
                // row with savedTime 0, sendingRetryCount 1, sendingPriority 0 and
                // sendingOperationType 1.
                db.execSQL("CREATE TABLE IF NOT EXISTS `SendingStatus` (`mailSN` INTEGER, `sendingStatus` INTEGER, `savedTime` INTEGER DEFAULT 0, `sendingRetryCount` INTEGER DEFAULT 1, `sendingPriority` INTEGER DEFAULT 0, `sendingOperationType` INTEGER DEFAULT 1, PRIMARY KEY(`mailSN`))")
                // The indexes are created only after the rename, so they attach to the final Mail
                // table; an index built on NewMail would have been renamed with it. IF NOT EXISTS
                // makes these statements no-ops for indexes already present.
                db.execSQL("CREATE INDEX IF NOT EXISTS `IDX_FROM_ADDRESS` ON `Mail` (`fromAddress`)")
                db.execSQL("CREATE INDEX IF NOT EXISTS `IDX_MAIL_SENT_TIME` ON `Mail` (`receivedTime`)")
                db.execSQL("CREATE INDEX IF NOT EXISTS `IDX_MAIL_RECEIVED_TIME` ON `Mail` (`sentTime`)")
            }
        }
    }

}
