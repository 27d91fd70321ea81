/*
 * Stores and reads mail rows in the Mail table through Room, and joins rows of the Attachment
 * table onto mail-list items. The constructor prepares every statement as an object: entity
 * adapters that bind one entity's fields in column order for INSERT OR REPLACE or UPDATE OR ABORT,
 * and shared statements for fixed SQL. Each write method acquires its statement, binds arguments,
 * runs it inside its own transaction and releases it. Read methods map fixed or caller-built
 * queries into entities and fill attachments in one batch through loadAttachments. Flow variants
 * re-run whenever Room reports a change to the tables they name.
 */
package com.navercorp.android.mail.data.local.database.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import mail.entity.ConversationUpdateModel;
import mail.entity.MailBodyInsertModel;
import mail.entity.MailBodyUpdateModel;
import mail.entity.MailEntity;
import mail.entity.MailReadStatusUpdateModel;
import mail.entity.MailSearchEntry;
import mail.entity.MailSearchEntryCompat;
import android.database.Cursor;
import android.database.MatrixCursor;
import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;
import androidx.paging.PagingSource;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import app.mail.model.MailFlagEntry;
import com.navercorp.android.mail.data.model.MailListData;
import com.navercorp.android.mail.data.model.TrackingData;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.Unit;
import kotlinx.coroutines.flow.Flow;
import local.attachment.AttachmentFileInfo;
import mail.entity.MailBodyExcludeModel;
import mail.entity.MailEntity2;
import mail.entity.SendingStatusEntity;

/**
 * Every field is final and set in the constructor, so after construction the only changing state
 * lives inside Room: the statements it caches, its pool of query objects and the transaction on
 * the current thread. Methods may be called from several threads because
 * SharedSQLiteStatement.acquire hands its cached statement to one caller at a time and builds a
 * fresh statement for any other caller while the cached one is held. Nothing here keeps results
 * between calls; every read goes to the database.
 */
public final class MailDaoImpl implements MailDao {

    /**
     * The Room database every method runs on. It opens and ends transactions, runs queries through
     * DBUtil and owns the invalidation tracker. Room refreshes that tracker when an outermost
     * transaction ends, which is how the Flow methods below learn that a write made through this
     * class has changed Mail or Attachment and re-run their queries.
     */
    private final RoomDatabase database;

    /**
     * Writes all 48 Mail columns from a MailEntity and backs insertMails. Its SQL is INSERT OR
     * REPLACE, so an entity whose mailSN, the column every update adapter here keys on, already
     * has a row replaces that row outright. Fields that are null in the entity end up NULL in the
     * table rather than keeping the stored value.
     */
    private final EntityInsertionAdapter<MailEntity> insertionAdapter;
    /**
     * Writes 28 of the 48 columns from a MailEntity2 and backs insertMailEntity2. A replace
     * removes the conflicting row before inserting, so the 20 columns this adapter does not list
     * are not carried over from the old row.
     */
    private final EntityInsertionAdapter<MailEntity2> mailInsertAdapter;
    /**
     * Writes 46 columns from a MailBodyInsertModel and backs insertBodyInsert. Only
     * sendingOperationType and sendKey are left out, so replacing an existing row resets those two
     * columns to their default instead of keeping the stored values.
     */
    private final EntityInsertionAdapter<MailBodyInsertModel> mailBodyInsertAdapter;

    /**
     * Rewrites all 48 columns of the row whose mailSN equals the entity's and backs updateMail.
     * Unlike insertionAdapter it never creates a row: handle returns 0 when no row has that key,
     * and the table is left as it was.
     */
    private final EntityDeletionOrUpdateAdapter<MailEntity> mailDeletionOrUpdateAdapter;
    /**
     * Updates the 29 leading columns, mailSN through spamType, from a MailSearchEntry and backs
     * updateSearchEntries. threadFolderSN and every column after it in the table keep their stored
     * values.
     */
    private final EntityDeletionOrUpdateAdapter<MailSearchEntry> mailSearchEntryUpdateAdapter;
    /**
     * Same as mailSearchEntryUpdateAdapter but without fromInfo, so an update from a
     * MailSearchEntryCompat leaves the stored fromInfo untouched. Backs updateSearchEntriesCompat.
     */
    private final EntityDeletionOrUpdateAdapter<MailSearchEntryCompat> mailSearchEntryCompatUpdateAdapter;
    /**
     * Updates eight columns from a MailReadStatusUpdateModel: status, toList, ccList, bccList,
     * receiverCount, readCount and totalStatus, plus mailSN set to itself. Backs
     * updateReadStatuses; subject, folder, body and the rest stay as stored.
     */
    private final EntityDeletionOrUpdateAdapter<MailReadStatusUpdateModel> recipientsUpdateAdapter;
    /**
     * Updates 28 columns from a MailBodyUpdateModel and backs updateBodies. It writes header,
     * body, search and recipient fields but not preview, attachCount, the thread columns or the
     * sending state, which keep their stored values.
     */
    private final EntityDeletionOrUpdateAdapter<MailBodyUpdateModel> headerUpdateAdapter;
    /**
     * Updates exactly the 28 columns that mailInsertAdapter inserts, keyed on mailSN, and backs
     * updateMailEntities2. As an update it leaves the other 20 columns untouched, where the insert
     * would reset them.
     */
    private final EntityDeletionOrUpdateAdapter<MailEntity2> outgoingMailUpdateAdapter;
    /**
     * Updates the 32 leading columns, through threadUnreadCount and threadTotalCount, from a
     * ConversationUpdateModel and backs updateConversations. threadId, htmlbody, the recipient
     * lists and counts and the sync and sending columns keep their stored values.
     */
    private final EntityDeletionOrUpdateAdapter<ConversationUpdateModel> conversationUpdateAdapter;

    /**
     * Sets threadTotalCount and threadUnreadCount on every row sharing one threadId; backs
     * updateThreadCounts.
     */
    private final SharedSQLiteStatement updateThreadCountStatement;
    /**
     * Reassigns every row of one folder to another folder; backs moveFolder. Only folderSN
     * changes.
     */
    private final SharedSQLiteStatement moveFolderMailsStatement;
    /**
     * Sets folderSN and threadFolderSN of one mail in a single statement; backs moveMailToFolder.
     */
    private final SharedSQLiteStatement moveMailStatement;
    /**
     * Replaces the status column of one mail; backs updateStatus.
     */
    private final SharedSQLiteStatement updateMailStatusStatement;
    /**
     * Replaces the pendingStatus column of one mail, not status; backs updatePendingStatus.
     */
    private final SharedSQLiteStatement updateStatusStatement;
    /**
     * Sets fromVip on every row whose fromAddress equals a given address; backs updateFromVip.
     */
    private final SharedSQLiteStatement updateFromVipStatement;
    /**
     * Deletes the row with one mailSN, wherever it is filed; backs deleteMail.
     */
    private final SharedSQLiteStatement deleteByMailSNStatement;
    /**
     * Deletes one mailSN only when it is also in the given folder; backs delete(int, int).
     */
    private final SharedSQLiteStatement deleteByMailSNAndFolderStatement;
    /**
     * Deletes a thread's rows except those excluded by folder or status in its SQL; backs
     * delete(String).
     */
    private final SharedSQLiteStatement deleteThreadStatement;
    /**
     * Deletes every row of one folder; backs deleteFolderMails.
     */
    private final SharedSQLiteStatement deleteByFolderStatement;
    /**
     * Deletes every row of Mail; backs deleteAllMails.
     */
    private final SharedSQLiteStatement deleteAllStatement;
    /**
     * Deletes rows whose temporary column is 1; backs deleteTemporaryMails.
     */
    private final SharedSQLiteStatement deleteTemporaryStatement;
    /**
     * Deletes rows with a negative mailSN and sendingOperationType 0; backs deleteNegativeMails.
     */
    private final SharedSQLiteStatement deleteLocalMailStatement;
    /**
     * Moves one mail to folder 2 and clears fullySynced; backs moveToFolderTwoUnsynced.
     */
    private final SharedSQLiteStatement moveToFolderTwoStatement;
    /**
     * Blanks toKeywords on every row; backs clearToKeywords.
     */
    private final SharedSQLiteStatement clearToKeywordsStatement;
    /**
     * Zeroes retry for one mail; backs resetRetry.
     */
    private final SharedSQLiteStatement resetRetryStatement;
    /**
     * Zeroes retry and sendingOperationType for one mail; backs resetRetryAndOperation.
     */
    private final SharedSQLiteStatement resetRetryAndOperationStatement;
    /**
     * Stores a given retry count for one mail; backs updateRetry.
     */
    private final SharedSQLiteStatement updateRetryStatement;
    /**
     * Stores or clears sendKey for one mail; backs updateSendKey.
     */
    private final SharedSQLiteStatement updateSendKeyStatement;
    /**
     * Stores originalSN for one mail; backs updateOriginalSN.
     */
    private final SharedSQLiteStatement updateOriginalSNStatement;

    /**
     * Builds the adapters and statements but compiles no SQL yet: each one compiles its
     * createQuery text on db the first time a method acquires it. The order of the ? markers in
     * each text fixes the indexes that its bind method or calling method must use, so the SQL and
     * the binding code have to change together; a marker count that disagrees with the binds
     * leaves a parameter unbound or fails at bind time.
     */
    public MailDaoImpl(@NonNull final RoomDatabase db) {
        this.database = db;
        // Room's insertion adapter compiles createQuery once and calls bind for each entity;
        // insert with several entities repeats bind and execute on the same statement, one entity
        // after another.
        this.insertionAdapter = new EntityInsertionAdapter<MailEntity>(db) {
            // Binds the 48 entity fields in the exact order of the column list in createQuery:
            // index n goes with the n-th column name. A column added to the SQL needs a bind at
            // the same position and every later index shifted by one, or values land in the wrong
            // columns without any error.
            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final MailEntity entity) {
                // A null field is bound as SQL NULL. The check must come first because bindLong
                // takes a primitive, and unboxing a null Integer would throw NullPointerException.
                if (entity.getMailSN() == null) {
                    statement.bindNull(1);
                } else {
                    // Integer fields bind through intValue, widened to long by bindLong, so the
                    // stored value equals the Java int; a mailSN of -5 is stored as -5.
                    statement.bindLong(1, entity.getMailSN().intValue());
                }

                if (entity.getFolderSN() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, entity.getFolderSN().intValue());
                }

                if (entity.getSubject() == null) {
                    statement.bindNull(3);
                } else {
                    // Strings bind as TEXT exactly as given; an empty subject stays an empty
                    // string and is distinct from the NULL bound when the field is null.
                    statement.bindString(3, entity.getSubject());
                }

                if (entity.getPreview() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getPreview());
                }

                if (entity.getMessageId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getMessageId());
                }

                if (entity.getToKeywords() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getToKeywords());
                }

                if (entity.getBodyKeywords() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getBodyKeywords());
                }

                if (entity.getSearchBody() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getSearchBody());
                }

                if (entity.getSearchAll() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getSearchAll());
                }

                if (entity.getAttachCount() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindLong(10, entity.getAttachCount().intValue());
                }

                if (entity.getAttachTotalSize() == null) {
                    statement.bindNull(11);
                } else {
                    // attachTotalSize is a String on the entity, so it is stored as text, not as a
                    // number, and sorts as text in any query that orders by it.
                    statement.bindString(11, entity.getAttachTotalSize());
                }

                if (entity.getAttachSimpleList() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getAttachSimpleList());
                }

                if (entity.getStatus() == null) {
                    statement.bindNull(13);
                } else {
                    // status is a Long and binds through longValue, so all 64 bits survive. The
                    // bit tests in deleteThreadStatement and getFlagEntries read this column.
                    statement.bindLong(13, entity.getStatus().longValue());
                }

                if (entity.getPriority() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindLong(14, entity.getPriority().intValue());
                }

                if (entity.getSecurityLevel() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, entity.getSecurityLevel());
                }

                if (entity.getSize() == null) {
                    statement.bindNull(16);
                } else {
                    // size binds as a long, like the time fields below, so values beyond the int
                    // range are kept whole.
                    statement.bindLong(16, entity.getSize().longValue());
                }

                if (entity.getToMe() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindLong(17, entity.getToMe().intValue());
                }

                if (entity.getReceivedTime() == null) {
                    statement.bindNull(18);
                } else {
                    // Time fields are Longs and bind unchanged; this class never converts their
                    // unit, so readers get back exactly what was written.
                    statement.bindLong(18, entity.getReceivedTime().longValue());
                }

                if (entity.getSentTime() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindLong(19, entity.getSentTime().longValue());
                }

                if (entity.getFirstLocatedTime() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindLong(20, entity.getFirstLocatedTime().longValue());
                }

                if (entity.getSendingOperationType() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindLong(21, entity.getSendingOperationType().intValue());
                }

                if (entity.getFromVip() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindLong(22, entity.getFromVip().intValue());
                }

                if (entity.getFromInfo() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, entity.getFromInfo());
                }

                if (entity.getOriginalSN() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindLong(24, entity.getOriginalSN().intValue());
                }

                if (entity.getSearchNameCardKeyword() == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindString(25, entity.getSearchNameCardKeyword());
                }

                if (entity.getHideImage() == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindLong(26, entity.getHideImage().intValue());
                }

                if (entity.getSendKey() == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindString(27, entity.getSendKey());
                }

                if (entity.getSendLastErrorCode() == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindLong(28, entity.getSendLastErrorCode().intValue());
                }

                if (entity.getSpamType() == null) {
                    statement.bindNull(29);
                } else {
                    statement.bindString(29, entity.getSpamType());
                }

                if (entity.getThreadFolderSN() == null) {
                    statement.bindNull(30);
                } else {
                    statement.bindLong(30, entity.getThreadFolderSN().intValue());
                }

                if (entity.getThreadUnreadCount() == null) {
                    statement.bindNull(31);
                } else {
                    statement.bindLong(31, entity.getThreadUnreadCount().intValue());
                }

                if (entity.getThreadTotalCount() == null) {
                    statement.bindNull(32);
                } else {
                    statement.bindLong(32, entity.getThreadTotalCount().intValue());
                }

                if (entity.getThreadId() == null) {
                    statement.bindNull(33);
                } else {
                    statement.bindString(33, entity.getThreadId());
                }

                if (entity.getHtmlbody() == null) {
                    statement.bindNull(34);
                } else {
                    statement.bindString(34, entity.getHtmlbody());
                }

                if (entity.getMimeSN() == null) {
                    statement.bindNull(35);
                } else {
                    statement.bindString(35, entity.getMimeSN());
                }

                if (entity.getFromAddress() == null) {
                    statement.bindNull(36);
                } else {
                    statement.bindString(36, entity.getFromAddress());
                }

                if (entity.getReplyTo() == null) {
                    statement.bindNull(37);
                } else {
                    statement.bindString(37, entity.getReplyTo());
                }

                if (entity.getToList() == null) {
                    statement.bindNull(38);
                } else {
                    statement.bindString(38, entity.getToList());
                }

                if (entity.getCcList() == null) {
                    statement.bindNull(39);
                } else {
                    statement.bindString(39, entity.getCcList());
                }

                if (entity.getBccList() == null) {
                    statement.bindNull(40);
                } else {
                    statement.bindString(40, entity.getBccList());
                }

                if (entity.getReceiverCount() == null) {
                    statement.bindNull(41);
                } else {
                    statement.bindLong(41, entity.getReceiverCount().intValue());
                }

                if (entity.getReadCount() == null) {
                    statement.bindNull(42);
                } else {
                    statement.bindLong(42, entity.getReadCount().intValue());
                }

                if (entity.getTotalStatus() == null) {
                    statement.bindNull(43);
                } else {
                    statement.bindString(43, entity.getTotalStatus());
                }

                if (entity.getFullySynced() == null) {
                    statement.bindNull(44);
                } else {
                    statement.bindLong(44, entity.getFullySynced().intValue());
                }

                if (entity.getPendingStatus() == null) {
                    statement.bindNull(45);
                } else {
                    statement.bindLong(45, entity.getPendingStatus().intValue());
                }

                if (entity.getRetry() == null) {
                    statement.bindNull(46);
                } else {
                    statement.bindLong(46, entity.getRetry().intValue());
                }

                if (entity.getSendType() == null) {
                    statement.bindNull(47);
                } else {
                    statement.bindString(47, entity.getSendType());
                }

                if (entity.getTemporary() == null) {
                    statement.bindNull(48);
                } else {
                    // temporary fills marker 48, the last one; the 48 binds here must stay equal
                    // in number to the 48 markers in createQuery.
                    statement.bindLong(48, entity.getTemporary().intValue());
                }

            }

            @Override
            @NonNull
            protected String createQuery() {
                // INSERT OR REPLACE: when the new row conflicts with a stored one on a unique key,
                // mailSN included, SQLite deletes the stored row and inserts this one, so no
                // column of the old row survives. Without a conflict it is a plain insert.
                return "INSERT OR REPLACE INTO `Mail` (`mailSN`,`folderSN`,`subject`,`preview`,`messageId`,`toKeywords`,`bodyKeywords`,`searchBody`,`searchAll`,`attachCount`,`attachTotalSize`,`attachSimpleList`,`status`,`priority`,`securityLevel`,`size`,`toMe`,`receivedTime`,`sentTime`,`firstLocatedTime`,`sendingOperationType`,`fromVip`,`fromInfo`,`originalSN`,`searchNameCardKeyword`,`hideImage`,`sendKey`,`sendLastErrorCode`,`spamType`,`threadFolderSN`,`threadUnreadCount`,`threadTotalCount`,`threadId`,`htmlbody`,`mimeSN`,`fromAddress`,`replyTo`,`toList`,`ccList`,`bccList`,`receiverCount`,`readCount`,`totalStatus`,`fullySynced`,`pendingStatus`,`retry`,`sendType`,`temporary`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Insert for MailEntity2 over 28 columns. See its createQuery() for what a replace
        // leaves behind.
        this.mailInsertAdapter = new EntityInsertionAdapter<MailEntity2>(db) {
            // Binds the 28 MailEntity2 fields in this adapter's own column order. From the sixth
            // field on the indexes differ from insertionAdapter's: attachCount is 6 here but 10
            // there, so bind code cannot be copied between the two without renumbering.
            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final MailEntity2 entity) {
                if (entity.getMailSN() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getMailSN().intValue());
                }

                if (entity.getFolderSN() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, entity.getFolderSN().intValue());
                }

                if (entity.getSubject() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getSubject());
                }

                if (entity.getPreview() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getPreview());
                }

                if (entity.getMessageId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getMessageId());
                }

                // attachCount takes index 6 because toKeywords, bodyKeywords, searchBody and
                // searchAll are not part of this insert.
                if (entity.getAttachCount() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, entity.getAttachCount().intValue());
                }

                if (entity.getAttachSimpleList() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getAttachSimpleList());
                }

                if (entity.getStatus() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, entity.getStatus().longValue());
                }

                if (entity.getPriority() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, entity.getPriority().intValue());
                }

                if (entity.getSecurityLevel() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getSecurityLevel());
                }

                if (entity.getToMe() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindLong(11, entity.getToMe().intValue());
                }

                if (entity.getReceivedTime() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindLong(12, entity.getReceivedTime().longValue());
                }

                if (entity.getSentTime() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindLong(13, entity.getSentTime().longValue());
                }

                if (entity.getFirstLocatedTime() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindLong(14, entity.getFirstLocatedTime().longValue());
                }

                if (entity.getSendingOperationType() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindLong(15, entity.getSendingOperationType().intValue());
                }

                // fromInfo at 16 follows sendingOperationType directly; fromVip is not written by
                // this adapter.
                if (entity.getFromInfo() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, entity.getFromInfo());
                }

                if (entity.getOriginalSN() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindLong(17, entity.getOriginalSN().intValue());
                }

                if (entity.getHideImage() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindLong(18, entity.getHideImage().intValue());
                }

                // sendLastErrorCode at 19 follows hideImage; sendKey and searchNameCardKeyword are
                // not written here.
                if (entity.getSendLastErrorCode() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindLong(19, entity.getSendLastErrorCode().intValue());
                }

                if (entity.getHtmlbody() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, entity.getHtmlbody());
                }

                if (entity.getMimeSN() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, entity.getMimeSN());
                }

                if (entity.getToList() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, entity.getToList());
                }

                if (entity.getCcList() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, entity.getCcList());
                }

                if (entity.getBccList() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, entity.getBccList());
                }

                if (entity.getFullySynced() == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindLong(25, entity.getFullySynced().intValue());
                }

                if (entity.getPendingStatus() == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindLong(26, entity.getPendingStatus().intValue());
                }

                if (entity.getRetry() == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindLong(27, entity.getRetry().intValue());
                }

                if (entity.getSendType() == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindString(28, entity.getSendType());
                }

            }

            @Override
            @NonNull
            protected String createQuery() {
                // Lists 28 columns. A replace deletes the conflicting row before inserting, so the
                // 20 columns not listed (toKeywords, bodyKeywords, searchBody, searchAll,
                // attachTotalSize, size, fromVip, searchNameCardKeyword, sendKey, spamType, the
                // four thread columns, fromAddress, replyTo, receiverCount, readCount, totalStatus
                // and temporary) take the table's default, NULL unless the schema declares
                // another, instead of the values the row had.
                return "INSERT OR REPLACE INTO `Mail` (`mailSN`,`folderSN`,`subject`,`preview`,`messageId`,`attachCount`,`attachSimpleList`,`status`,`priority`,`securityLevel`,`toMe`,`receivedTime`,`sentTime`,`firstLocatedTime`,`sendingOperationType`,`fromInfo`,`originalSN`,`hideImage`,`sendLastErrorCode`,`htmlbody`,`mimeSN`,`toList`,`ccList`,`bccList`,`fullySynced`,`pendingStatus`,`retry`,`sendType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Builds the adapter that inserts a MailBodyInsertModel over 46 of the 48 columns with
        // INSERT OR REPLACE.
        this.mailBodyInsertAdapter = new EntityInsertionAdapter<MailBodyInsertModel>(db) {
            // Binds 46 fields. Through firstLocatedTime at 20 the indexes match insertionAdapter;
            // after that each is one lower because sendingOperationType is skipped, and from
            // sendLastErrorCode on two lower because sendKey is skipped as well.
            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final MailBodyInsertModel entity) {
                if (entity.getMailSN() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getMailSN().intValue());
                }

                if (entity.getFolderSN() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, entity.getFolderSN().intValue());
                }

                if (entity.getSubject() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getSubject());
                }

                if (entity.getPreview() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getPreview());
                }

                if (entity.getMessageId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getMessageId());
                }

                if (entity.getToKeywords() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getToKeywords());
                }

                if (entity.getBodyKeywords() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getBodyKeywords());
                }

                if (entity.getSearchBody() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getSearchBody());
                }

                if (entity.getSearchAll() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getSearchAll());
                }

                if (entity.getAttachCount() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindLong(10, entity.getAttachCount().intValue());
                }

                if (entity.getAttachTotalSize() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getAttachTotalSize());
                }

                if (entity.getAttachSimpleList() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getAttachSimpleList());
                }

                if (entity.getStatus() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindLong(13, entity.getStatus().longValue());
                }

                if (entity.getPriority() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindLong(14, entity.getPriority().intValue());
                }

                if (entity.getSecurityLevel() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, entity.getSecurityLevel());
                }

                if (entity.getSize() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindLong(16, entity.getSize().longValue());
                }

                if (entity.getToMe() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindLong(17, entity.getToMe().intValue());
                }

                if (entity.getReceivedTime() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindLong(18, entity.getReceivedTime().longValue());
                }

                if (entity.getSentTime() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindLong(19, entity.getSentTime().longValue());
                }

                if (entity.getFirstLocatedTime() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindLong(20, entity.getFirstLocatedTime().longValue());
                }

                // fromVip at 21 takes the slot that sendingOperationType has in insertionAdapter.
                if (entity.getFromVip() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindLong(21, entity.getFromVip().intValue());
                }

                if (entity.getFromInfo() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, entity.getFromInfo());
                }

                if (entity.getOriginalSN() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindLong(23, entity.getOriginalSN().intValue());
                }

                if (entity.getSearchNameCardKeyword() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, entity.getSearchNameCardKeyword());
                }

                if (entity.getHideImage() == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindLong(25, entity.getHideImage().intValue());
                }

                // sendLastErrorCode at 26 follows hideImage directly; sendKey is not written.
                if (entity.getSendLastErrorCode() == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindLong(26, entity.getSendLastErrorCode().intValue());
                }

                if (entity.getSpamType() == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindString(27, entity.getSpamType());
                }

                if (entity.getThreadFolderSN() == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindLong(28, entity.getThreadFolderSN().intValue());
                }

                if (entity.getThreadUnreadCount() == null) {
                    statement.bindNull(29);
                } else {
                    statement.bindLong(29, entity.getThreadUnreadCount().intValue());
                }

                if (entity.getThreadTotalCount() == null) {
                    statement.bindNull(30);
                } else {
                    statement.bindLong(30, entity.getThreadTotalCount().intValue());
                }

                if (entity.getThreadId() == null) {
                    statement.bindNull(31);
                } else {
                    statement.bindString(31, entity.getThreadId());
                }

                if (entity.getHtmlbody() == null) {
                    statement.bindNull(32);
                } else {
                    statement.bindString(32, entity.getHtmlbody());
                }

                if (entity.getMimeSN() == null) {
                    statement.bindNull(33);
                } else {
                    statement.bindString(33, entity.getMimeSN());
                }

                if (entity.getFromAddress() == null) {
                    statement.bindNull(34);
                } else {
                    statement.bindString(34, entity.getFromAddress());
                }

                if (entity.getReplyTo() == null) {
                    statement.bindNull(35);
                } else {
                    statement.bindString(35, entity.getReplyTo());
                }

                if (entity.getToList() == null) {
                    statement.bindNull(36);
                } else {
                    statement.bindString(36, entity.getToList());
                }

                if (entity.getCcList() == null) {
                    statement.bindNull(37);
                } else {
                    statement.bindString(37, entity.getCcList());
                }

                if (entity.getBccList() == null) {
                    statement.bindNull(38);
                } else {
                    statement.bindString(38, entity.getBccList());
                }

                if (entity.getReceiverCount() == null) {
                    statement.bindNull(39);
                } else {
                    statement.bindLong(39, entity.getReceiverCount().intValue());
                }

                if (entity.getReadCount() == null) {
                    statement.bindNull(40);
                } else {
                    statement.bindLong(40, entity.getReadCount().intValue());
                }

                if (entity.getTotalStatus() == null) {
                    statement.bindNull(41);
                } else {
                    statement.bindString(41, entity.getTotalStatus());
                }

                if (entity.getFullySynced() == null) {
                    statement.bindNull(42);
                } else {
                    statement.bindLong(42, entity.getFullySynced().intValue());
                }

                if (entity.getPendingStatus() == null) {
                    statement.bindNull(43);
                } else {
                    statement.bindLong(43, entity.getPendingStatus().intValue());
                }

                if (entity.getRetry() == null) {
                    statement.bindNull(44);
                } else {
                    statement.bindLong(44, entity.getRetry().intValue());
                }

                if (entity.getSendType() == null) {
                    statement.bindNull(45);
                } else {
                    statement.bindString(45, entity.getSendType());
                }

                if (entity.getTemporary() == null) {
                    statement.bindNull(46);
                } else {
                    statement.bindLong(46, entity.getTemporary().intValue());
                }

            }

            @Override
            @NonNull
            protected String createQuery() {
                // 46 columns; sendingOperationType and sendKey are missing. When this replaces an
                // existing row those two are reset to the column default rather than carried over,
                // so code that needs them kept must write them again afterwards.
                return "INSERT OR REPLACE INTO `Mail` (`mailSN`,`folderSN`,`subject`,`preview`,`messageId`,`toKeywords`,`bodyKeywords`,`searchBody`,`searchAll`,`attachCount`,`attachTotalSize`,`attachSimpleList`,`status`,`priority`,`securityLevel`,`size`,`toMe`,`receivedTime`,`sentTime`,`firstLocatedTime`,`fromVip`,`fromInfo`,`originalSN`,`searchNameCardKeyword`,`hideImage`,`sendLastErrorCode`,`spamType`,`threadFolderSN`,`threadUnreadCount`,`threadTotalCount`,`threadId`,`htmlbody`,`mimeSN`,`fromAddress`,`replyTo`,`toList`,`ccList`,`bccList`,`receiverCount`,`readCount`,`totalStatus`,`fullySynced`,`pendingStatus`,`retry`,`sendType`,`temporary`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Builds the full-row update adapter. Room's handle binds one entity, executes and returns
        // the number of rows changed; handleMultiple does the same for each element and returns
        // the sum.
        this.mailDeletionOrUpdateAdapter = new EntityDeletionOrUpdateAdapter<MailEntity>(db) {
            // Binds the 48 SET values at 1..48 in the same order as insertionAdapter, then the key
            // a second time at 49 for the WHERE clause.
            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final MailEntity entity) {
                if (entity.getMailSN() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getMailSN().intValue());
                }

                if (entity.getFolderSN() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, entity.getFolderSN().intValue());
                }

                if (entity.getSubject() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getSubject());
                }

                if (entity.getPreview() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getPreview());
                }

                if (entity.getMessageId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getMessageId());
                }

                if (entity.getToKeywords() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getToKeywords());
                }

                if (entity.getBodyKeywords() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getBodyKeywords());
                }

                if (entity.getSearchBody() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getSearchBody());
                }

                if (entity.getSearchAll() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getSearchAll());
                }

                if (entity.getAttachCount() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindLong(10, entity.getAttachCount().intValue());
                }

                if (entity.getAttachTotalSize() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getAttachTotalSize());
                }

                if (entity.getAttachSimpleList() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getAttachSimpleList());
                }

                if (entity.getStatus() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindLong(13, entity.getStatus().longValue());
                }

                if (entity.getPriority() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindLong(14, entity.getPriority().intValue());
                }

                if (entity.getSecurityLevel() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, entity.getSecurityLevel());
                }

                if (entity.getSize() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindLong(16, entity.getSize().longValue());
                }

                if (entity.getToMe() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindLong(17, entity.getToMe().intValue());
                }

                if (entity.getReceivedTime() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindLong(18, entity.getReceivedTime().longValue());
                }

                if (entity.getSentTime() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindLong(19, entity.getSentTime().longValue());
                }

                if (entity.getFirstLocatedTime() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindLong(20, entity.getFirstLocatedTime().longValue());
                }

                if (entity.getSendingOperationType() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindLong(21, entity.getSendingOperationType().intValue());
                }

                if (entity.getFromVip() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindLong(22, entity.getFromVip().intValue());
                }

                if (entity.getFromInfo() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, entity.getFromInfo());
                }

                if (entity.getOriginalSN() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindLong(24, entity.getOriginalSN().intValue());
                }

                if (entity.getSearchNameCardKeyword() == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindString(25, entity.getSearchNameCardKeyword());
                }

                if (entity.getHideImage() == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindLong(26, entity.getHideImage().intValue());
                }

                if (entity.getSendKey() == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindString(27, entity.getSendKey());
                }

                if (entity.getSendLastErrorCode() == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindLong(28, entity.getSendLastErrorCode().intValue());
                }

                if (entity.getSpamType() == null) {
                    statement.bindNull(29);
                } else {
                    statement.bindString(29, entity.getSpamType());
                }

                if (entity.getThreadFolderSN() == null) {
                    statement.bindNull(30);
                } else {
                    statement.bindLong(30, entity.getThreadFolderSN().intValue());
                }

                if (entity.getThreadUnreadCount() == null) {
                    statement.bindNull(31);
                } else {
                    statement.bindLong(31, entity.getThreadUnreadCount().intValue());
                }

                if (entity.getThreadTotalCount() == null) {
                    statement.bindNull(32);
                } else {
                    statement.bindLong(32, entity.getThreadTotalCount().intValue());
                }

                if (entity.getThreadId() == null) {
                    statement.bindNull(33);
                } else {
                    statement.bindString(33, entity.getThreadId());
                }

                if (entity.getHtmlbody() == null) {
                    statement.bindNull(34);
                } else {
                    statement.bindString(34, entity.getHtmlbody());
                }

                if (entity.getMimeSN() == null) {
                    statement.bindNull(35);
                } else {
                    statement.bindString(35, entity.getMimeSN());
                }

                if (entity.getFromAddress() == null) {
                    statement.bindNull(36);
                } else {
                    statement.bindString(36, entity.getFromAddress());
                }

                if (entity.getReplyTo() == null) {
                    statement.bindNull(37);
                } else {
                    statement.bindString(37, entity.getReplyTo());
                }

                if (entity.getToList() == null) {
                    statement.bindNull(38);
                } else {
                    statement.bindString(38, entity.getToList());
                }

                if (entity.getCcList() == null) {
                    statement.bindNull(39);
                } else {
                    statement.bindString(39, entity.getCcList());
                }

                if (entity.getBccList() == null) {
                    statement.bindNull(40);
                } else {
                    statement.bindString(40, entity.getBccList());
                }

                if (entity.getReceiverCount() == null) {
                    statement.bindNull(41);
                } else {
                    statement.bindLong(41, entity.getReceiverCount().intValue());
                }

                if (entity.getReadCount() == null) {
                    statement.bindNull(42);
                } else {
                    statement.bindLong(42, entity.getReadCount().intValue());
                }

                if (entity.getTotalStatus() == null) {
                    statement.bindNull(43);
                } else {
                    statement.bindString(43, entity.getTotalStatus());
                }

                if (entity.getFullySynced() == null) {
                    statement.bindNull(44);
                } else {
                    statement.bindLong(44, entity.getFullySynced().intValue());
                }

                if (entity.getPendingStatus() == null) {
                    statement.bindNull(45);
                } else {
                    statement.bindLong(45, entity.getPendingStatus().intValue());
                }

                if (entity.getRetry() == null) {
                    statement.bindNull(46);
                } else {
                    statement.bindLong(46, entity.getRetry().intValue());
                }

                if (entity.getSendType() == null) {
                    statement.bindNull(47);
                } else {
                    statement.bindString(47, entity.getSendType());
                }

                if (entity.getTemporary() == null) {
                    statement.bindNull(48);
                } else {
                    statement.bindLong(48, entity.getTemporary().intValue());
                }

                // Index 49 is the WHERE key and reads the same getMailSN as index 1, so the row
                // keeps its key. A null mailSN gives WHERE mailSN = NULL, which is never true in
                // SQL, so nothing is updated and handle returns 0.
                if (entity.getMailSN() == null) {
                    statement.bindNull(49);
                } else {
                    statement.bindLong(49, entity.getMailSN().intValue());
                }

            }

            @Override
            @NonNull
            protected String createQuery() {
                // UPDATE OR ABORT: a constraint violation aborts only this statement, undoes its
                // changes and throws. The method that opened the transaction then ends it without
                // marking it successful, so earlier updates in the same call roll back too. Every
                // listed column is overwritten, so a null entity field clears the stored value.
                return "UPDATE OR ABORT `Mail` SET `mailSN` = ?,`folderSN` = ?,`subject` = ?,`preview` = ?,`messageId` = ?,`toKeywords` = ?,`bodyKeywords` = ?,`searchBody` = ?,`searchAll` = ?,`attachCount` = ?,`attachTotalSize` = ?,`attachSimpleList` = ?,`status` = ?,`priority` = ?,`securityLevel` = ?,`size` = ?,`toMe` = ?,`receivedTime` = ?,`sentTime` = ?,`firstLocatedTime` = ?,`sendingOperationType` = ?,`fromVip` = ?,`fromInfo` = ?,`originalSN` = ?,`searchNameCardKeyword` = ?,`hideImage` = ?,`sendKey` = ?,`sendLastErrorCode` = ?,`spamType` = ?,`threadFolderSN` = ?,`threadUnreadCount` = ?,`threadTotalCount` = ?,`threadId` = ?,`htmlbody` = ?,`mimeSN` = ?,`fromAddress` = ?,`replyTo` = ?,`toList` = ?,`ccList` = ?,`bccList` = ?,`receiverCount` = ?,`readCount` = ?,`totalStatus` = ?,`fullySynced` = ?,`pendingStatus` = ?,`retry` = ?,`sendType` = ?,`temporary` = ? WHERE `mailSN` = ?";
            }
        };
        // Builds the adapter for MailSearchEntry updates, covering the columns from mailSN through
        // spamType.
        this.mailSearchEntryUpdateAdapter = new EntityDeletionOrUpdateAdapter<MailSearchEntry>(db) {
            // Binds 29 SET values at the same indexes insertionAdapter uses for these columns,
            // which holds because they are its leading 29 columns; the key goes to 30.
            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final MailSearchEntry entity) {
                if (entity.getMailSN() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getMailSN().intValue());
                }

                if (entity.getFolderSN() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, entity.getFolderSN().intValue());
                }

                if (entity.getSubject() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getSubject());
                }

                if (entity.getPreview() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getPreview());
                }

                if (entity.getMessageId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getMessageId());
                }

                if (entity.getToKeywords() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getToKeywords());
                }

                if (entity.getBodyKeywords() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getBodyKeywords());
                }

                if (entity.getSearchBody() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getSearchBody());
                }

                if (entity.getSearchAll() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getSearchAll());
                }

                if (entity.getAttachCount() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindLong(10, entity.getAttachCount().intValue());
                }

                if (entity.getAttachTotalSize() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getAttachTotalSize());
                }

                if (entity.getAttachSimpleList() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getAttachSimpleList());
                }

                if (entity.getStatus() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindLong(13, entity.getStatus().longValue());
                }

                if (entity.getPriority() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindLong(14, entity.getPriority().intValue());
                }

                if (entity.getSecurityLevel() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, entity.getSecurityLevel());
                }

                if (entity.getSize() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindLong(16, entity.getSize().longValue());
                }

                if (entity.getToMe() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindLong(17, entity.getToMe().intValue());
                }

                if (entity.getReceivedTime() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindLong(18, entity.getReceivedTime().longValue());
                }

                if (entity.getSentTime() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindLong(19, entity.getSentTime().longValue());
                }

                if (entity.getFirstLocatedTime() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindLong(20, entity.getFirstLocatedTime().longValue());
                }

                if (entity.getSendingOperationType() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindLong(21, entity.getSendingOperationType().intValue());
                }

                if (entity.getFromVip() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindLong(22, entity.getFromVip().intValue());
                }

                if (entity.getFromInfo() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, entity.getFromInfo());
                }

                if (entity.getOriginalSN() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindLong(24, entity.getOriginalSN().intValue());
                }

                if (entity.getSearchNameCardKeyword() == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindString(25, entity.getSearchNameCardKeyword());
                }

                if (entity.getHideImage() == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindLong(26, entity.getHideImage().intValue());
                }

                if (entity.getSendKey() == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindString(27, entity.getSendKey());
                }

                if (entity.getSendLastErrorCode() == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindLong(28, entity.getSendLastErrorCode().intValue());
                }

                if (entity.getSpamType() == null) {
                    statement.bindNull(29);
                } else {
                    statement.bindString(29, entity.getSpamType());
                }

                // Marker 30 is the WHERE key, equal to the value bound at 1; a null key matches no
                // row and the entry adds 0 to the total.
                if (entity.getMailSN() == null) {
                    statement.bindNull(30);
                } else {
                    statement.bindLong(30, entity.getMailSN().intValue());
                }

            }

            @Override
            @NonNull
            protected String createQuery() {
                // Sets 29 columns. threadFolderSN, threadUnreadCount, threadTotalCount, threadId,
                // htmlbody, mimeSN, fromAddress, replyTo, the recipient lists and counts,
                // totalStatus, fullySynced, pendingStatus, retry, sendType and temporary are not
                // touched.
                return "UPDATE OR ABORT `Mail` SET `mailSN` = ?,`folderSN` = ?,`subject` = ?,`preview` = ?,`messageId` = ?,`toKeywords` = ?,`bodyKeywords` = ?,`searchBody` = ?,`searchAll` = ?,`attachCount` = ?,`attachTotalSize` = ?,`attachSimpleList` = ?,`status` = ?,`priority` = ?,`securityLevel` = ?,`size` = ?,`toMe` = ?,`receivedTime` = ?,`sentTime` = ?,`firstLocatedTime` = ?,`sendingOperationType` = ?,`fromVip` = ?,`fromInfo` = ?,`originalSN` = ?,`searchNameCardKeyword` = ?,`hideImage` = ?,`sendKey` = ?,`sendLastErrorCode` = ?,`spamType` = ? WHERE `mailSN` = ?";
            }
        };
        // Builds the MailSearchEntryCompat update, identical to the MailSearchEntry one except
        // that fromInfo is not written.
        this.mailSearchEntryCompatUpdateAdapter = new EntityDeletionOrUpdateAdapter<MailSearchEntryCompat>(db) {
            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final MailSearchEntryCompat entity) {
                // Indexes 1 through 22 are the same as in mailSearchEntryUpdateAdapter; the
                // difference starts after fromVip.
                if (entity.getMailSN() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getMailSN().intValue());
                }

                if (entity.getFolderSN() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, entity.getFolderSN().intValue());
                }

                if (entity.getSubject() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getSubject());
                }

                if (entity.getPreview() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getPreview());
                }

                if (entity.getMessageId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getMessageId());
                }

                if (entity.getToKeywords() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getToKeywords());
                }

                if (entity.getBodyKeywords() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getBodyKeywords());
                }

                if (entity.getSearchBody() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getSearchBody());
                }

                if (entity.getSearchAll() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getSearchAll());
                }

                if (entity.getAttachCount() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindLong(10, entity.getAttachCount().intValue());
                }

                if (entity.getAttachTotalSize() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getAttachTotalSize());
                }

                if (entity.getAttachSimpleList() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getAttachSimpleList());
                }

                if (entity.getStatus() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindLong(13, entity.getStatus().longValue());
                }

                if (entity.getPriority() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindLong(14, entity.getPriority().intValue());
                }

                if (entity.getSecurityLevel() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, entity.getSecurityLevel());
                }

                if (entity.getSize() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindLong(16, entity.getSize().longValue());
                }

                if (entity.getToMe() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindLong(17, entity.getToMe().intValue());
                }

                if (entity.getReceivedTime() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindLong(18, entity.getReceivedTime().longValue());
                }

                if (entity.getSentTime() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindLong(19, entity.getSentTime().longValue());
                }

                if (entity.getFirstLocatedTime() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindLong(20, entity.getFirstLocatedTime().longValue());
                }

                if (entity.getSendingOperationType() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindLong(21, entity.getSendingOperationType().intValue());
                }

                if (entity.getFromVip() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindLong(22, entity.getFromVip().intValue());
                }

                // With fromInfo absent, originalSN takes 23, and every index from here on is one
                // lower than in mailSearchEntryUpdateAdapter.
                if (entity.getOriginalSN() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindLong(23, entity.getOriginalSN().intValue());
                }

                if (entity.getSearchNameCardKeyword() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, entity.getSearchNameCardKeyword());
                }

                if (entity.getHideImage() == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindLong(25, entity.getHideImage().intValue());
                }

                if (entity.getSendKey() == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindString(26, entity.getSendKey());
                }

                if (entity.getSendLastErrorCode() == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindLong(27, entity.getSendLastErrorCode().intValue());
                }

                if (entity.getSpamType() == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindString(28, entity.getSpamType());
                }

                // The key for WHERE sits at 29 here, not 30, for the same reason.
                if (entity.getMailSN() == null) {
                    statement.bindNull(29);
                } else {
                    statement.bindLong(29, entity.getMailSN().intValue());
                }

            }

            @Override
            @NonNull
            protected String createQuery() {
                // 28 SET columns; the stored fromInfo, and every column after spamType, stay as
                // they are.
                return "UPDATE OR ABORT `Mail` SET `mailSN` = ?,`folderSN` = ?,`subject` = ?,`preview` = ?,`messageId` = ?,`toKeywords` = ?,`bodyKeywords` = ?,`searchBody` = ?,`searchAll` = ?,`attachCount` = ?,`attachTotalSize` = ?,`attachSimpleList` = ?,`status` = ?,`priority` = ?,`securityLevel` = ?,`size` = ?,`toMe` = ?,`receivedTime` = ?,`sentTime` = ?,`firstLocatedTime` = ?,`sendingOperationType` = ?,`fromVip` = ?,`originalSN` = ?,`searchNameCardKeyword` = ?,`hideImage` = ?,`sendKey` = ?,`sendLastErrorCode` = ?,`spamType` = ? WHERE `mailSN` = ?";
            }
        };
        // Builds the read-status adapter, which writes only status and the recipient and
        // read-tracking columns.
        this.recipientsUpdateAdapter = new EntityDeletionOrUpdateAdapter<MailReadStatusUpdateModel>(db) {
            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final MailReadStatusUpdateModel entity) {
                if (entity.getMailSN() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getMailSN().intValue());
                }

                // status binds as a long, so this update replaces the whole status value with all
                // its bits; it does not set or clear single flags.
                if (entity.getStatus() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, entity.getStatus().longValue());
                }

                if (entity.getToList() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getToList());
                }

                if (entity.getCcList() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getCcList());
                }

                if (entity.getBccList() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getBccList());
                }

                if (entity.getReceiverCount() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, entity.getReceiverCount().intValue());
                }

                if (entity.getReadCount() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, entity.getReadCount().intValue());
                }

                if (entity.getTotalStatus() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getTotalStatus());
                }

                // Key at 9. The model's mailSN is bound twice, for SET and WHERE, and must be
                // non-null for any row to match.
                if (entity.getMailSN() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, entity.getMailSN().intValue());
                }

            }

            @Override
            @NonNull
            protected String createQuery() {
                // Only these eight columns change; subject, folder, body, thread and sending
                // columns stay as stored.
                return "UPDATE OR ABORT `Mail` SET `mailSN` = ?,`status` = ?,`toList` = ?,`ccList` = ?,`bccList` = ?,`receiverCount` = ?,`readCount` = ?,`totalStatus` = ? WHERE `mailSN` = ?";
            }
        };
        // Builds the adapter that writes a MailBodyUpdateModel: header fields, htmlbody, search
        // text and recipients, keyed on mailSN.
        this.headerUpdateAdapter = new EntityDeletionOrUpdateAdapter<MailBodyUpdateModel>(db) {
            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final MailBodyUpdateModel entity) {
                if (entity.getMailSN() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getMailSN().intValue());
                }

                if (entity.getFolderSN() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, entity.getFolderSN().intValue());
                }

                if (entity.getSubject() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getSubject());
                }

                // messageId binds at 4 because preview is not written by this adapter.
                if (entity.getMessageId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getMessageId());
                }

                if (entity.getToKeywords() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getToKeywords());
                }

                if (entity.getBodyKeywords() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getBodyKeywords());
                }

                if (entity.getSearchBody() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getSearchBody());
                }

                if (entity.getSearchAll() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getSearchAll());
                }

                // attachTotalSize at 9 follows searchAll; attachCount is not written, so a stored
                // count survives a body update.
                if (entity.getAttachTotalSize() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getAttachTotalSize());
                }

                if (entity.getAttachSimpleList() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getAttachSimpleList());
                }

                if (entity.getStatus() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindLong(11, entity.getStatus().longValue());
                }

                if (entity.getPriority() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindLong(12, entity.getPriority().intValue());
                }

                if (entity.getSecurityLevel() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.getSecurityLevel());
                }

                if (entity.getSize() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindLong(14, entity.getSize().longValue());
                }

                if (entity.getToMe() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindLong(15, entity.getToMe().intValue());
                }

                if (entity.getReceivedTime() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindLong(16, entity.getReceivedTime().longValue());
                }

                if (entity.getSentTime() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindLong(17, entity.getSentTime().longValue());
                }

                // fromInfo at 18 follows sentTime; firstLocatedTime, sendingOperationType and
                // fromVip are skipped.
                if (entity.getFromInfo() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, entity.getFromInfo());
                }

                if (entity.getOriginalSN() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindLong(19, entity.getOriginalSN().intValue());
                }

                if (entity.getSearchNameCardKeyword() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, entity.getSearchNameCardKeyword());
                }

                if (entity.getHideImage() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindLong(21, entity.getHideImage().intValue());
                }

                if (entity.getSendLastErrorCode() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindLong(22, entity.getSendLastErrorCode().intValue());
                }

                // htmlbody at 23 follows sendLastErrorCode; sendKey, spamType and the thread
                // columns are skipped.
                if (entity.getHtmlbody() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, entity.getHtmlbody());
                }

                if (entity.getReplyTo() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, entity.getReplyTo());
                }

                if (entity.getToList() == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindString(25, entity.getToList());
                }

                if (entity.getCcList() == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindString(26, entity.getCcList());
                }

                if (entity.getBccList() == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindString(27, entity.getBccList());
                }

                if (entity.getFullySynced() == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindLong(28, entity.getFullySynced().intValue());
                }

                // Key at 29, the same value as the one bound at 1.
                if (entity.getMailSN() == null) {
                    statement.bindNull(29);
                } else {
                    statement.bindLong(29, entity.getMailSN().intValue());
                }

            }

            @Override
            @NonNull
            protected String createQuery() {
                // 28 SET columns. preview, attachCount, firstLocatedTime, sendingOperationType,
                // fromVip, sendKey, spamType, the four thread columns, mimeSN, fromAddress,
                // receiverCount, readCount, totalStatus, pendingStatus, retry, sendType and
                // temporary keep their stored values.
                return "UPDATE OR ABORT `Mail` SET `mailSN` = ?,`folderSN` = ?,`subject` = ?,`messageId` = ?,`toKeywords` = ?,`bodyKeywords` = ?,`searchBody` = ?,`searchAll` = ?,`attachTotalSize` = ?,`attachSimpleList` = ?,`status` = ?,`priority` = ?,`securityLevel` = ?,`size` = ?,`toMe` = ?,`receivedTime` = ?,`sentTime` = ?,`fromInfo` = ?,`originalSN` = ?,`searchNameCardKeyword` = ?,`hideImage` = ?,`sendLastErrorCode` = ?,`htmlbody` = ?,`replyTo` = ?,`toList` = ?,`ccList` = ?,`bccList` = ?,`fullySynced` = ? WHERE `mailSN` = ?";
            }
        };
        // Update from an MailEntity2 that mirrors mailInsertAdapter column for column.
        this.outgoingMailUpdateAdapter = new EntityDeletionOrUpdateAdapter<MailEntity2>(db) {
            // Binds the same 28 fields at the same indexes as mailInsertAdapter's bind, then the
            // key again at 29.
            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final MailEntity2 entity) {
                if (entity.getMailSN() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getMailSN().intValue());
                }

                if (entity.getFolderSN() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, entity.getFolderSN().intValue());
                }

                if (entity.getSubject() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getSubject());
                }

                if (entity.getPreview() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getPreview());
                }

                if (entity.getMessageId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getMessageId());
                }

                if (entity.getAttachCount() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, entity.getAttachCount().intValue());
                }

                if (entity.getAttachSimpleList() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getAttachSimpleList());
                }

                if (entity.getStatus() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, entity.getStatus().longValue());
                }

                if (entity.getPriority() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, entity.getPriority().intValue());
                }

                if (entity.getSecurityLevel() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getSecurityLevel());
                }

                if (entity.getToMe() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindLong(11, entity.getToMe().intValue());
                }

                if (entity.getReceivedTime() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindLong(12, entity.getReceivedTime().longValue());
                }

                if (entity.getSentTime() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindLong(13, entity.getSentTime().longValue());
                }

                if (entity.getFirstLocatedTime() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindLong(14, entity.getFirstLocatedTime().longValue());
                }

                if (entity.getSendingOperationType() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindLong(15, entity.getSendingOperationType().intValue());
                }

                if (entity.getFromInfo() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, entity.getFromInfo());
                }

                if (entity.getOriginalSN() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindLong(17, entity.getOriginalSN().intValue());
                }

                if (entity.getHideImage() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindLong(18, entity.getHideImage().intValue());
                }

                if (entity.getSendLastErrorCode() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindLong(19, entity.getSendLastErrorCode().intValue());
                }

                if (entity.getHtmlbody() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, entity.getHtmlbody());
                }

                if (entity.getMimeSN() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, entity.getMimeSN());
                }

                if (entity.getToList() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, entity.getToList());
                }

                if (entity.getCcList() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, entity.getCcList());
                }

                if (entity.getBccList() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, entity.getBccList());
                }

                if (entity.getFullySynced() == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindLong(25, entity.getFullySynced().intValue());
                }

                if (entity.getPendingStatus() == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindLong(26, entity.getPendingStatus().intValue());
                }

                if (entity.getRetry() == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindLong(27, entity.getRetry().intValue());
                }

                if (entity.getSendType() == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindString(28, entity.getSendType());
                }

                // Index 29 is the WHERE key; a null key matches nothing.
                if (entity.getMailSN() == null) {
                    statement.bindNull(29);
                } else {
                    statement.bindLong(29, entity.getMailSN().intValue());
                }

            }

            @Override
            @NonNull
            protected String createQuery() {
                // The same 28 columns as mailInsertAdapter, but as an update: the 20 columns that
                // insert leaves to defaults are untouched here, so thread, search and
                // recipient-count data survive.
                return "UPDATE OR ABORT `Mail` SET `mailSN` = ?,`folderSN` = ?,`subject` = ?,`preview` = ?,`messageId` = ?,`attachCount` = ?,`attachSimpleList` = ?,`status` = ?,`priority` = ?,`securityLevel` = ?,`toMe` = ?,`receivedTime` = ?,`sentTime` = ?,`firstLocatedTime` = ?,`sendingOperationType` = ?,`fromInfo` = ?,`originalSN` = ?,`hideImage` = ?,`sendLastErrorCode` = ?,`htmlbody` = ?,`mimeSN` = ?,`toList` = ?,`ccList` = ?,`bccList` = ?,`fullySynced` = ?,`pendingStatus` = ?,`retry` = ?,`sendType` = ? WHERE `mailSN` = ?";
            }
        };
        // Builds the conversation adapter, which writes the leading 32 columns through
        // threadTotalCount.
        this.conversationUpdateAdapter = new EntityDeletionOrUpdateAdapter<ConversationUpdateModel>(db) {
            // Binds 32 SET values at the indexes insertionAdapter uses for the same columns, then
            // the key at 33.
            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final ConversationUpdateModel entity) {
                if (entity.getMailSN() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getMailSN().intValue());
                }

                if (entity.getFolderSN() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, entity.getFolderSN().intValue());
                }

                if (entity.getSubject() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getSubject());
                }

                if (entity.getPreview() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getPreview());
                }

                if (entity.getMessageId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getMessageId());
                }

                if (entity.getToKeywords() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getToKeywords());
                }

                if (entity.getBodyKeywords() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getBodyKeywords());
                }

                if (entity.getSearchBody() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getSearchBody());
                }

                if (entity.getSearchAll() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getSearchAll());
                }

                if (entity.getAttachCount() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindLong(10, entity.getAttachCount().intValue());
                }

                if (entity.getAttachTotalSize() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getAttachTotalSize());
                }

                if (entity.getAttachSimpleList() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getAttachSimpleList());
                }

                if (entity.getStatus() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindLong(13, entity.getStatus().longValue());
                }

                if (entity.getPriority() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindLong(14, entity.getPriority().intValue());
                }

                if (entity.getSecurityLevel() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, entity.getSecurityLevel());
                }

                if (entity.getSize() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindLong(16, entity.getSize().longValue());
                }

                if (entity.getToMe() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindLong(17, entity.getToMe().intValue());
                }

                if (entity.getReceivedTime() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindLong(18, entity.getReceivedTime().longValue());
                }

                if (entity.getSentTime() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindLong(19, entity.getSentTime().longValue());
                }

                if (entity.getFirstLocatedTime() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindLong(20, entity.getFirstLocatedTime().longValue());
                }

                if (entity.getSendingOperationType() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindLong(21, entity.getSendingOperationType().intValue());
                }

                if (entity.getFromVip() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindLong(22, entity.getFromVip().intValue());
                }

                if (entity.getFromInfo() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, entity.getFromInfo());
                }

                if (entity.getOriginalSN() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindLong(24, entity.getOriginalSN().intValue());
                }

                if (entity.getSearchNameCardKeyword() == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindString(25, entity.getSearchNameCardKeyword());
                }

                if (entity.getHideImage() == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindLong(26, entity.getHideImage().intValue());
                }

                if (entity.getSendKey() == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindString(27, entity.getSendKey());
                }

                if (entity.getSendLastErrorCode() == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindLong(28, entity.getSendLastErrorCode().intValue());
                }

                if (entity.getSpamType() == null) {
                    statement.bindNull(29);
                } else {
                    statement.bindString(29, entity.getSpamType());
                }

                // threadFolderSN, threadUnreadCount and threadTotalCount at 30..32 are the last
                // columns written; threadId, which follows them in insertionAdapter, is not among
                // them.
                if (entity.getThreadFolderSN() == null) {
                    statement.bindNull(30);
                } else {
                    statement.bindLong(30, entity.getThreadFolderSN().intValue());
                }

                if (entity.getThreadUnreadCount() == null) {
                    statement.bindNull(31);
                } else {
                    statement.bindLong(31, entity.getThreadUnreadCount().intValue());
                }

                if (entity.getThreadTotalCount() == null) {
                    statement.bindNull(32);
                } else {
                    statement.bindLong(32, entity.getThreadTotalCount().intValue());
                }

                // Key at 33.
                if (entity.getMailSN() == null) {
                    statement.bindNull(33);
                } else {
                    statement.bindLong(33, entity.getMailSN().intValue());
                }

            }

            @Override
            @NonNull
            protected String createQuery() {
                // 32 SET columns. threadId, htmlbody, mimeSN, fromAddress, replyTo, the three
                // lists, receiverCount, readCount, totalStatus, fullySynced, pendingStatus, retry,
                // sendType and temporary keep their stored values.
                return "UPDATE OR ABORT `Mail` SET `mailSN` = ?,`folderSN` = ?,`subject` = ?,`preview` = ?,`messageId` = ?,`toKeywords` = ?,`bodyKeywords` = ?,`searchBody` = ?,`searchAll` = ?,`attachCount` = ?,`attachTotalSize` = ?,`attachSimpleList` = ?,`status` = ?,`priority` = ?,`securityLevel` = ?,`size` = ?,`toMe` = ?,`receivedTime` = ?,`sentTime` = ?,`firstLocatedTime` = ?,`sendingOperationType` = ?,`fromVip` = ?,`fromInfo` = ?,`originalSN` = ?,`searchNameCardKeyword` = ?,`hideImage` = ?,`sendKey` = ?,`sendLastErrorCode` = ?,`spamType` = ?,`threadFolderSN` = ?,`threadUnreadCount` = ?,`threadTotalCount` = ? WHERE `mailSN` = ?";
            }
        };
        // From here on each field is a SharedSQLiteStatement: one compiled statement per SQL text,
        // acquired by one caller at a time and released in the calling method's finally block.
        this.updateThreadCountStatement = new SharedSQLiteStatement(db) {
            @Override
            @NonNull
            public String createQuery() {
                // Parameters: 1 total, 2 unread, 3 threadId. Every row of the thread gets the same
                // two counts; a NULL threadId matches no row because = NULL is never true.
                final String query = "UPDATE Mail SET threadTotalCount = ?, threadUnreadCount = ? WHERE threadId = ?";
                return query;
            }
        };
        this.moveFolderMailsStatement = new SharedSQLiteStatement(db) {
            @Override
            @NonNull
            public String createQuery() {
                // Parameter 1 is the destination and 2 the source. Only folderSN changes; the
                // moved rows keep their threadFolderSN.
                final String query = "UPDATE Mail SET folderSN = ? WHERE folderSN = ?";
                return query;
            }
        };
        this.moveMailStatement = new SharedSQLiteStatement(db) {
            @Override
            @NonNull
            public String createQuery() {
                // Takes separate values for folderSN and threadFolderSN; moveMailToFolder binds
                // the destination to both.
                final String query = "UPDATE Mail SET folderSN = ?, threadFolderSN = ? WHERE mailSN = ?";
                return query;
            }
        };
        this.updateMailStatusStatement = new SharedSQLiteStatement(db) {
            @Override
            @NonNull
            public String createQuery() {
                // Replaces the whole status value. A caller that changes one flag must compute the
                // full new value, for example from getStatus.
                final String query = "UPDATE Mail SET status = ? WHERE mailSN = ?";
                return query;
            }
        };
        this.updateStatusStatement = new SharedSQLiteStatement(db) {
            @Override
            @NonNull
            public String createQuery() {
                // Writes pendingStatus; status itself is written by updateMailStatusStatement.
                final String query = "UPDATE Mail SET pendingStatus = ? WHERE mailSN = ?";
                return query;
            }
        };
        this.updateFromVipStatement = new SharedSQLiteStatement(db) {
            @Override
            @NonNull
            public String createQuery() {
                // Matches fromAddress by equality, so every row with exactly that address changes.
                // Rows with a NULL address never match.
                final String query = "UPDATE Mail SET fromVip = ? WHERE fromAddress = ?";
                return query;
            }
        };
        this.deleteByMailSNStatement = new SharedSQLiteStatement(db) {
            @Override
            @NonNull
            public String createQuery() {
                // Removes the row with this key in whatever folder it sits.
                final String query = "DELETE FROM Mail WHERE mailSN = ?";
                return query;
            }
        };
        this.deleteByMailSNAndFolderStatement = new SharedSQLiteStatement(db) {
            @Override
            @NonNull
            public String createQuery() {
                // Deletes only while the mail is still in the given folder, so a mail moved
                // elsewhere stays.
                final String query = "DELETE FROM Mail WHERE mailSN = ? AND folderSN = ?";
                return query;
            }
        };
        this.deleteThreadStatement = new SharedSQLiteStatement(db) {
            @Override
            @NonNull
            public String createQuery() {
                // Keeps rows whose folderSN is 1, 2, 3, 4 or 5 and rows whose status has bit 0x100
                // set. A row with NULL status or folderSN makes its test NULL and is kept, since
                // DELETE removes only rows where WHERE is true.
                final String query = "DELETE FROM Mail WHERE threadId = ? AND Mail.folderSN NOT IN (1, 2, 3, 5, 4) AND status & 0x100 = 0";
                return query;
            }
        };
        this.deleteByFolderStatement = new SharedSQLiteStatement(db) {
            @Override
            @NonNull
            public String createQuery() {
                // Every row of the folder, whatever thread it belongs to.
                final String query = "DELETE FROM Mail WHERE folderSN = ?";
                return query;
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(db) {
            @Override
            @NonNull
            public String createQuery() {
                // No WHERE clause: empties the Mail table in one transaction.
                final String query = "DELETE FROM Mail";
                return query;
            }
        };
        this.deleteTemporaryStatement = new SharedSQLiteStatement(db) {
            @Override
            @NonNull
            public String createQuery() {
                // temporary is quoted with backticks because TEMPORARY is an SQLite keyword. Rows
                // whose value is 0 or NULL stay.
                final String query = "DELETE FROM Mail WHERE `temporary` = 1";
                return query;
            }
        };
        this.deleteLocalMailStatement = new SharedSQLiteStatement(db) {
            @Override
            @NonNull
            public String createQuery() {
                // Both tests must hold. A NULL sendingOperationType fails the equality, so such
                // rows are kept even with a negative mailSN.
                final String query = "DELETE FROM Mail WHERE mailSN < 0 AND sendingOperationType = 0";
                return query;
            }
        };
        this.moveToFolderTwoStatement = new SharedSQLiteStatement(db) {
            @Override
            @NonNull
            public String createQuery() {
                // Folder 2 is fixed in the SQL for both folder columns, and fullySynced drops to 0
                // in the same statement.
                final String query = "UPDATE Mail SET folderSN = 2, threadFolderSN = 2, fullySynced = 0 WHERE mailSN = ?";
                return query;
            }
        };
        this.clearToKeywordsStatement = new SharedSQLiteStatement(db) {
            @Override
            @NonNull
            public String createQuery() {
                // No WHERE clause: every row's toKeywords becomes the empty string, which is not
                // NULL, so IS NULL tests will not match those rows afterwards.
                final String query = "UPDATE Mail SET toKeywords = ''";
                return query;
            }
        };
        this.resetRetryStatement = new SharedSQLiteStatement(db) {
            @Override
            @NonNull
            public String createQuery() {
                // Only retry changes; sendingOperationType keeps its value, unlike
                // resetRetryAndOperationStatement.
                final String query = "UPDATE Mail SET retry = 0 WHERE mailSN = ?";
                return query;
            }
        };
        this.resetRetryAndOperationStatement = new SharedSQLiteStatement(db) {
            @Override
            @NonNull
            public String createQuery() {
                // Both columns reset in one statement, so no reader sees one reset and not the
                // other.
                final String query = "UPDATE Mail SET retry = 0, sendingOperationType = 0 WHERE mailSN = ?";
                return query;
            }
        };
        this.updateRetryStatement = new SharedSQLiteStatement(db) {
            @Override
            @NonNull
            public String createQuery() {
                // Parameter 1 is the new count, 2 the key.
                final String query = "UPDATE Mail SET retry = ? WHERE mailSN = ?";
                return query;
            }
        };
        this.updateSendKeyStatement = new SharedSQLiteStatement(db) {
            @Override
            @NonNull
            public String createQuery() {
                // Parameter 1 is the key text, which may be NULL; 2 is the mail.
                final String query = "UPDATE Mail SET sendKey = ? WHERE mailSN = ?";
                return query;
            }
        };
        this.updateOriginalSNStatement = new SharedSQLiteStatement(db) {
            @Override
            @NonNull
            public String createQuery() {
                // Parameter 1 is the new originalSN, 2 the mail.
                final String query = "UPDATE Mail SET originalSN = ? WHERE mailSN = ?";
                return query;
            }
        };
    }

    /**
     * Deletes one mail only if it is in the given folder. Like every statement-backed write below
     * it acquires the shared statement, binds, runs it in a transaction and releases the statement
     * in a finally block, so the statement goes back even when execution throws.
     */
    @Override
    public void delete(final int mailSN, final int folderSN) {
        // Throws when called from inside a suspending Room transaction, one opened from a
        // coroutine, where a blocking DAO call on this thread is not allowed.
        this.database.assertNotSuspendingTransaction();
        // Acquired before the try: if acquire itself throws there is nothing to release.
        final SupportSQLiteStatement statement = this.deleteByMailSNAndFolderStatement.acquire();
        // Index 1 is mailSN and 2 folderSN, the order of WHERE mailSN = ? AND folderSN = ?.
        statement.bindLong(1, mailSN);
        statement.bindLong(2, folderSN);
        try {
            // Ending the outermost transaction also refreshes Room's invalidation tracker, so
            // Flows watching Mail re-run after this delete.
            this.database.beginTransaction();
            try {
                // The changed-row count is discarded; deleting a mail that is absent or in another
                // folder completes without error.
                statement.executeUpdateDelete();
                // Marked successful only after execution returns; if it throws, endTransaction in
                // the finally rolls the transaction back.
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            // Released even if the transaction failed, so the next caller can reuse the compiled
            // statement.
            this.deleteByMailSNAndFolderStatement.release(statement);
        }
    }

    /**
     * Deletes a thread's mails except those the SQL excludes by folder or status bit. The thread
     * is matched by exact threadId.
     */
    @Override
    public void delete(final String threadId) {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement statement = this.deleteThreadStatement.acquire();
        // A null threadId binds NULL; threadId = NULL is never true, so the call then deletes
        // nothing.
        if (threadId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, threadId);
        }
        try {
            this.database.beginTransaction();
            try {
                // The number of deleted rows is not reported to the caller.
                statement.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.deleteThreadStatement.release(statement);
        }
    }

  /**
   * Fills the lists in _map with Attachment rows: each key is a mailSN and each value the list
   * that receives that mail's attachments, in place. Nothing is returned; a key with no
   * attachments keeps an empty list. Callers create the lists and hand the same objects to
   * MailListData, before or after this call.
   */
  private void loadAttachments(
      @NonNull final LongSparseArray<ArrayList<AttachmentFileInfo>> _map) {
    // With no keys there is nothing to load, and the IN list would be empty.
    if (_map.isEmpty()) {
      return;
    }
    // Large key sets are fetched in chunks to stay under SQLite's bound-variable limit.
    if (_map.size() > 999) {
      // Room splits the map into chunks of at most 999 keys and calls back once per chunk. Each
      // chunk holds the same list objects as _map, so rows loaded for a chunk land in the caller's
      // lists. Example: 2,500 keys run three queries of 999, 999 and 502 keys.
      RelationUtil.recursiveFetchLongSparseArray(_map, true, (__map) -> {
        __fetchRelationshipAttachmentAsnetMailAttachmentFileInfo(__map);
        return Unit.INSTANCE;
      });
      // Returns here because the chunked calls already covered every key.
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Thirteen columns in a fixed order. The reads below use positions 0 to 12, so this list and
    // those positions must change together.
    _stringBuilder.append("SELECT `mailSN`,`contentSN`,`attachType`,`contentType`,`contentSize`,`decodedContentSize`,`fileUri`,`fileName`,`deleted`,`contentOffset`,`mimeSN`,`bigFileExpireUnixTime`,`bigFileFid` FROM `Attachment` WHERE `mailSN` IN (");
    final int _inputSize = _map.size();
    // Appends one ? per key, comma-separated: with 3 keys the SQL ends in IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One argument per key and no others, at most 999 here because larger maps took the chunked
    // path.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds keys in map order to markers 1..n. LongSparseArray keeps its keys sorted, so for keys
    // 9 and 7 marker 1 gets 7 and marker 2 gets 9.
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // A plain query without copying or cancellation; the cursor is read once, forward.
    final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
    try {
      // The mailSN column groups rows by mail. It is in the SELECT; if it were not found the
      // method would return with every list left empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "mailSN");
      if (_itemKeyIndex == -1) {
        return;
      }
      while (_cursor.moveToNext()) {
        // Read as a long to match the map's key type.
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        // The IN filter means every row's key was requested, so this lookup is not expected to
        // miss; a miss would skip the row rather than throw.
        final ArrayList<AttachmentFileInfo> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final AttachmentFileInfo _item_1;
          final int _tmpMailSN;
          // Read as a primitive int: the IN filter matched this column against non-null keys, so
          // it is never NULL here.
          _tmpMailSN = _cursor.getInt(0);
          final String _tmpContentSN;
          // Each nullable column is tested with isNull first, because getInt and getLong return 0
          // for NULL and a real zero could not be told apart.
          if (_cursor.isNull(1)) {
            _tmpContentSN = null;
          } else {
            _tmpContentSN = _cursor.getString(1);
          }
          final Integer _tmpAttachType;
          if (_cursor.isNull(2)) {
            _tmpAttachType = null;
          } else {
            _tmpAttachType = _cursor.getInt(2);
          }
          final String _tmpContentType;
          if (_cursor.isNull(3)) {
            _tmpContentType = null;
          } else {
            _tmpContentType = _cursor.getString(3);
          }
          final Long _tmpContentSize;
          if (_cursor.isNull(4)) {
            _tmpContentSize = null;
          } else {
            _tmpContentSize = _cursor.getLong(4);
          }
          final Long _tmpDecodedContentSize;
          if (_cursor.isNull(5)) {
            _tmpDecodedContentSize = null;
          } else {
            _tmpDecodedContentSize = _cursor.getLong(5);
          }
          final String _tmpContentUri;
          if (_cursor.isNull(6)) {
            _tmpContentUri = null;
          } else {
            _tmpContentUri = _cursor.getString(6);
          }
          final String _tmpContentFileName;
          if (_cursor.isNull(7)) {
            _tmpContentFileName = null;
          } else {
            _tmpContentFileName = _cursor.getString(7);
          }
          final Integer _tmpIsDeleted;
          if (_cursor.isNull(8)) {
            _tmpIsDeleted = null;
          } else {
            _tmpIsDeleted = _cursor.getInt(8);
          }
          final String _tmpContentOffset;
          if (_cursor.isNull(9)) {
            _tmpContentOffset = null;
          } else {
            _tmpContentOffset = _cursor.getString(9);
          }
          final String _tmpMimeSN;
          if (_cursor.isNull(10)) {
            _tmpMimeSN = null;
          } else {
            _tmpMimeSN = _cursor.getString(10);
          }
          final Long _tmpBigFileExpireUnixTime;
          if (_cursor.isNull(11)) {
            _tmpBigFileExpireUnixTime = null;
          } else {
            _tmpBigFileExpireUnixTime = _cursor.getLong(11);
          }
          final String _tmpBigFileFid;
          if (_cursor.isNull(12)) {
            _tmpBigFileFid = null;
          } else {
            _tmpBigFileFid = _cursor.getString(12);
          }
          // Arguments follow AttachmentFileInfo's constructor order, which is also the SELECT
          // order here.
          _item_1 = new AttachmentFileInfo(_tmpMailSN,_tmpContentSN,_tmpAttachType,_tmpContentType,_tmpContentSize,_tmpDecodedContentSize,_tmpContentUri,_tmpContentFileName,_tmpIsDeleted,_tmpContentOffset,_tmpMimeSN,_tmpBigFileExpireUnixTime,_tmpBigFileFid);
          // Appended to the shared list in cursor order. With no ORDER BY, attachment order within
          // a mail is whatever SQLite returns, and a second call with the same lists would append
          // the rows again because nothing clears them.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // Closed in finally so an exception while mapping does not leave the cursor open.
      _cursor.close();
    }
  }

  /**
   * Reports that this DAO needs no Room type converters; every column maps to a primitive, a boxed
   * number or a String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Fits loadAttachments to the Kotlin function shape RelationUtil expects, which must return
   * Unit. The map passed in is one chunk of at most 999 keys sharing the caller's lists.
   */
  private Unit __fetchRelationshipAttachmentAsnetMailAttachmentFileInfo(
      LongSparseArray<ArrayList<AttachmentFileInfo>> _map) {
    loadAttachments(_map);
    return Unit.INSTANCE;
  }

  /**
   * Inserts one MailEntity2 through mailInsertAdapter in its own transaction, replacing any row
   * with the same key and leaving that row's 20 unlisted columns at their defaults.
   */
  @Override
  public void insertMailEntity2(final MailEntity2 item) {
    database.assertNotSuspendingTransaction();
    // The transaction around a single insert makes the write atomic, and its end refreshes the
    // invalidation tracker so observers of Mail see the new row.
    database.beginTransaction();
    try {
      mailInsertAdapter.insert(item);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Updates each MailSearchEntry's row by mailSN and returns how many rows changed in total. An
   * entry whose key has no row adds 0; an empty argument list returns 0 after an empty
   * transaction.
   */
  @Override
  public int updateSearchEntries(final MailSearchEntry... entries) {
    database.assertNotSuspendingTransaction();
    int _total = 0;
    database.beginTransaction();
    try {
      // handleMultiple binds and executes once per entry and adds the counts: three entries of
      // which one key is missing give 2.
      _total +=mailSearchEntryUpdateAdapter.handleMultiple(entries);
      // Skipped if any entry throws, and then every entry's update in this call is rolled back.
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
    return _total;
  }

  /**
   * Sets retry and sendingOperationType of one mail to 0 in one statement and one transaction. A
   * missing mail changes nothing.
   */
  @Override
  public void resetRetryAndOperation(final int mailSN) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = resetRetryAndOperationStatement.acquire();
    int _argIndex = 1;
    // The only parameter is the key; both zeros are fixed in the SQL.
    _stmt.bindLong(_argIndex, mailSN);
    try {
      database.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        database.setTransactionSuccessful();
      } finally {
        database.endTransaction();
      }
    } finally {
      resetRetryAndOperationStatement.release(_stmt);
    }
  }

  /**
   * Returns send state for mails in folders 1, 3 or 6 that are not in mailSNs, whose
   * sendingOperationType differs from productConfirmOperation and whose retry is below 3. The SQL
   * is built per call because the NOT IN list needs one marker per element.
   */
  @Override
  public List<SendingStatusEntity> getSendingStatusCandidates(final List<Integer> mailSNs,
      final int productConfirmOperation) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The aliases savedTime and sendingRetryCount give the selected columns new names; the reads
    // below use fixed positions 0..3 regardless of names.
    _stringBuilder.append("SELECT mailSN, sentTime AS savedTime, retry AS sendingRetryCount, sendingOperationType FROM Mail WHERE mailSN NOT IN (");
    // With an empty list the text reads NOT IN (), which SQLite accepts and treats as true for
    // every row, so no mail is excluded by it.
    final int _inputSize = mailSNs.size();
    // One ? per element: for [10, 11] the text becomes NOT IN (?,?) AND folderSN IN (1, 3, 6) AND
    // sendingOperationType != ? AND retry < 3.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND folderSN IN (1, 3, 6) AND sendingOperationType != ");
    _stringBuilder.append("?");
    // Rows whose retry or sendingOperationType is NULL make these comparisons NULL and are not
    // returned.
    _stringBuilder.append(" AND retry < 3");
    final String _sql = _stringBuilder.toString();
    // n list markers plus one for the operation: two mailSNs give 3 arguments.
    final int _argCount = 0 + _inputSize + 1;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for(Integer _item : mailSNs) {
      // A null element binds NULL. Under SQL's NOT IN rules a NULL in the list makes the test
      // unknown for every row matching no other element, so a list holding null returns no rows.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // The operation's marker follows the list at index n + 1; with two mailSNs it is 3.
    _argIndex = 1 + _inputSize;
    _stmt.bindLong(_argIndex, productConfirmOperation);
    // Checked after binding but before the database is touched.
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
    try {
      // getCount sizes the list and makes the cursor count its rows before the loop.
      final List<SendingStatusEntity> _result = new ArrayList<SendingStatusEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SendingStatusEntity _item_1;
        final Integer _tmpMailSN;
        if (_cursor.isNull(0)) {
          _tmpMailSN = null;
        } else {
          _tmpMailSN = _cursor.getInt(0);
        }
        final Long _tmpSavedTime;
        if (_cursor.isNull(1)) {
          _tmpSavedTime = null;
        } else {
          _tmpSavedTime = _cursor.getLong(1);
        }
        final Integer _tmpSendingRetryCount;
        if (_cursor.isNull(2)) {
          _tmpSendingRetryCount = null;
        } else {
          _tmpSendingRetryCount = _cursor.getInt(2);
        }
        final Integer _tmpSendingOperationType;
        if (_cursor.isNull(3)) {
          _tmpSendingOperationType = null;
        } else {
          _tmpSendingOperationType = _cursor.getInt(3);
        }
        // Positions 2 and 5 of the SendingStatusEntity constructor get null because the query
        // selects nothing for them.
        _item_1 = new SendingStatusEntity(_tmpMailSN,null,_tmpSavedTime,_tmpSendingRetryCount,null,_tmpSendingOperationType);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      // Both the cursor and the RoomSQLiteQuery are given back; the query object returns to Room's
      // shared pool for reuse.
      _stmt.release();
    }
  }

  /**
   * Moves every mail of srcFolderSN into destFolderSN in one statement. An empty source folder
   * changes nothing; equal folders leave the values as they were.
   */
  @Override
  public void moveFolder(final int srcFolderSN, final int destFolderSN) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = moveFolderMailsStatement.acquire();
    int _argIndex = 1;
    // The destination binds first because it fills SET folderSN = ?, which comes before the WHERE
    // marker.
    _stmt.bindLong(_argIndex, destFolderSN);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, srcFolderSN);
    try {
      database.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        database.setTransactionSuccessful();
      } finally {
        database.endTransaction();
      }
    } finally {
      moveFolderMailsStatement.release(_stmt);
    }
  }

  /**
   * Moves one mail by setting folderSN and threadFolderSN to destFolderSN. A missing mail changes
   * nothing and raises no error.
   */
  @Override
  public void moveMailToFolder(final int mailSN, final int destFolderSN) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = moveMailStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, destFolderSN);
    _argIndex = 2;
    // The same value fills marker 2, so threadFolderSN follows folderSN for this mail.
    _stmt.bindLong(_argIndex, destFolderSN);
    _argIndex = 3;
    // The key goes to marker 3, the WHERE clause.
    _stmt.bindLong(_argIndex, mailSN);
    try {
      database.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        database.setTransactionSuccessful();
      } finally {
        database.endTransaction();
      }
    } finally {
      moveMailStatement.release(_stmt);
    }
  }

  /**
   * Inserts one MailBodyInsertModel in its own transaction, replacing any row with the same
   * mailSN; in that case sendingOperationType and sendKey reset to their defaults.
   */
  @Override
  public void insertBodyInsert(final MailBodyInsertModel model) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      mailBodyInsertAdapter.insert(model);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Runs a caller-built write query and returns the first column of its first result row, or 0
   * when it yields none. What the query changes and what it returns are decided entirely by the
   * caller's SQL.
   */
  @Override
  public int executeRawUpdate(final SupportSQLiteQuery query) {
    database.assertNotSuspendingTransaction();
    final int _result;
    // Runs through DBUtil.query and without a transaction opened here; SQLite's own changed-row
    // count is not consulted.
    final Cursor _cursor = DBUtil.query(database, query, false, null);
    try {
      // moveToFirst is false when the query yields no row, which gives 0.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
    } finally {
      // Closed before the refresh below, whether or not reading succeeded.
      _cursor.close();
    }
    // The query writes (an UPDATE or DELETE), which Room takes a raw query not to do: its
    // observers (the lists' paging sources) learn of the change only from a refresh.
    database.getInvalidationTracker().refreshAsync();
    return _result;
  }

  /**
   * Resets retry to 0 for one mail and leaves sendingOperationType alone.
   */
  @Override
  public void resetRetry(final int mailSN) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = resetRetryStatement.acquire();
    int _argIndex = 1;
    // The key is the only parameter; 0 is fixed in the SQL.
    _stmt.bindLong(_argIndex, mailSN);
    try {
      database.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        database.setTransactionSuccessful();
      } finally {
        database.endTransaction();
      }
    } finally {
      resetRetryStatement.release(_stmt);
    }
  }

  /**
   * Stores retryCount as given; nothing here clamps it. getSendingStatusCandidates stops returning
   * the mail once the stored value reaches 3.
   */
  @Override
  public void updateRetry(final int mailSN, final int retryCount) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateRetryStatement.acquire();
    int _argIndex = 1;
    // The count fills marker 1 and the key marker 2, the order of SET retry = ? WHERE mailSN = ?.
    _stmt.bindLong(_argIndex, retryCount);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, mailSN);
    try {
      database.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        database.setTransactionSuccessful();
      } finally {
        database.endTransaction();
      }
    } finally {
      updateRetryStatement.release(_stmt);
    }
  }

  /**
   * Like updateSearchEntries but through the adapter that leaves fromInfo unchanged; returns the
   * total rows updated, 0 for no entries.
   */
  @Override
  public int updateSearchEntriesCompat(final MailSearchEntryCompat... mails) {
    database.assertNotSuspendingTransaction();
    int _total = 0;
    database.beginTransaction();
    try {
      // All entries run in one transaction, so one failure rolls back the others.
      _total +=mailSearchEntryCompatUpdateAdapter.handleMultiple(mails);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
    return _total;
  }

  /**
   * Runs a caller query expected to yield one integer and returns it, or null when there is no row
   * or the value is NULL; the caller cannot tell those two cases apart.
   */
  @Override
  public Integer rawNullableInt(final SupportSQLiteQuery query) {
    database.assertNotSuspendingTransaction();
    final Integer _result;
    final Cursor _cursor = DBUtil.query(database, query, false, null);
    try {
      if (_cursor.moveToFirst()) {
        // isNull comes first because getInt would return 0 for NULL.
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getInt(0);
        }
      } else {
        _result = null;
      }
    } finally {
      _cursor.close();
    }
    return _result;
  }

  /**
   * Runs a caller query for a single count: the first column of the first row, or 0 when there is
   * no row. A NULL value also reads as 0, since getInt returns 0 for NULL on SQLite cursors.
   */
  @Override
  public int executeRawCount(final SupportSQLiteQuery query) {
    database.assertNotSuspendingTransaction();
    final int _result;
    final Cursor _cursor = DBUtil.query(database, query, false, null);
    try {
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
    } finally {
      _cursor.close();
    }
    return _result;
  }

  /**
   * Updates each MailEntity2's row by key across the 28 columns the insert writes, leaving the
   * other 20 unchanged, and returns the summed count of changed rows.
   */
  @Override
  public int updateMailEntities2(final MailEntity2... models) {
    database.assertNotSuspendingTransaction();
    int _total = 0;
    database.beginTransaction();
    try {
      // handleMultiple adds 1 per entity whose row exists and 0 per entity whose key is missing or
      // null.
      _total +=outgoingMailUpdateAdapter.handleMultiple(models);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
    return _total;
  }

  /**
   * The same steps as executeRawUpdate: the first column of the first row or 0, then a tracker
   * refresh.
   */
  @Override
  public int executeRawChanges(final SupportSQLiteQuery query) {
    database.assertNotSuspendingTransaction();
    final int _result;
    final Cursor _cursor = DBUtil.query(database, query, false, null);
    try {
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
    } finally {
      _cursor.close();
    }
    // The query writes (an UPDATE or DELETE), which Room takes a raw query not to do: its
    // observers (the lists' paging sources) learn of the change only from a refresh.
    database.getInvalidationTracker().refreshAsync();
    return _result;
  }

  /**
   * Stores or clears the sendKey of one mail; a missing mail changes nothing.
   */
  @Override
  public void updateSendKey(final int mailSN, final String sendKey) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateSendKeyStatement.acquire();
    int _argIndex = 1;
    // A null sendKey binds NULL instead of throwing, so clearing the key uses the same call.
    if (sendKey == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sendKey);
    }
    _argIndex = 2;
    // The key fills marker 2, after the value.
    _stmt.bindLong(_argIndex, mailSN);
    try {
      database.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        database.setTransactionSuccessful();
      } finally {
        database.endTransaction();
      }
    } finally {
      updateSendKeyStatement.release(_stmt);
    }
  }

  /**
   * Runs MailDao's default upsertSummary body, reached through the Kotlin DefaultImpls class,
   * inside one transaction opened here, so every read and write it makes through this object
   * commits or rolls back together.
   */
  @Override
  public void upsertSummary(final MailEntity mail) {
    database.beginTransaction();
    try {
      // Passes this DAO, so the default body calls back into this class. Those methods begin
      // nested transactions, which Android joins to this outer one; only the outermost end
      // commits.
      MailDao.DefaultImpls.upsertSummary(MailDaoImpl.this, mail);
      // Reached only if the default body returns normally; an exception leaves the transaction
      // unmarked and endTransaction rolls every step back.
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Loads the full row for mailSN, or returns null when no row has that key.
   */
  @Override
  public MailEntity getMail(final int mailSN) {
    // SELECT * returns columns in table order; the lookups below find each column by name, so the
    // mapping does not depend on that order.
    final String _sql = "SELECT * FROM Mail WHERE mailSN = ?";
    // The RoomSQLiteQuery comes from Room's shared pool, sized by argument count, and goes back in
    // the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, mailSN);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing, which for
      // SELECT * means the table and this mapping disagree.
      final int _cursorIndexOfMailSN = CursorUtil.getColumnIndexOrThrow(_cursor, "mailSN");
      final int _cursorIndexOfFolderSN = CursorUtil.getColumnIndexOrThrow(_cursor, "folderSN");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "preview");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
      final int _cursorIndexOfToKeywords = CursorUtil.getColumnIndexOrThrow(_cursor, "toKeywords");
      final int _cursorIndexOfBodyKeywords = CursorUtil.getColumnIndexOrThrow(_cursor, "bodyKeywords");
      final int _cursorIndexOfSearchBody = CursorUtil.getColumnIndexOrThrow(_cursor, "searchBody");
      final int _cursorIndexOfSearchAll = CursorUtil.getColumnIndexOrThrow(_cursor, "searchAll");
      final int _cursorIndexOfAttachCount = CursorUtil.getColumnIndexOrThrow(_cursor, "attachCount");
      final int _cursorIndexOfAttachTotalSize = CursorUtil.getColumnIndexOrThrow(_cursor, "attachTotalSize");
      final int _cursorIndexOfAttachSimpleList = CursorUtil.getColumnIndexOrThrow(_cursor, "attachSimpleList");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      final int _cursorIndexOfSecurityLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "securityLevel");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfToMe = CursorUtil.getColumnIndexOrThrow(_cursor, "toMe");
      final int _cursorIndexOfReceivedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "receivedTime");
      final int _cursorIndexOfSentTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sentTime");
      final int _cursorIndexOfFirstLocatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "firstLocatedTime");
      final int _cursorIndexOfSendingOperationType = CursorUtil.getColumnIndexOrThrow(_cursor, "sendingOperationType");
      final int _cursorIndexOfFromVip = CursorUtil.getColumnIndexOrThrow(_cursor, "fromVip");
      final int _cursorIndexOfFromInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "fromInfo");
      final int _cursorIndexOfOriginalSN = CursorUtil.getColumnIndexOrThrow(_cursor, "originalSN");
      final int _cursorIndexOfSearchNameCardKeyword = CursorUtil.getColumnIndexOrThrow(_cursor, "searchNameCardKeyword");
      final int _cursorIndexOfHideImage = CursorUtil.getColumnIndexOrThrow(_cursor, "hideImage");
      final int _cursorIndexOfSendKey = CursorUtil.getColumnIndexOrThrow(_cursor, "sendKey");
      final int _cursorIndexOfSendLastErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "sendLastErrorCode");
      final int _cursorIndexOfSpamType = CursorUtil.getColumnIndexOrThrow(_cursor, "spamType");
      final int _cursorIndexOfThreadFolderSN = CursorUtil.getColumnIndexOrThrow(_cursor, "threadFolderSN");
      final int _cursorIndexOfThreadUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "threadUnreadCount");
      final int _cursorIndexOfThreadTotalCount = CursorUtil.getColumnIndexOrThrow(_cursor, "threadTotalCount");
      final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "threadId");
      final int _cursorIndexOfHtmlbody = CursorUtil.getColumnIndexOrThrow(_cursor, "htmlbody");
      final int _cursorIndexOfMimeSN = CursorUtil.getColumnIndexOrThrow(_cursor, "mimeSN");
      final int _cursorIndexOfFromAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "fromAddress");
      final int _cursorIndexOfReplyTo = CursorUtil.getColumnIndexOrThrow(_cursor, "replyTo");
      final int _cursorIndexOfToList = CursorUtil.getColumnIndexOrThrow(_cursor, "toList");
      final int _cursorIndexOfCcList = CursorUtil.getColumnIndexOrThrow(_cursor, "ccList");
      final int _cursorIndexOfBccList = CursorUtil.getColumnIndexOrThrow(_cursor, "bccList");
      final int _cursorIndexOfReceiverCount = CursorUtil.getColumnIndexOrThrow(_cursor, "receiverCount");
      final int _cursorIndexOfReadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "readCount");
      final int _cursorIndexOfTotalStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "totalStatus");
      final int _cursorIndexOfFullySynced = CursorUtil.getColumnIndexOrThrow(_cursor, "fullySynced");
      final int _cursorIndexOfPendingStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "pendingStatus");
      final int _cursorIndexOfRetry = CursorUtil.getColumnIndexOrThrow(_cursor, "retry");
      final int _cursorIndexOfSendType = CursorUtil.getColumnIndexOrThrow(_cursor, "sendType");
      final int _cursorIndexOfTemporary = CursorUtil.getColumnIndexOrThrow(_cursor, "temporary");
      final MailEntity _result;
      // At most one row matches the key, so only the first is read.
      if (_cursor.moveToFirst()) {
        final Integer _tmpMailSN;
        // Each column is tested with isNull before reading, since getInt and getLong return 0 for
        // NULL; a stored NULL reaches the entity as null.
        if (_cursor.isNull(_cursorIndexOfMailSN)) {
          _tmpMailSN = null;
        } else {
          _tmpMailSN = _cursor.getInt(_cursorIndexOfMailSN);
        }
        final Integer _tmpFolderSN;
        if (_cursor.isNull(_cursorIndexOfFolderSN)) {
          _tmpFolderSN = null;
        } else {
          _tmpFolderSN = _cursor.getInt(_cursorIndexOfFolderSN);
        }
        final String _tmpSubject;
        if (_cursor.isNull(_cursorIndexOfSubject)) {
          _tmpSubject = null;
        } else {
          _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
        }
        final String _tmpPreview;
        if (_cursor.isNull(_cursorIndexOfPreview)) {
          _tmpPreview = null;
        } else {
          _tmpPreview = _cursor.getString(_cursorIndexOfPreview);
        }
        final String _tmpMessageId;
        if (_cursor.isNull(_cursorIndexOfMessageId)) {
          _tmpMessageId = null;
        } else {
          _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
        }
        final String _tmpToKeywords;
        if (_cursor.isNull(_cursorIndexOfToKeywords)) {
          _tmpToKeywords = null;
        } else {
          _tmpToKeywords = _cursor.getString(_cursorIndexOfToKeywords);
        }
        final String _tmpBodyKeywords;
        if (_cursor.isNull(_cursorIndexOfBodyKeywords)) {
          _tmpBodyKeywords = null;
        } else {
          _tmpBodyKeywords = _cursor.getString(_cursorIndexOfBodyKeywords);
        }
        final String _tmpSearchBody;
        if (_cursor.isNull(_cursorIndexOfSearchBody)) {
          _tmpSearchBody = null;
        } else {
          _tmpSearchBody = _cursor.getString(_cursorIndexOfSearchBody);
        }
        final String _tmpSearchAll;
        if (_cursor.isNull(_cursorIndexOfSearchAll)) {
          _tmpSearchAll = null;
        } else {
          _tmpSearchAll = _cursor.getString(_cursorIndexOfSearchAll);
        }
        final Integer _tmpAttachCount;
        if (_cursor.isNull(_cursorIndexOfAttachCount)) {
          _tmpAttachCount = null;
        } else {
          _tmpAttachCount = _cursor.getInt(_cursorIndexOfAttachCount);
        }
        final String _tmpAttachTotalSize;
        if (_cursor.isNull(_cursorIndexOfAttachTotalSize)) {
          _tmpAttachTotalSize = null;
        } else {
          _tmpAttachTotalSize = _cursor.getString(_cursorIndexOfAttachTotalSize);
        }
        final String _tmpAttachSimpleList;
        if (_cursor.isNull(_cursorIndexOfAttachSimpleList)) {
          _tmpAttachSimpleList = null;
        } else {
          _tmpAttachSimpleList = _cursor.getString(_cursorIndexOfAttachSimpleList);
        }
        final Long _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getLong(_cursorIndexOfStatus);
        }
        final Integer _tmpPriority;
        if (_cursor.isNull(_cursorIndexOfPriority)) {
          _tmpPriority = null;
        } else {
          _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
        }
        final String _tmpSecurityLevel;
        if (_cursor.isNull(_cursorIndexOfSecurityLevel)) {
          _tmpSecurityLevel = null;
        } else {
          _tmpSecurityLevel = _cursor.getString(_cursorIndexOfSecurityLevel);
        }
        final Long _tmpSize;
        if (_cursor.isNull(_cursorIndexOfSize)) {
          _tmpSize = null;
        } else {
          _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        }
        final Integer _tmpToMe;
        if (_cursor.isNull(_cursorIndexOfToMe)) {
          _tmpToMe = null;
        } else {
          _tmpToMe = _cursor.getInt(_cursorIndexOfToMe);
        }
        final Long _tmpReceivedTime;
        if (_cursor.isNull(_cursorIndexOfReceivedTime)) {
          _tmpReceivedTime = null;
        } else {
          _tmpReceivedTime = _cursor.getLong(_cursorIndexOfReceivedTime);
        }
        final Long _tmpSentTime;
        if (_cursor.isNull(_cursorIndexOfSentTime)) {
          _tmpSentTime = null;
        } else {
          _tmpSentTime = _cursor.getLong(_cursorIndexOfSentTime);
        }
        final Long _tmpFirstLocatedTime;
        if (_cursor.isNull(_cursorIndexOfFirstLocatedTime)) {
          _tmpFirstLocatedTime = null;
        } else {
          _tmpFirstLocatedTime = _cursor.getLong(_cursorIndexOfFirstLocatedTime);
        }
        final Integer _tmpSendingOperationType;
        if (_cursor.isNull(_cursorIndexOfSendingOperationType)) {
          _tmpSendingOperationType = null;
        } else {
          _tmpSendingOperationType = _cursor.getInt(_cursorIndexOfSendingOperationType);
        }
        final Integer _tmpFromVip;
        if (_cursor.isNull(_cursorIndexOfFromVip)) {
          _tmpFromVip = null;
        } else {
          _tmpFromVip = _cursor.getInt(_cursorIndexOfFromVip);
        }
        final String _tmpFromInfo;
        if (_cursor.isNull(_cursorIndexOfFromInfo)) {
          _tmpFromInfo = null;
        } else {
          _tmpFromInfo = _cursor.getString(_cursorIndexOfFromInfo);
        }
        final Integer _tmpOriginalSN;
        if (_cursor.isNull(_cursorIndexOfOriginalSN)) {
          _tmpOriginalSN = null;
        } else {
          _tmpOriginalSN = _cursor.getInt(_cursorIndexOfOriginalSN);
        }
        final String _tmpSearchNameCardKeyword;
        if (_cursor.isNull(_cursorIndexOfSearchNameCardKeyword)) {
          _tmpSearchNameCardKeyword = null;
        } else {
          _tmpSearchNameCardKeyword = _cursor.getString(_cursorIndexOfSearchNameCardKeyword);
        }
        final Integer _tmpHideImage;
        if (_cursor.isNull(_cursorIndexOfHideImage)) {
          _tmpHideImage = null;
        } else {
          _tmpHideImage = _cursor.getInt(_cursorIndexOfHideImage);
        }
        final String _tmpSendKey;
        if (_cursor.isNull(_cursorIndexOfSendKey)) {
          _tmpSendKey = null;
        } else {
          _tmpSendKey = _cursor.getString(_cursorIndexOfSendKey);
        }
        final Integer _tmpSendLastErrorCode;
        if (_cursor.isNull(_cursorIndexOfSendLastErrorCode)) {
          _tmpSendLastErrorCode = null;
        } else {
          _tmpSendLastErrorCode = _cursor.getInt(_cursorIndexOfSendLastErrorCode);
        }
        final String _tmpSpamType;
        if (_cursor.isNull(_cursorIndexOfSpamType)) {
          _tmpSpamType = null;
        } else {
          _tmpSpamType = _cursor.getString(_cursorIndexOfSpamType);
        }
        final Integer _tmpThreadFolderSN;
        if (_cursor.isNull(_cursorIndexOfThreadFolderSN)) {
          _tmpThreadFolderSN = null;
        } else {
          _tmpThreadFolderSN = _cursor.getInt(_cursorIndexOfThreadFolderSN);
        }
        final Integer _tmpThreadUnreadCount;
        if (_cursor.isNull(_cursorIndexOfThreadUnreadCount)) {
          _tmpThreadUnreadCount = null;
        } else {
          _tmpThreadUnreadCount = _cursor.getInt(_cursorIndexOfThreadUnreadCount);
        }
        final Integer _tmpThreadTotalCount;
        if (_cursor.isNull(_cursorIndexOfThreadTotalCount)) {
          _tmpThreadTotalCount = null;
        } else {
          _tmpThreadTotalCount = _cursor.getInt(_cursorIndexOfThreadTotalCount);
        }
        final String _tmpThreadId;
        if (_cursor.isNull(_cursorIndexOfThreadId)) {
          _tmpThreadId = null;
        } else {
          _tmpThreadId = _cursor.getString(_cursorIndexOfThreadId);
        }
        final String _tmpHtmlbody;
        if (_cursor.isNull(_cursorIndexOfHtmlbody)) {
          _tmpHtmlbody = null;
        } else {
          _tmpHtmlbody = _cursor.getString(_cursorIndexOfHtmlbody);
        }
        final String _tmpMimeSN;
        if (_cursor.isNull(_cursorIndexOfMimeSN)) {
          _tmpMimeSN = null;
        } else {
          _tmpMimeSN = _cursor.getString(_cursorIndexOfMimeSN);
        }
        final String _tmpFromAddress;
        if (_cursor.isNull(_cursorIndexOfFromAddress)) {
          _tmpFromAddress = null;
        } else {
          _tmpFromAddress = _cursor.getString(_cursorIndexOfFromAddress);
        }
        final String _tmpReplyTo;
        if (_cursor.isNull(_cursorIndexOfReplyTo)) {
          _tmpReplyTo = null;
        } else {
          _tmpReplyTo = _cursor.getString(_cursorIndexOfReplyTo);
        }
        final String _tmpToList;
        if (_cursor.isNull(_cursorIndexOfToList)) {
          _tmpToList = null;
        } else {
          _tmpToList = _cursor.getString(_cursorIndexOfToList);
        }
        final String _tmpCcList;
        if (_cursor.isNull(_cursorIndexOfCcList)) {
          _tmpCcList = null;
        } else {
          _tmpCcList = _cursor.getString(_cursorIndexOfCcList);
        }
        final String _tmpBccList;
        if (_cursor.isNull(_cursorIndexOfBccList)) {
          _tmpBccList = null;
        } else {
          _tmpBccList = _cursor.getString(_cursorIndexOfBccList);
        }
        final Integer _tmpReceiverCount;
        if (_cursor.isNull(_cursorIndexOfReceiverCount)) {
          _tmpReceiverCount = null;
        } else {
          _tmpReceiverCount = _cursor.getInt(_cursorIndexOfReceiverCount);
        }
        final Integer _tmpReadCount;
        if (_cursor.isNull(_cursorIndexOfReadCount)) {
          _tmpReadCount = null;
        } else {
          _tmpReadCount = _cursor.getInt(_cursorIndexOfReadCount);
        }
        final String _tmpTotalStatus;
        if (_cursor.isNull(_cursorIndexOfTotalStatus)) {
          _tmpTotalStatus = null;
        } else {
          _tmpTotalStatus = _cursor.getString(_cursorIndexOfTotalStatus);
        }
        final Integer _tmpFullySynced;
        if (_cursor.isNull(_cursorIndexOfFullySynced)) {
          _tmpFullySynced = null;
        } else {
          _tmpFullySynced = _cursor.getInt(_cursorIndexOfFullySynced);
        }
        final Integer _tmpPendingStatus;
        if (_cursor.isNull(_cursorIndexOfPendingStatus)) {
          _tmpPendingStatus = null;
        } else {
          _tmpPendingStatus = _cursor.getInt(_cursorIndexOfPendingStatus);
        }
        final Integer _tmpRetry;
        if (_cursor.isNull(_cursorIndexOfRetry)) {
          _tmpRetry = null;
        } else {
          _tmpRetry = _cursor.getInt(_cursorIndexOfRetry);
        }
        final String _tmpSendType;
        if (_cursor.isNull(_cursorIndexOfSendType)) {
          _tmpSendType = null;
        } else {
          _tmpSendType = _cursor.getString(_cursorIndexOfSendType);
        }
        final Integer _tmpTemporary;
        if (_cursor.isNull(_cursorIndexOfTemporary)) {
          _tmpTemporary = null;
        } else {
          _tmpTemporary = _cursor.getInt(_cursorIndexOfTemporary);
        }
        // Positional constructor call: the 48 values follow MailEntity's constructor order, which
        // is also the column order of insertionAdapter.
        _result = new MailEntity(_tmpMailSN,_tmpFolderSN,_tmpSubject,_tmpPreview,_tmpMessageId,_tmpToKeywords,_tmpBodyKeywords,_tmpSearchBody,_tmpSearchAll,_tmpAttachCount,_tmpAttachTotalSize,_tmpAttachSimpleList,_tmpStatus,_tmpPriority,_tmpSecurityLevel,_tmpSize,_tmpToMe,_tmpReceivedTime,_tmpSentTime,_tmpFirstLocatedTime,_tmpSendingOperationType,_tmpFromVip,_tmpFromInfo,_tmpOriginalSN,_tmpSearchNameCardKeyword,_tmpHideImage,_tmpSendKey,_tmpSendLastErrorCode,_tmpSpamType,_tmpThreadFolderSN,_tmpThreadUnreadCount,_tmpThreadTotalCount,_tmpThreadId,_tmpHtmlbody,_tmpMimeSN,_tmpFromAddress,_tmpReplyTo,_tmpToList,_tmpCcList,_tmpBccList,_tmpReceiverCount,_tmpReadCount,_tmpTotalStatus,_tmpFullySynced,_tmpPendingStatus,_tmpRetry,_tmpSendType,_tmpTemporary);
      } else {
        // No row for the key gives null, not an empty entity.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Releasing returns the query object to Room's pool; it must not be used after this.
      _statement.release();
    }
  }

  /**
   * Deletes every row with a negative mailSN whose sendingOperationType is 0, in one statement.
   */
  @Override
  public void deleteNegativeMails() {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteLocalMailStatement.acquire();
    try {
      database.beginTransaction();
      try {
        // The count is ignored; when nothing matches, the transaction commits with no change.
        _stmt.executeUpdateDelete();
        database.setTransactionSuccessful();
      } finally {
        database.endTransaction();
      }
    } finally {
      deleteLocalMailStatement.release(_stmt);
    }
  }

  /**
   * Replaces the status of one mail with the given value; a missing mail changes nothing.
   */
  @Override
  public void updateStatus(final int mailSN, final long status) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateMailStatusStatement.acquire();
    int _argIndex = 1;
    // status fills marker 1 and the key marker 2, the order of SET status = ? WHERE mailSN = ?.
    _stmt.bindLong(_argIndex, status);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, mailSN);
    try {
      database.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        database.setTransactionSuccessful();
      } finally {
        database.endTransaction();
      }
    } finally {
      updateMailStatusStatement.release(_stmt);
    }
  }

  /**
   * Writes pendingStatus of one mail; status itself does not change.
   */
  @Override
  public void updatePendingStatus(final int mailSN, final long status) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateStatusStatement.acquire();
    int _argIndex = 1;
    // Bound as a long; getPendingStatus reads it back as a long as well.
    _stmt.bindLong(_argIndex, status);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, mailSN);
    try {
      database.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        database.setTransactionSuccessful();
      } finally {
        database.endTransaction();
      }
    } finally {
      updateStatusStatement.release(_stmt);
    }
  }

  /**
   * Applies each ConversationUpdateModel to its row by mailSN and returns the number of rows
   * changed.
   */
  @Override
  public int updateConversations(final ConversationUpdateModel... conversationList) {
    database.assertNotSuspendingTransaction();
    int _total = 0;
    database.beginTransaction();
    try {
      _total +=conversationUpdateAdapter.handleMultiple(conversationList);
      database.setTransactionSuccessful();
      // Returns from inside try; the finally still ends the transaction, which commits because it
      // was marked successful just before.
      return _total;
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Lists the mailSN and status of every mail in one folder whose status has bit 0x04 clear.
   */
  @Override
  public List<MailFlagEntry> getFlagEntries(final int folderSN) {
    // A row with NULL status makes status & 0x04 = 0 NULL and is not listed.
    final String _sql = "SELECT mailSN, status FROM Mail WHERE folderSN = ? AND status & 0x04 = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, folderSN);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final List<MailFlagEntry> _result = new ArrayList<MailFlagEntry>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final int _tmpMailSN;
        // Both columns are read without isNull. status is non-null because of the WHERE filter;
        // MailFlagEntry takes primitives, so a NULL mailSN would arrive as 0.
        _tmpMailSN = _cursor.getInt(0);
        final long _tmpStatus;
        _tmpStatus = _cursor.getLong(1);
        // Entries keep the cursor's order; with no ORDER BY that is whatever SQLite returns.
        _result.add(new MailFlagEntry(_tmpMailSN,_tmpStatus));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Runs MailDao's default updateOrInsertMail body inside a transaction opened here, so its steps
   * commit together or roll back together.
   */
  @Override
  public void updateOrInsertMail(final MailEntity mail) {
    database.beginTransaction();
    try {
      MailDao.DefaultImpls.updateOrInsertMail(MailDaoImpl.this, mail);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * An in-memory copy of a paging page's rows: Room's paging cursor moves forward only and knows
   * no column types, while the relation loaders read the rows twice.
   */
  private static Cursor copyRows(final Cursor rows) {
    // The copy keeps the source's column names, so CursorUtil.getColumnIndex finds the same
    // columns in it.
    final MatrixCursor copy = new MatrixCursor(rows.getColumnNames());
    // Reads from the source's current position onward; a fresh cursor sits before its first row,
    // so every row is copied. The source is not closed here.
    while (rows.moveToNext()) {
      final Object[] row = new Object[rows.getColumnCount()];
      for (int i = 0; i < row.length; i++) {
        // Each value is stored as its string form, or null. MatrixCursor's getInt and getLong
        // parse that text back, so integer columns return the same numbers, and isNull still
        // reports the NULLs.
        row[i] = rows.isNull(i) ? null : rows.getString(i);
      }
      copy.addRow(row);
    }
    // The copy starts before its first row, ready for moveToNext.
    return copy;
  }

  /**
   * Returns a paging source over the caller's query that turns rows into MailListData with
   * attachments. Loading pages is left to FirstLoadWatchingPagingSource, which receives the query,
   * the database and the table names Attachment and Mail; this class supplies only convertRows.
   */
  @Override
  public PagingSource<Integer, MailListData> pagingMailList(final SupportSQLiteQuery query) {
    return new FirstLoadWatchingPagingSource<MailListData>(query, database, "Attachment", "Mail") {
      @Override
      @NonNull
      protected List<MailListData> convertRows(
          @NonNull final Cursor rows) {
        // Room's paging hands a forward-only cursor; the two passes below read a copy of it.
        final Cursor cursor = copyRows(rows);
        // getColumnIndex rather than the throwing form: the caller's query decides which columns
        // exist, and any column it omits gives -1 and reaches the model as null.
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
        // The item loop gives each distinct non-null mailSN an empty list. Rows with the same
        // mailSN share one entry, so duplicates add no work to the fetch. Rows whose mailSN is
        // null get no entry.
        final LongSparseArray _collectionAttachments = new LongSparseArray<>();
        // Sized from the copy's row count, which MatrixCursor knows exactly.
        final List<MailListData> _result = new ArrayList<MailListData>(cursor.getCount());
        // One pass builds the items; attachments are filled into their lists afterwards by
        // loadAttachments.
        while (cursor.moveToNext()) {
          final String _tmpFolderName;
          // The -1 test comes first so isNull is never asked about a column the query did not
          // select.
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
            // Read as an Integer for the model; the same column is read again below as a long key
            // for the attachment map.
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
          // Positional: 35 values in MailBodyExcludeModel's constructor order. messageId, the
          // keyword and search columns, securityLevel, size, originalSN, searchNameCardKeyword,
          // sendKey, sendLastErrorCode, htmlbody and mimeSN are not read by this mapping.
          final MailBodyExcludeModel _tmpMail = new MailBodyExcludeModel(_tmpMailSN,_tmpFolderSN,_tmpSubject,_tmpPreview,_tmpAttachCount,_tmpAttachTotalSize,_tmpAttachSimpleList,_tmpStatus,_tmpPriority,_tmpToMe,_tmpReceivedTime,_tmpSentTime,_tmpFirstLocatedTime,_tmpSendingOperationType,_tmpFromVip,_tmpFromInfo,_tmpHideImage,_tmpSpamType,_tmpThreadFolderSN,_tmpThreadUnreadCount,_tmpThreadTotalCount,_tmpThreadId,_tmpFromAddress,_tmpReplyTo,_tmpToList,_tmpCcList,_tmpBccList,_tmpReceiverCount,_tmpReadCount,_tmpTotalStatus,_tmpFullySynced,_tmpPendingStatus,_tmpRetry,_tmpSendType,_tmpTemporary);
          final Long _tmpKey_1;
          // The key comes from the same mailSN column, read as a long for LongSparseArray.
          if (cursor.isNull(_cursorIndexOfMailSN)) {
            _tmpKey_1 = null;
          } else {
            _tmpKey_1 = cursor.getLong(_cursorIndexOfMailSN);
          }
          final ArrayList _tmpAttachmentsCollection;
          // Each non-null key gets one list in the map, shared by the rows with that key. A row
          // with a null mailSN gets its own new empty list, which keeps the
          // attachments argument non-null.
          if (_tmpKey_1 != null) {
            if (!_collectionAttachments.containsKey(_tmpKey_1)) _collectionAttachments.put(_tmpKey_1, new ArrayList<>());
            // get takes a primitive long, hence longValue; the cast is needed because the map is
            // declared without type arguments.
            _tmpAttachmentsCollection = (ArrayList) _collectionAttachments.get(_tmpKey_1.longValue());
          } else {
            _tmpAttachmentsCollection = new ArrayList<>();
          }
          // The list handed over here is still empty; loadAttachments after the loop fills these
          // same list objects.
          final MailListData _item = new MailListData(_tmpMail,_tmpFolderName,_tmpSendingStatus,_tmpAttachmentsCollection);
          _result.add(_item);
        }
        // The cursor moves forward only, so the attachments are loaded into the rows' lists after the item loop.
        loadAttachments(_collectionAttachments);
        // Every item's attachment list now holds its mail's rows, and items with the same key
        // share one list.
        return _result;
      }
    };
  }

  /**
   * Returns a Flow that emits the mail list for the caller's query, then emits it again whenever
   * Room marks Attachment or Mail as changed.
   */
  @Override
  public Flow<List<MailListData>> observeMailList(final SupportSQLiteQuery sqlQuery) {
    // false: the callable is not wrapped in a transaction. Room runs it on its query executor for
    // each emission and reuses the same sqlQuery object every time, so that object has to stay
    // usable for the Flow's life.
    return CoroutinesRoom.createFlow(database, false, new String[] {"Attachment","Mail"}, new Callable<List<MailListData>>() {
      @Override
      @NonNull
      public List<MailListData> call() throws Exception {
        // true lets DBUtil copy the result into memory when a windowed cursor cannot hold every
        // row in one window, so both passes below read the same rows.
        final Cursor _cursor = DBUtil.query(database, sqlQuery, true, null);
        try {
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
          // First pass: only mailSN is read, to create one empty list per distinct non-null key.
          while (_cursor.moveToNext()) {
            final Long _tmpKey;
            if (_cursor.isNull(_cursorIndexOfMailSN)) {
              _tmpKey = null;
            } else {
              _tmpKey = _cursor.getLong(_cursorIndexOfMailSN);
            }
            if (_tmpKey != null) {
              if (!_collectionAttachment.containsKey(_tmpKey)) {
                _collectionAttachment.put(_tmpKey, new ArrayList<>());
              }
            }
          }
          // Rewinds to before the first row so the second pass starts at row 0.
          _cursor.moveToPosition(-1);
          // Attachments load between the passes, so each list is already full when MailListData
          // receives it.
          loadAttachments(_collectionAttachment);
          final List<MailListData> _result = new ArrayList<MailListData>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _tmpFolderName;
            // A column the query omits (-1) gives null without touching the cursor; otherwise
            // isNull decides.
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
            // The same 35-argument positional order as the other list mappings.
            final MailBodyExcludeModel _item = new MailBodyExcludeModel(_tmpMailSN,_tmpFolderSN,_tmpSubject,_tmpPreview,_tmpAttachCount,_tmpAttachTotalSize,_tmpAttachSimpleList,_tmpStatus,_tmpPriority,_tmpToMe,_tmpReceivedTime,_tmpSentTime,_tmpFirstLocatedTime,_tmpSendingOperationType,_tmpFromVip,_tmpFromInfo,_tmpHideImage,_tmpSpamType,_tmpThreadFolderSN,_tmpThreadUnreadCount,_tmpThreadTotalCount,_tmpThreadId,_tmpFromAddress,_tmpReplyTo,_tmpToList,_tmpCcList,_tmpBccList,_tmpReceiverCount,_tmpReadCount,_tmpTotalStatus,_tmpFullySynced,_tmpPendingStatus,_tmpRetry,_tmpSendType,_tmpTemporary);
            final Long _tmpKey_1;
            if (_cursor.isNull(_cursorIndexOfMailSN)) {
              _tmpKey_1 = null;
            } else {
              _tmpKey_1 = _cursor.getLong(_cursorIndexOfMailSN);
            }
            final ArrayList _tmpAttachmentCollection;
            if (_tmpKey_1 != null) {
              // Every non-null key was put in the map by the first pass, so this returns that
              // mail's filled list.
              _tmpAttachmentCollection = (ArrayList) _collectionAttachment.get(_tmpKey_1);
            } else {
              // A row with a NULL mailSN gets a fresh empty list, never null.
              _tmpAttachmentCollection = new ArrayList<>();
            }
            final MailListData _item_1 = new MailListData(_item,_tmpFolderName,_tmpSendingStatus,_tmpAttachmentCollection);
            _result.add(_item_1);
          }
          // Items keep the query's row order.
          return _result;
        } finally {
          // Only the cursor is closed; sqlQuery belongs to the caller and is reused by the next
          // emission.
          _cursor.close();
        }
      }
    });
  }

  /**
   * Deletes the row with this mailSN in whatever folder it sits; an absent key changes nothing.
   */
  @Override
  public void deleteMail(final int mailSN) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteByMailSNStatement.acquire();
    int _argIndex = 1;
    // The key is the only parameter.
    _stmt.bindLong(_argIndex, mailSN);
    try {
      database.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        database.setTransactionSuccessful();
      } finally {
        database.endTransaction();
      }
    } finally {
      deleteByMailSNStatement.release(_stmt);
    }
  }

  /**
   * Returns fullySynced for one mail, or null when the mail is missing or the column is NULL.
   */
  @Override
  public Integer getFullySynced(final int mailSN) {
    final String _sql = "SELECT fullySynced FROM Mail WHERE mailSN = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, mailSN);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final Integer _result;
      // moveToFirst is false for a missing mail; isNull then separates a stored NULL from a stored
      // 0.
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

  /**
   * Returns status for one mail, or null when the mail is missing or the column is NULL.
   */
  @Override
  public Long getStatus(final int mailSN) {
    final String _sql = "SELECT status FROM Mail WHERE mailSN = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, mailSN);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final Long _result;
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          // Read with getLong so that all 64 bits of the status value are kept.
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

  /**
   * Sets fromVip to set on every mail whose fromAddress equals email, in one statement.
   */
  @Override
  public void updateFromVip(final String email, final int set) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateFromVipStatement.acquire();
    int _argIndex = 1;
    // set fills marker 1 and the address marker 2, the order of SET fromVip = ? WHERE fromAddress
    // = ?.
    _stmt.bindLong(_argIndex, set);
    _argIndex = 2;
    // A null email binds NULL; fromAddress = NULL is never true, so nothing changes.
    if (email == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, email);
    }
    try {
      database.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        database.setTransactionSuccessful();
      } finally {
        database.endTransaction();
      }
    } finally {
      updateFromVipStatement.release(_stmt);
    }
  }

  /**
   * Runs MailDao's default upsertCompactBody body inside a transaction opened here, so all its
   * steps commit or roll back together.
   */
  @Override
  public void upsertCompactBody(final MailEntity mail) {
    database.beginTransaction();
    try {
      MailDao.DefaultImpls.upsertCompactBody(MailDaoImpl.this, mail);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Applies each read-status model to its row and returns the total rows changed; only the eight
   * columns of recipientsUpdateAdapter are written.
   */
  @Override
  public int updateReadStatuses(final MailReadStatusUpdateModel... mailList) {
    database.assertNotSuspendingTransaction();
    int _total = 0;
    database.beginTransaction();
    try {
      // A model whose key has no row adds 0; a failure on any model rolls back all of them.
      _total +=recipientsUpdateAdapter.handleMultiple(mailList);
      database.setTransactionSuccessful();
      return _total;
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Emits a TrackingData for the first row of the caller's query, or null when it has no row, and
   * emits again whenever Mail or Attachment changes.
   */
  @Override
  public Flow<TrackingData> observeTracking(final SupportSQLiteQuery sqlQuery) {
    return CoroutinesRoom.createFlow(database, false, new String[] {"Mail","Attachment"}, new Callable<TrackingData>() {
      @Override
      @Nullable
      public TrackingData call() throws Exception {
        // false: no copy is needed because only the first row is read.
        final Cursor _cursor = DBUtil.query(database, sqlQuery, false, null);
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
          // Only the first row is mapped; the caller's ORDER BY decides which row that is.
          if (_cursor.moveToFirst()) {
            final Integer _tmpMailSN;
            // As in the list mappings, a column the query omits arrives as null.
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
            // Positional: 12 values in TrackingData's constructor order.
            _result = new TrackingData(_tmpMailSN,_tmpFolderSN,_tmpThreadId,_tmpSubject,_tmpToList,_tmpCcList,_tmpBccList,_tmpReceiverCount,_tmpReadCount,_tmpFirstLocatedTime,_tmpSentTime,_tmpTotalStatus);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  /**
   * Inserts or replaces every MailEntity in one transaction; if one fails, none of them is kept.
   */
  @Override
  public void insertMails(final MailEntity... mailList) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // insert binds and executes each entity in turn on one acquired statement.
      insertionAdapter.insert(mailList);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Returns the thread's mail with the greatest receivedTime, or null if the thread has no rows.
   */
  @Override
  public MailEntity latestMailInThread(final String threadId) {
    // SQLite sorts NULL below every number, so under DESC mails without receivedTime come last and
    // are picked only when none in the thread has one. Among equal times any one of the tied rows
    // may be returned.
    final String _sql = "SELECT * FROM Mail WHERE threadId = ? ORDER BY receivedTime DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null threadId binds NULL; threadId = NULL is never true, so the result is null.
    if (threadId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, threadId);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfMailSN = CursorUtil.getColumnIndexOrThrow(_cursor, "mailSN");
      final int _cursorIndexOfFolderSN = CursorUtil.getColumnIndexOrThrow(_cursor, "folderSN");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "preview");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
      final int _cursorIndexOfToKeywords = CursorUtil.getColumnIndexOrThrow(_cursor, "toKeywords");
      final int _cursorIndexOfBodyKeywords = CursorUtil.getColumnIndexOrThrow(_cursor, "bodyKeywords");
      final int _cursorIndexOfSearchBody = CursorUtil.getColumnIndexOrThrow(_cursor, "searchBody");
      final int _cursorIndexOfSearchAll = CursorUtil.getColumnIndexOrThrow(_cursor, "searchAll");
      final int _cursorIndexOfAttachCount = CursorUtil.getColumnIndexOrThrow(_cursor, "attachCount");
      final int _cursorIndexOfAttachTotalSize = CursorUtil.getColumnIndexOrThrow(_cursor, "attachTotalSize");
      final int _cursorIndexOfAttachSimpleList = CursorUtil.getColumnIndexOrThrow(_cursor, "attachSimpleList");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      final int _cursorIndexOfSecurityLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "securityLevel");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfToMe = CursorUtil.getColumnIndexOrThrow(_cursor, "toMe");
      final int _cursorIndexOfReceivedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "receivedTime");
      final int _cursorIndexOfSentTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sentTime");
      final int _cursorIndexOfFirstLocatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "firstLocatedTime");
      final int _cursorIndexOfSendingOperationType = CursorUtil.getColumnIndexOrThrow(_cursor, "sendingOperationType");
      final int _cursorIndexOfFromVip = CursorUtil.getColumnIndexOrThrow(_cursor, "fromVip");
      final int _cursorIndexOfFromInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "fromInfo");
      final int _cursorIndexOfOriginalSN = CursorUtil.getColumnIndexOrThrow(_cursor, "originalSN");
      final int _cursorIndexOfSearchNameCardKeyword = CursorUtil.getColumnIndexOrThrow(_cursor, "searchNameCardKeyword");
      final int _cursorIndexOfHideImage = CursorUtil.getColumnIndexOrThrow(_cursor, "hideImage");
      final int _cursorIndexOfSendKey = CursorUtil.getColumnIndexOrThrow(_cursor, "sendKey");
      final int _cursorIndexOfSendLastErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "sendLastErrorCode");
      final int _cursorIndexOfSpamType = CursorUtil.getColumnIndexOrThrow(_cursor, "spamType");
      final int _cursorIndexOfThreadFolderSN = CursorUtil.getColumnIndexOrThrow(_cursor, "threadFolderSN");
      final int _cursorIndexOfThreadUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "threadUnreadCount");
      final int _cursorIndexOfThreadTotalCount = CursorUtil.getColumnIndexOrThrow(_cursor, "threadTotalCount");
      final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "threadId");
      final int _cursorIndexOfHtmlbody = CursorUtil.getColumnIndexOrThrow(_cursor, "htmlbody");
      final int _cursorIndexOfMimeSN = CursorUtil.getColumnIndexOrThrow(_cursor, "mimeSN");
      final int _cursorIndexOfFromAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "fromAddress");
      final int _cursorIndexOfReplyTo = CursorUtil.getColumnIndexOrThrow(_cursor, "replyTo");
      final int _cursorIndexOfToList = CursorUtil.getColumnIndexOrThrow(_cursor, "toList");
      final int _cursorIndexOfCcList = CursorUtil.getColumnIndexOrThrow(_cursor, "ccList");
      final int _cursorIndexOfBccList = CursorUtil.getColumnIndexOrThrow(_cursor, "bccList");
      final int _cursorIndexOfReceiverCount = CursorUtil.getColumnIndexOrThrow(_cursor, "receiverCount");
      final int _cursorIndexOfReadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "readCount");
      final int _cursorIndexOfTotalStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "totalStatus");
      final int _cursorIndexOfFullySynced = CursorUtil.getColumnIndexOrThrow(_cursor, "fullySynced");
      final int _cursorIndexOfPendingStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "pendingStatus");
      final int _cursorIndexOfRetry = CursorUtil.getColumnIndexOrThrow(_cursor, "retry");
      final int _cursorIndexOfSendType = CursorUtil.getColumnIndexOrThrow(_cursor, "sendType");
      final int _cursorIndexOfTemporary = CursorUtil.getColumnIndexOrThrow(_cursor, "temporary");
      final MailEntity _result;
      // LIMIT 1 leaves at most one row.
      if(_cursor.moveToFirst()) {
        final Integer _tmpMailSN;
        if (_cursor.isNull(_cursorIndexOfMailSN)) {
          _tmpMailSN = null;
        } else {
          _tmpMailSN = _cursor.getInt(_cursorIndexOfMailSN);
        }
        final Integer _tmpFolderSN;
        if (_cursor.isNull(_cursorIndexOfFolderSN)) {
          _tmpFolderSN = null;
        } else {
          _tmpFolderSN = _cursor.getInt(_cursorIndexOfFolderSN);
        }
        final String _tmpSubject;
        if (_cursor.isNull(_cursorIndexOfSubject)) {
          _tmpSubject = null;
        } else {
          _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
        }
        final String _tmpPreview;
        if (_cursor.isNull(_cursorIndexOfPreview)) {
          _tmpPreview = null;
        } else {
          _tmpPreview = _cursor.getString(_cursorIndexOfPreview);
        }
        final String _tmpMessageId;
        if (_cursor.isNull(_cursorIndexOfMessageId)) {
          _tmpMessageId = null;
        } else {
          _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
        }
        final String _tmpToKeywords;
        if (_cursor.isNull(_cursorIndexOfToKeywords)) {
          _tmpToKeywords = null;
        } else {
          _tmpToKeywords = _cursor.getString(_cursorIndexOfToKeywords);
        }
        final String _tmpBodyKeywords;
        if (_cursor.isNull(_cursorIndexOfBodyKeywords)) {
          _tmpBodyKeywords = null;
        } else {
          _tmpBodyKeywords = _cursor.getString(_cursorIndexOfBodyKeywords);
        }
        final String _tmpSearchBody;
        if (_cursor.isNull(_cursorIndexOfSearchBody)) {
          _tmpSearchBody = null;
        } else {
          _tmpSearchBody = _cursor.getString(_cursorIndexOfSearchBody);
        }
        final String _tmpSearchAll;
        if (_cursor.isNull(_cursorIndexOfSearchAll)) {
          _tmpSearchAll = null;
        } else {
          _tmpSearchAll = _cursor.getString(_cursorIndexOfSearchAll);
        }
        final Integer _tmpAttachCount;
        if (_cursor.isNull(_cursorIndexOfAttachCount)) {
          _tmpAttachCount = null;
        } else {
          _tmpAttachCount = _cursor.getInt(_cursorIndexOfAttachCount);
        }
        final String _tmpAttachTotalSize;
        if (_cursor.isNull(_cursorIndexOfAttachTotalSize)) {
          _tmpAttachTotalSize = null;
        } else {
          _tmpAttachTotalSize = _cursor.getString(_cursorIndexOfAttachTotalSize);
        }
        final String _tmpAttachSimpleList;
        if (_cursor.isNull(_cursorIndexOfAttachSimpleList)) {
          _tmpAttachSimpleList = null;
        } else {
          _tmpAttachSimpleList = _cursor.getString(_cursorIndexOfAttachSimpleList);
        }
        final Long _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getLong(_cursorIndexOfStatus);
        }
        final Integer _tmpPriority;
        if (_cursor.isNull(_cursorIndexOfPriority)) {
          _tmpPriority = null;
        } else {
          _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
        }
        final String _tmpSecurityLevel;
        if (_cursor.isNull(_cursorIndexOfSecurityLevel)) {
          _tmpSecurityLevel = null;
        } else {
          _tmpSecurityLevel = _cursor.getString(_cursorIndexOfSecurityLevel);
        }
        final Long _tmpSize;
        if (_cursor.isNull(_cursorIndexOfSize)) {
          _tmpSize = null;
        } else {
          _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        }
        final Integer _tmpToMe;
        if (_cursor.isNull(_cursorIndexOfToMe)) {
          _tmpToMe = null;
        } else {
          _tmpToMe = _cursor.getInt(_cursorIndexOfToMe);
        }
        final Long _tmpReceivedTime;
        if (_cursor.isNull(_cursorIndexOfReceivedTime)) {
          _tmpReceivedTime = null;
        } else {
          _tmpReceivedTime = _cursor.getLong(_cursorIndexOfReceivedTime);
        }
        final Long _tmpSentTime;
        if (_cursor.isNull(_cursorIndexOfSentTime)) {
          _tmpSentTime = null;
        } else {
          _tmpSentTime = _cursor.getLong(_cursorIndexOfSentTime);
        }
        final Long _tmpFirstLocatedTime;
        if (_cursor.isNull(_cursorIndexOfFirstLocatedTime)) {
          _tmpFirstLocatedTime = null;
        } else {
          _tmpFirstLocatedTime = _cursor.getLong(_cursorIndexOfFirstLocatedTime);
        }
        final Integer _tmpSendingOperationType;
        if (_cursor.isNull(_cursorIndexOfSendingOperationType)) {
          _tmpSendingOperationType = null;
        } else {
          _tmpSendingOperationType = _cursor.getInt(_cursorIndexOfSendingOperationType);
        }
        final Integer _tmpFromVip;
        if (_cursor.isNull(_cursorIndexOfFromVip)) {
          _tmpFromVip = null;
        } else {
          _tmpFromVip = _cursor.getInt(_cursorIndexOfFromVip);
        }
        final String _tmpFromInfo;
        if (_cursor.isNull(_cursorIndexOfFromInfo)) {
          _tmpFromInfo = null;
        } else {
          _tmpFromInfo = _cursor.getString(_cursorIndexOfFromInfo);
        }
        final Integer _tmpOriginalSN;
        if (_cursor.isNull(_cursorIndexOfOriginalSN)) {
          _tmpOriginalSN = null;
        } else {
          _tmpOriginalSN = _cursor.getInt(_cursorIndexOfOriginalSN);
        }
        final String _tmpSearchNameCardKeyword;
        if (_cursor.isNull(_cursorIndexOfSearchNameCardKeyword)) {
          _tmpSearchNameCardKeyword = null;
        } else {
          _tmpSearchNameCardKeyword = _cursor.getString(_cursorIndexOfSearchNameCardKeyword);
        }
        final Integer _tmpHideImage;
        if (_cursor.isNull(_cursorIndexOfHideImage)) {
          _tmpHideImage = null;
        } else {
          _tmpHideImage = _cursor.getInt(_cursorIndexOfHideImage);
        }
        final String _tmpSendKey;
        if (_cursor.isNull(_cursorIndexOfSendKey)) {
          _tmpSendKey = null;
        } else {
          _tmpSendKey = _cursor.getString(_cursorIndexOfSendKey);
        }
        final Integer _tmpSendLastErrorCode;
        if (_cursor.isNull(_cursorIndexOfSendLastErrorCode)) {
          _tmpSendLastErrorCode = null;
        } else {
          _tmpSendLastErrorCode = _cursor.getInt(_cursorIndexOfSendLastErrorCode);
        }
        final String _tmpSpamType;
        if (_cursor.isNull(_cursorIndexOfSpamType)) {
          _tmpSpamType = null;
        } else {
          _tmpSpamType = _cursor.getString(_cursorIndexOfSpamType);
        }
        final Integer _tmpThreadFolderSN;
        if (_cursor.isNull(_cursorIndexOfThreadFolderSN)) {
          _tmpThreadFolderSN = null;
        } else {
          _tmpThreadFolderSN = _cursor.getInt(_cursorIndexOfThreadFolderSN);
        }
        final Integer _tmpThreadUnreadCount;
        if (_cursor.isNull(_cursorIndexOfThreadUnreadCount)) {
          _tmpThreadUnreadCount = null;
        } else {
          _tmpThreadUnreadCount = _cursor.getInt(_cursorIndexOfThreadUnreadCount);
        }
        final Integer _tmpThreadTotalCount;
        if (_cursor.isNull(_cursorIndexOfThreadTotalCount)) {
          _tmpThreadTotalCount = null;
        } else {
          _tmpThreadTotalCount = _cursor.getInt(_cursorIndexOfThreadTotalCount);
        }
        final String _tmpThreadId;
        if (_cursor.isNull(_cursorIndexOfThreadId)) {
          _tmpThreadId = null;
        } else {
          _tmpThreadId = _cursor.getString(_cursorIndexOfThreadId);
        }
        final String _tmpHtmlbody;
        if (_cursor.isNull(_cursorIndexOfHtmlbody)) {
          _tmpHtmlbody = null;
        } else {
          _tmpHtmlbody = _cursor.getString(_cursorIndexOfHtmlbody);
        }
        final String _tmpMimeSN;
        if (_cursor.isNull(_cursorIndexOfMimeSN)) {
          _tmpMimeSN = null;
        } else {
          _tmpMimeSN = _cursor.getString(_cursorIndexOfMimeSN);
        }
        final String _tmpFromAddress;
        if (_cursor.isNull(_cursorIndexOfFromAddress)) {
          _tmpFromAddress = null;
        } else {
          _tmpFromAddress = _cursor.getString(_cursorIndexOfFromAddress);
        }
        final String _tmpReplyTo;
        if (_cursor.isNull(_cursorIndexOfReplyTo)) {
          _tmpReplyTo = null;
        } else {
          _tmpReplyTo = _cursor.getString(_cursorIndexOfReplyTo);
        }
        final String _tmpToList;
        if (_cursor.isNull(_cursorIndexOfToList)) {
          _tmpToList = null;
        } else {
          _tmpToList = _cursor.getString(_cursorIndexOfToList);
        }
        final String _tmpCcList;
        if (_cursor.isNull(_cursorIndexOfCcList)) {
          _tmpCcList = null;
        } else {
          _tmpCcList = _cursor.getString(_cursorIndexOfCcList);
        }
        final String _tmpBccList;
        if (_cursor.isNull(_cursorIndexOfBccList)) {
          _tmpBccList = null;
        } else {
          _tmpBccList = _cursor.getString(_cursorIndexOfBccList);
        }
        final Integer _tmpReceiverCount;
        if (_cursor.isNull(_cursorIndexOfReceiverCount)) {
          _tmpReceiverCount = null;
        } else {
          _tmpReceiverCount = _cursor.getInt(_cursorIndexOfReceiverCount);
        }
        final Integer _tmpReadCount;
        if (_cursor.isNull(_cursorIndexOfReadCount)) {
          _tmpReadCount = null;
        } else {
          _tmpReadCount = _cursor.getInt(_cursorIndexOfReadCount);
        }
        final String _tmpTotalStatus;
        if (_cursor.isNull(_cursorIndexOfTotalStatus)) {
          _tmpTotalStatus = null;
        } else {
          _tmpTotalStatus = _cursor.getString(_cursorIndexOfTotalStatus);
        }
        final Integer _tmpFullySynced;
        if (_cursor.isNull(_cursorIndexOfFullySynced)) {
          _tmpFullySynced = null;
        } else {
          _tmpFullySynced = _cursor.getInt(_cursorIndexOfFullySynced);
        }
        final Integer _tmpPendingStatus;
        if (_cursor.isNull(_cursorIndexOfPendingStatus)) {
          _tmpPendingStatus = null;
        } else {
          _tmpPendingStatus = _cursor.getInt(_cursorIndexOfPendingStatus);
        }
        final Integer _tmpRetry;
        if (_cursor.isNull(_cursorIndexOfRetry)) {
          _tmpRetry = null;
        } else {
          _tmpRetry = _cursor.getInt(_cursorIndexOfRetry);
        }
        final String _tmpSendType;
        if (_cursor.isNull(_cursorIndexOfSendType)) {
          _tmpSendType = null;
        } else {
          _tmpSendType = _cursor.getString(_cursorIndexOfSendType);
        }
        final Integer _tmpTemporary;
        if (_cursor.isNull(_cursorIndexOfTemporary)) {
          _tmpTemporary = null;
        } else {
          _tmpTemporary = _cursor.getInt(_cursorIndexOfTemporary);
        }
        // The same 48-argument positional order as in getMail.
        _result = new MailEntity(_tmpMailSN,_tmpFolderSN,_tmpSubject,_tmpPreview,_tmpMessageId,_tmpToKeywords,_tmpBodyKeywords,_tmpSearchBody,_tmpSearchAll,_tmpAttachCount,_tmpAttachTotalSize,_tmpAttachSimpleList,_tmpStatus,_tmpPriority,_tmpSecurityLevel,_tmpSize,_tmpToMe,_tmpReceivedTime,_tmpSentTime,_tmpFirstLocatedTime,_tmpSendingOperationType,_tmpFromVip,_tmpFromInfo,_tmpOriginalSN,_tmpSearchNameCardKeyword,_tmpHideImage,_tmpSendKey,_tmpSendLastErrorCode,_tmpSpamType,_tmpThreadFolderSN,_tmpThreadUnreadCount,_tmpThreadTotalCount,_tmpThreadId,_tmpHtmlbody,_tmpMimeSN,_tmpFromAddress,_tmpReplyTo,_tmpToList,_tmpCcList,_tmpBccList,_tmpReceiverCount,_tmpReadCount,_tmpTotalStatus,_tmpFullySynced,_tmpPendingStatus,_tmpRetry,_tmpSendType,_tmpTemporary);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Blocking form of observeMailList: runs the caller's query once, with the same two passes and
   * one batch of attachment loading.
   */
  @Override
  public List<MailListData> rawMailList(final SupportSQLiteQuery query) {
    database.assertNotSuspendingTransaction();
    // true lets DBUtil copy the result into memory so moveToPosition(-1) and the second pass see
    // the same rows.
    final Cursor _cursor = DBUtil.query(database, query, true, null);
    try {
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
      // Collect the mail keys first, then load the attachments of all of them at once.
      final androidx.collection.LongSparseArray<ArrayList<AttachmentFileInfo>> _collectionAttachments = new androidx.collection.LongSparseArray<ArrayList<AttachmentFileInfo>>();
      // First pass reads only mailSN and creates one empty list per distinct non-null key.
      while (_cursor.moveToNext()) {
        final Long _tmpKey;
        if (_cursor.isNull(_cursorIndexOfMailSN)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getLong(_cursorIndexOfMailSN);
        }
        if (_tmpKey != null) {
          if (!_collectionAttachments.containsKey(_tmpKey)) {
            _collectionAttachments.put(_tmpKey, new ArrayList<AttachmentFileInfo>());
          }
        }
      }
      // Rewinds before the second pass.
      _cursor.moveToPosition(-1);
      // The lists are filled before any MailListData is built.
      loadAttachments(_collectionAttachments);
      final List<MailListData> _result = new ArrayList<MailListData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MailListData _item;
        final String _tmpFolderName;
        // The combined test gives null both for a column the query omits and for a stored NULL.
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
        final MailBodyExcludeModel _tmpMailBody;
        final Integer _tmpMailSN;
        if (_cursorIndexOfMailSN == -1 || _cursor.isNull(_cursorIndexOfMailSN)) {
          _tmpMailSN = null;
        } else {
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
        // Positional: 35 values in MailBodyExcludeModel's constructor order.
        _tmpMailBody = new MailBodyExcludeModel(_tmpMailSN,_tmpFolderSN,_tmpSubject,_tmpPreview,_tmpAttachCount,_tmpAttachTotalSize,_tmpAttachSimpleList,_tmpStatus,_tmpPriority,_tmpToMe,_tmpReceivedTime,_tmpSentTime,_tmpFirstLocatedTime,_tmpSendingOperationType,_tmpFromVip,_tmpFromInfo,_tmpHideImage,_tmpSpamType,_tmpThreadFolderSN,_tmpThreadUnreadCount,_tmpThreadTotalCount,_tmpThreadId,_tmpFromAddress,_tmpReplyTo,_tmpToList,_tmpCcList,_tmpBccList,_tmpReceiverCount,_tmpReadCount,_tmpTotalStatus,_tmpFullySynced,_tmpPendingStatus,_tmpRetry,_tmpSendType,_tmpTemporary);
        final Long _tmpKey_1;
        if (_cursor.isNull(_cursorIndexOfMailSN)) {
          _tmpKey_1 = null;
        } else {
          _tmpKey_1 = _cursor.getLong(_cursorIndexOfMailSN);
        }
        final ArrayList<AttachmentFileInfo> _tmpAttachmentsCollection;
        if (_tmpKey_1 != null) {
          // The first pass put every non-null key in the map, so this is that mail's filled list.
          _tmpAttachmentsCollection = _collectionAttachments.get(_tmpKey_1);
        } else {
          // A NULL key gets its own empty list, never null.
          _tmpAttachmentsCollection = new ArrayList<AttachmentFileInfo>();
        }
        _item = new MailListData(_tmpMailBody,_tmpFolderName,_tmpSendingStatus,_tmpAttachmentsCollection);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Only the cursor is closed; query belongs to the caller.
      _cursor.close();
    }
  }

  /**
   * Deletes every Mail row in one statement and one transaction.
   */
  @Override
  public void deleteAllMails() {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    try {
      database.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        database.setTransactionSuccessful();
      } finally {
        database.endTransaction();
      }
    } finally {
      deleteAllStatement.release(_stmt);
    }
  }

  /**
   * Sets both thread counts on every mail with this threadId; the numbers are stored as given.
   */
  @Override
  public void updateThreadCounts(final String threadId, final int totalCount, final int unreadCount) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateThreadCountStatement.acquire();
    int _argIndex = 1;
    // totalCount fills marker 1 and unreadCount marker 2 because the SQL sets threadTotalCount
    // first; swapping the two bind calls would swap the columns.
    _stmt.bindLong(_argIndex, totalCount);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, unreadCount);
    _argIndex = 3;
    if (threadId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, threadId);
    }
    try {
      database.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        database.setTransactionSuccessful();
      } finally {
        database.endTransaction();
      }
    } finally {
      updateThreadCountStatement.release(_stmt);
    }
  }

  /**
   * Returns pendingStatus as a primitive long: 0 when the mail does not exist, and 0 when the
   * column is NULL, because getLong returns 0 for NULL on SQLite cursors. Unlike getStatus, a
   * missing mail and a stored 0 look the same.
   */
  @Override
  public long getPendingStatus(final int mailSN) {
    final String _sql = "SELECT pendingStatus FROM Mail WHERE mailSN = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, mailSN);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final long _result;
      if (_cursor.moveToFirst()) {
        // No isNull check: the return type cannot carry null.
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Emits the first column of the caller query's first row as an Integer, or null when there is no
   * row or the value is NULL, and emits again on every change Room reports for Mail. Only Mail is
   * watched.
   */
  @Override
  public Flow<Integer> observeCount(final SupportSQLiteQuery sqlQuery) {
    return CoroutinesRoom.createFlow(database, false, new String[]{"Mail"}, new Callable<Integer>() {
      @Override
      @Nullable
      public Integer call() throws Exception {
        // Local alias of the database field, used for this one query.
        final RoomDatabase _database = database;
        final Cursor _cursor = DBUtil.query(_database, sqlQuery, false, null);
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
    });
  }

  /**
   * Blocking form, like rawMailList: one run of the caller's query, two passes over the rows,
   * attachments loaded between them.
   */
  @Override
  public List<MailListData> rawMailListOnce(final SupportSQLiteQuery _internalQuery) {
    database.assertNotSuspendingTransaction();
    // true lets DBUtil copy the result into memory so the rewind below sees the same rows.
    final Cursor _cursor = DBUtil.query(database, _internalQuery, true, null);
    try {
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
      // Keyed by mailSN as a long; the values are the lists that loadAttachments fills.
      final LongSparseArray<ArrayList<AttachmentFileInfo>> _collectionAttachmentFiles = new LongSparseArray<ArrayList<AttachmentFileInfo>>();
      // Collect the mail keys first so the attachments can be loaded in one batch.
      while (_cursor.moveToNext()) {
        final Long _tmpKey;
        if (_cursor.isNull(_cursorIndexOfMailSN)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getLong(_cursorIndexOfMailSN);
        }
        if (_tmpKey != null) {
          if (!_collectionAttachmentFiles.containsKey(_tmpKey)) {
            _collectionAttachmentFiles.put(_tmpKey, new ArrayList<AttachmentFileInfo>());
          }
        }
      }
      // Rewinds before the second pass.
      _cursor.moveToPosition(-1);
      // Every list is filled before the items are built.
      loadAttachments(_collectionAttachmentFiles);
      final List<MailListData> _result = new ArrayList<MailListData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpFolderName;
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
        // Positional: 35 values in MailBodyExcludeModel's constructor order.
        final MailBodyExcludeModel _item = new MailBodyExcludeModel(_tmpMailSN,_tmpFolderSN,_tmpSubject,_tmpPreview,_tmpAttachCount,_tmpAttachTotalSize,_tmpAttachSimpleList,_tmpStatus,_tmpPriority,_tmpToMe,_tmpReceivedTime,_tmpSentTime,_tmpFirstLocatedTime,_tmpSendingOperationType,_tmpFromVip,_tmpFromInfo,_tmpHideImage,_tmpSpamType,_tmpThreadFolderSN,_tmpThreadUnreadCount,_tmpThreadTotalCount,_tmpThreadId,_tmpFromAddress,_tmpReplyTo,_tmpToList,_tmpCcList,_tmpBccList,_tmpReceiverCount,_tmpReadCount,_tmpTotalStatus,_tmpFullySynced,_tmpPendingStatus,_tmpRetry,_tmpSendType,_tmpTemporary);
        final Long _tmpKey_1;
        if (_cursor.isNull(_cursorIndexOfMailSN)) {
          _tmpKey_1 = null;
        } else {
          _tmpKey_1 = _cursor.getLong(_cursorIndexOfMailSN);
        }
        final ArrayList<AttachmentFileInfo> _tmpAttachmentFilesCollection;
        if (_tmpKey_1 != null) {
          // The filled list created by the first pass for this key.
          _tmpAttachmentFilesCollection = _collectionAttachmentFiles.get(_tmpKey_1);
        } else {
          _tmpAttachmentFilesCollection = new ArrayList<AttachmentFileInfo>();
        }
        // Items are added in query order.
        _result.add(new MailListData(_item,_tmpFolderName,_tmpSendingStatus,_tmpAttachmentFilesCollection));
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  /**
   * Runs MailDao's default upsertStatusInfo body inside a transaction opened here, so its steps
   * commit together or roll back together.
   */
  @Override
  public void upsertStatusInfo(final MailEntity mail) {
    database.beginTransaction();
    try {
      MailDao.DefaultImpls.upsertStatusInfo(MailDaoImpl.this, mail);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Paging source over the caller's query producing MailListData with attachments, converted the
   * same way as in pagingMailList.
   */
  @Override
  public PagingSource<Integer, MailListData> pagingRawMailList(final SupportSQLiteQuery query) {
    return new FirstLoadWatchingPagingSource<MailListData>(query,database,"Attachment","Mail") {
      @Override
      @NonNull
      protected List<MailListData> convertRows(@NonNull final Cursor rows) {
        // Room's paging hands a forward-only cursor; the two passes below read a copy of it.
        final Cursor cursor = copyRows(rows);
        // Columns the query omits give -1 and reach the model as null.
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
        // Sized from the copy's row count.
        final List<MailListData> _result = new ArrayList<MailListData>(cursor.getCount());
        // One pass; attachments are loaded after it.
        while (cursor.moveToNext()) {
          final MailBodyExcludeModel _item_1;
          final String _tmpFolderName;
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
          // The -1 test first, then isNull, so a missing column never reaches the cursor.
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
          // MailListData instead.
          _item_1 = new MailBodyExcludeModel(_tmpMailSN,_tmpFolderSN,_tmpSubject,_tmpPreview,_tmpAttachCount,_tmpAttachTotalSize,_tmpAttachSimpleList,_tmpStatus,_tmpPriority,_tmpToMe,_tmpReceivedTime,_tmpSentTime,_tmpFirstLocatedTime,_tmpSendingOperationType,_tmpFromVip,_tmpFromInfo,_tmpHideImage,_tmpSpamType,_tmpThreadFolderSN,_tmpThreadUnreadCount,_tmpThreadTotalCount,_tmpThreadId,_tmpFromAddress,_tmpReplyTo,_tmpToList,_tmpCcList,_tmpBccList,_tmpReceiverCount,_tmpReadCount,_tmpTotalStatus,_tmpFullySynced,_tmpPendingStatus,_tmpRetry,_tmpSendType,_tmpTemporary);
          final ArrayList _tmpAttachmentsCollection;
          final Long _tmpKey_1;
          // The same mailSN column read again, as a long key for the map.
          if (cursor.isNull(_cursorIndexOfMailSN)) {
            _tmpKey_1 = null;
          } else {
            _tmpKey_1 = cursor.getLong(_cursorIndexOfMailSN);
          }
          if (_tmpKey_1 != null) {
            // Each non-null key gets one list in the map, shared by the rows with that key.
            if (!_mapAttachments.containsKey(_tmpKey_1)) _mapAttachments.put(_tmpKey_1, new ArrayList<>());
            _tmpAttachmentsCollection = (ArrayList) _mapAttachments.get(_tmpKey_1);
          } else {
            // A row whose mailSN is NULL has no entry in the map, so it gets its own empty list.
            // MailListData therefore never receives a null attachment collection from this path.
            _tmpAttachmentsCollection = new ArrayList<>();
          }
          // The list is still empty here; loadAttachments after the loop fills it in place.
          MailListData _item = new MailListData(_item_1,_tmpFolderName,_tmpSendingStatus,_tmpAttachmentsCollection);
          _result.add(_item);
        }
        // The cursor moves forward only, so the attachments are loaded into the rows' lists after the item loop.
        loadAttachments(_mapAttachments);
        // Rows come back in the page's order.
        return _result;
      }
    };
  }

  /**
   * Emits the status of one mail, or null when it is absent or NULL, and emits again on every
   * change to Mail, including changes to other rows.
   */
  @Override
  public Flow<Long> observeStatus(final int serialNumber) {
    final String _sql = "SELECT status FROM Mail WHERE mailSN = ?";
    // The query is built and bound once, outside the callable, and every emission re-runs the same
    // bound object.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, serialNumber);
    return CoroutinesRoom.createFlow(database, false, new String[] {"Mail"}, new Callable<Long>() {
      @Override
      @Nullable
      public Long call() throws Exception {
        final RoomDatabase _database = database;
        // Each run opens a new cursor from the same bound query; only the cursor is closed per
        // run.
        final Cursor _cursor = DBUtil.query(_database, _statement, false, null);
        try {
          final Long _result;
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              // getLong keeps the full status value.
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
        // Released when the callable is garbage-collected, not when collection of the Flow stops;
        // until then the query object stays out of Room's pool.
        _statement.release();
      }
    });
  }

  /**
   * Deletes every mail in the folder in one statement; an empty folder changes nothing.
   */
  @Override
  public void deleteFolderMails(final int folderSN) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteByFolderStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, folderSN);
    try {
      database.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        database.setTransactionSuccessful();
      } finally {
        database.endTransaction();
      }
    } finally {
      deleteByFolderStatement.release(_stmt);
    }
  }

  /**
   * Moves one mail to folder 2 and sets its fullySynced to 0.
   */
  @Override
  public void moveToFolderTwoUnsynced(final int serialNumber) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = moveToFolderTwoStatement.acquire();
    int _argIndex = 1;
    // The key is the only parameter; the folder and fullySynced values are fixed in the SQL.
    _stmt.bindLong(_argIndex, serialNumber);
    try {
      database.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        database.setTransactionSuccessful();
      } finally {
        database.endTransaction();
      }
    } finally {
      moveToFolderTwoStatement.release(_stmt);
    }
  }

  /**
   * Sets originalSN of one mail; a missing mail changes nothing.
   */
  @Override
  public void updateOriginalSN(final int mailSN, final int originalSN) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateOriginalSNStatement.acquire();
    int _argIndex = 1;
    // originalSN fills marker 1 because it belongs to SET; the key fills marker 2.
    _stmt.bindLong(_argIndex, originalSN);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, mailSN);
    try {
      database.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        database.setTransactionSuccessful();
      } finally {
        database.endTransaction();
      }
    } finally {
      updateOriginalSNStatement.release(_stmt);
    }
  }

  /**
   * Deletes every row whose temporary value is 1, in one transaction.
   */
  @Override
  public void deleteTemporaryMails() {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteTemporaryStatement.acquire();
    try {
      database.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        database.setTransactionSuccessful();
      } finally {
        database.endTransaction();
      }
    } finally {
      deleteTemporaryStatement.release(_stmt);
    }
  }

  /**
   * Paging source over the caller's query producing one TrackingData per row, without attachments;
   * it still passes Mail and Attachment to the superclass.
   */
  @Override
  public PagingSource<Integer, TrackingData> pagingTracking(final SupportSQLiteQuery query) {
    return new FirstLoadWatchingPagingSource<TrackingData>(query,database,"Mail","Attachment") {
      @Override
      @NonNull
      protected List<TrackingData> convertRows(@NonNull final Cursor cursor) {
        // Columns the query omits give -1 and reach TrackingData as null.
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
        final List<TrackingData> _result = new ArrayList<TrackingData>(cursor.getCount());
        // A single forward pass straight over the given cursor; nothing reads the rows twice, so
        // no copy is made.
        while (cursor.moveToNext()) {
          final TrackingData _item;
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
          // Positional: 12 values in TrackingData's constructor order.
          _item = new TrackingData(_tmpMailSN,_tmpFolderSN,_tmpThreadId,_tmpSubject,_tmpToList,_tmpCcList,_tmpBccList,_tmpReceiverCount,_tmpReadCount,_tmpFirstLocatedTime,_tmpSentTime,_tmpTotalStatus);
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  /**
   * Rewrites the full row matching mail's key and returns the number of rows changed: 1 when the
   * row exists, 0 when it does not or the key is null.
   */
  @Override
  public int updateMail(final MailEntity mail) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // handle binds all 49 markers, executes once and returns the change count.
      final int _result = mailDeletionOrUpdateAdapter.handle(mail);
      database.setTransactionSuccessful();
      // Returned inside try; the finally still commits because the transaction was marked
      // successful.
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Sets toKeywords to the empty string on every mail in one statement.
   */
  @Override
  public void clearToKeywords() {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = clearToKeywordsStatement.acquire();
    try {
      database.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        database.setTransactionSuccessful();
      } finally {
        database.endTransaction();
      }
    } finally {
      clearToKeywordsStatement.release(_stmt);
    }
  }

  /**
   * Lists the mailSN of every mail in the thread, in the order SQLite returns; a null threadId
   * gives an empty list.
   */
  @Override
  public List<Integer> mailSNsInThread(final String threadId) {
    final String _sql = "SELECT mailSN FROM Mail WHERE threadId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (threadId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, threadId);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Integer _item;
        // A NULL mailSN becomes a null element, so unboxing the list's elements can throw.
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
      _statement.release();
    }
  }

  /**
   * Applies each body update to its row and returns the total rows changed; models without a
   * matching row add 0.
   */
  @Override
  public int updateBodies(final MailBodyUpdateModel... bodies) {
    database.assertNotSuspendingTransaction();
    int _total = 0;
    database.beginTransaction();
    try {
      // Every model runs in the same transaction, so a failure on one rolls back the rest.
      _total += headerUpdateAdapter.handleMultiple(bodies);
      database.setTransactionSuccessful();
      return _total;
    } finally {
      database.endTransaction();
    }
  }
}
