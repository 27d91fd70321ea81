/*
 * Room access to the Mail table: fixed queries read, update and delete rows by mailSN, folderSN or
 * threadId, and raw-query methods run SQL that callers build for lists, counts, tracking and
 * paging. The upsert methods each try a partial @Update model first and fall back to an insert
 * inside one @Transaction. A row that already exists keeps the columns the model leaves out, and a
 * missing row is inserted. Observed entities on the Flow and PagingSource methods make Room
 * re-query or invalidate when those tables change.
 */
package com.navercorp.android.mail.data.local.database.dao

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.room.Transaction
import androidx.room.Update
import androidx.sqlite.db.SupportSQLiteQuery
import com.navercorp.android.mail.data.model.MailData
import com.navercorp.android.mail.data.model.MailListData
import com.navercorp.android.mail.data.model.TrackingData
import com.navercorp.android.mail.util.MailLogger
import mail.entity.ConversationUpdateModel
import mail.entity.MailBodyInsertModel
import mail.entity.MailBodyUpdateModel
import mail.entity.MailEntity
import mail.entity.MailEntity2
import mail.entity.MailReadStatusUpdateModel
import mail.entity.MailSearchEntry
import mail.entity.MailSearchEntryCompat
import mail.entity.SendingStatusEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.Json
import app.mail.model.MailFlagEntry
import app.mail.model.SenderAddress

@Dao
interface MailDao {

    /**
     * REPLACE deletes any row with the same key before inserting, so Mail columns absent from
     * MailEntity2 take their defaults instead of keeping old values.
     */
    @Insert(entity = MailEntity::class, onConflict = OnConflictStrategy.REPLACE)
    fun insertMailEntity2(entity: MailEntity2)

    /**
     * Rows are matched by primary key and only the columns MailSearchEntry carries are written.
     * The returned count of matched rows is what updateOrInsertMail tests for zero.
     */
    @Update(entity = MailEntity::class)
    fun updateSearchEntries(vararg entries: MailSearchEntry): Int

    /**
     * Clearing retry to 0 puts the row back under the retry < 3 limit of
     * getSendingStatusCandidates; resetRetry clears only the count and leaves the operation type.
     */
    @Query("UPDATE Mail SET retry = 0, sendingOperationType = 0 WHERE mailSN = :mailSN")
    fun resetRetryAndOperation(mailSN: Int)

    /**
     * Candidates must lie in folder 1, 3 or 6, be absent from excludeMailSN, have an operation
     * type other than excludeOperationType and have retry below three, so retry 2 qualifies and 3
     * does not. The aliases map sentTime and retry onto the fields of SendingStatusEntity.
     */
    @Query("SELECT mailSN, sentTime AS savedTime, retry AS sendingRetryCount, sendingOperationType FROM Mail WHERE mailSN NOT IN (:excludeMailSN) AND folderSN IN (1, 3, 6) AND sendingOperationType != :excludeOperationType AND retry < 3")
    fun getSendingStatusCandidates(excludeMailSN: List<Int>, excludeOperationType: Int): List<SendingStatusEntity>

    /**
     * Every row of originFolderSN moves, but threadFolderSN is left as it was, unlike
     * moveMailToFolder.
     */
    @Query("UPDATE Mail SET folderSN = :targetFolderSN WHERE folderSN = :originFolderSN")
    fun moveFolder(targetFolderSN: Int, originFolderSN: Int)

    /**
     * Both folder columns are set together so a single mail's folder and thread folder stay equal.
     */
    @Query("UPDATE Mail SET folderSN = :targetFolderSN, threadFolderSN = :targetFolderSN WHERE mailSN = :mailSN")
    fun moveMailToFolder(mailSN: Int, targetFolderSN: Int)

    /**
     * This is the fallback insert of upsertCompactBody, used only when updateBodies matched no
     * row.
     */
    @Insert(entity = MailEntity::class, onConflict = OnConflictStrategy.REPLACE)
    fun insertBodyInsert(entity: MailBodyInsertModel)

    @RawQuery
    fun executeRawUpdate(query: SupportSQLiteQuery): Int

    @Query("UPDATE Mail SET retry = 0 WHERE mailSN = :mailSN")
    fun resetRetry(mailSN: Int)

    @Query("UPDATE Mail SET retry = :retry WHERE mailSN = :mailSN")
    fun updateRetry(mailSN: Int, retry: Int)

    @Update(entity = MailEntity::class)
    fun updateSearchEntriesCompat(vararg entries: MailSearchEntryCompat): Int

    /**
     * The nullable return lets a query that yields no row or a NULL value come back as null.
     */
    @RawQuery
    fun rawNullableInt(query: SupportSQLiteQuery): Int?

    @RawQuery
    fun executeRawCount(query: SupportSQLiteQuery): Int

    /**
     * Writes only the columns MailEntity2 maps, by primary key, and returns the number of rows
     * matched.
     */
    @Update(entity = MailEntity::class)
    fun updateMailEntities2(vararg entities: MailEntity2): Int

    @RawQuery
    fun executeRawChanges(query: SupportSQLiteQuery): Int

    companion object {
        private const val TAG = "MailDao"
    }

    @Query("UPDATE Mail SET sendKey = :sendKey WHERE mailSN = :mailSN")
    fun updateSendKey(mailSN: Int, sendKey: String)

    /**
     * The summary update runs first and the full entity is inserted only when no row has that key.
     * The transaction keeps the check and the insert from interleaving with other writes.
     */
    @Transaction
    fun upsertSummary(entity: MailEntity) {
        val updateCount = updateConversations(entity.toSummary())
        if (updateCount == 0) insertMails(entity)
    }

    /**
     * Returns null when no row has this mailSN.
     */
    @Query("SELECT * FROM Mail WHERE mailSN = :mailSN")
    fun getMail(mailSN: Int): MailEntity?

    @Query("DELETE FROM Mail WHERE mailSN < 0 AND sendingOperationType = 0")
    fun deleteNegativeMails()

    @Query("UPDATE Mail SET pendingStatus = :status WHERE mailSN = :mailSN")
    fun updatePendingStatus(mailSN: Int, status: Long)

    @Query("UPDATE Mail SET status = :status WHERE mailSN = :mailSN")
    fun updateStatus(mailSN: Int, status: Long)

    /**
     * A result of zero tells upsertSummary that the key is new and the full entity must be
     * inserted.
     */
    @Update(entity = MailEntity::class)
    fun updateConversations(vararg ConversationEntries: ConversationUpdateModel): Int

    /**
     * Keeps only rows whose status has bit 0x04 clear, so status 0x01 is returned and 0x05 is not.
     */
    @Query("SELECT mailSN, status FROM Mail WHERE folderSN = :folderSN AND status & 0x04 = 0")
    fun getFlagEntries(folderSN: Int): List<MailFlagEntry>

    /**
     * Picks the update model from the sender data, falls back to inserting the whole entity when
     * nothing matched, and runs both steps in one transaction.
     */
    @Transaction
    fun updateOrInsertMail(entity: MailEntity) {
        val json = entity.fromInfo
        // A decodable sender address selects the list-item update, otherwise the preview update is used
        val statusCode = (if (json != null) {
            if (json.isNotEmpty()) json else null
        } else null)?.let {
            try {
                // Lenient parsing accepts input that strict JSON rejects, such as unquoted keys or
                // strings. A new Json instance is built on every call.
                val sender = Json { isLenient = true }.decodeFromString<SenderAddress>(it)
                sender?.statusHex
            } catch (e: Exception) {
                e.printStackTrace()
                MailLogger.reportWithThrowable(TAG, "MailDao.updateOrInsertMail, SenderAddress decode failed : [$it]", e)
                null
            }
        }
        val updateCount = if (statusCode != null) {
            updateSearchEntries(entity.toListItem())
        }else{
            updateSearchEntriesCompat(entity.toPreviewItem())
        }
        // Zero means no row has this key yet, so insertMails adds the whole entity.
        if (updateCount == 0) insertMails(entity)
    }

    /**
     * Listing both entities makes Room invalidate the PagingSource whenever either table changes.
     * The query's columns must match MailListData.
     */
    @RawQuery(observedEntities = [MailListData::class, MailEntity::class])
    fun pagingMailList(query: SupportSQLiteQuery): PagingSource<Int, MailListData>

    @RawQuery(observedEntities = [MailListData::class, MailEntity::class])
    fun observeMailList(query: SupportSQLiteQuery): Flow<List<MailListData>>

    @Query("DELETE FROM Mail WHERE mailSN = :mailSN")
    fun deleteMail(mailSN: Int)

    /**
     * Returns null when no row has this mailSN.
     */
    @Query("SELECT fullySynced FROM Mail WHERE mailSN = :mailSN")
    fun getFullySynced(mailSN: Int): Int?

    @Query("SELECT status FROM Mail WHERE mailSN = :mailSN")
    fun getStatus(mailSN: Int): Long?

    @Query("UPDATE Mail SET fromVip = :set WHERE fromAddress = :email")
    fun updateFromVip(email: String, set: Int)

    /**
     * Only body columns are updated through toCompact. When no row matches, the toDetail model is
     * inserted under REPLACE.
     */
    @Transaction
    fun upsertCompactBody(entity: MailEntity) {
        val updateCount = updateBodies(entity.toCompact())
        if (updateCount == 0) insertBodyInsert(entity.toDetail())
    }

    @Query("DELETE FROM Mail WHERE mailSN = :mailSN AND folderSN = :folderSN")
    fun delete(mailSN: Int, folderSN: Int)

    /**
     * Deletes the thread's rows except those in folders 1, 2, 3, 4 or 5 and those with status bit
     * 0x100 set. For example, a row with status 0x101 in folder 7 is kept.
     */
    @Query("DELETE FROM Mail WHERE threadId = :threadId AND Mail.folderSN NOT IN (1, 2, 3, 5, 4) AND status & 0x100 = 0")
    fun delete(threadId: String)

    @Update(entity = MailEntity::class)
    fun updateReadStatuses(vararg readStatuses: MailReadStatusUpdateModel): Int

    @RawQuery(observedEntities = [MailData::class])
    fun observeTracking(query: SupportSQLiteQuery): Flow<TrackingData?>

    /**
     * REPLACE makes a mail with an existing key overwrite that whole row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertMails(vararg mails: MailEntity)

    /**
     * Returns only the newest row by receivedTime, or null when the thread has no rows.
     */
    @Query("SELECT * FROM Mail WHERE threadId = :threadId ORDER BY receivedTime DESC LIMIT 1")
    fun latestMailInThread(threadId: String): MailEntity?

    @RawQuery
    fun rawMailList(query: SupportSQLiteQuery): List<MailListData>

    @Query("DELETE FROM Mail")
    fun deleteAllMails()

    /**
     * The same counts are written to every row of the thread.
     */
    @Query("UPDATE Mail SET threadTotalCount = :threadTotalCount, threadUnreadCount = :threadUnreadCount WHERE threadId = :threadId")
    fun updateThreadCounts(threadId: String, threadTotalCount: Int, threadUnreadCount: Int)

    @Query("SELECT pendingStatus FROM Mail WHERE mailSN = :mailSN")
    fun getPendingStatus(mailSN: Int): Long

    @RawQuery(observedEntities = [MailEntity::class])
    fun observeCount(query: SupportSQLiteQuery): Flow<Int?>

    @RawQuery(observedEntities = [MailListData::class, MailEntity::class])
    fun rawMailListOnce(query: SupportSQLiteQuery): List<MailListData?>

    /**
     * The read-status update runs first, and the full entity is inserted only when it matched no
     * row.
     */
    @Transaction
    fun upsertStatusInfo(entity: MailEntity) {
        if (updateReadStatuses(entity.toStatusInfo()) == 0) insertMails(entity)
    }

    @RawQuery(observedEntities = [MailListData::class, MailEntity::class])
    fun pagingRawMailList(query: SupportSQLiteQuery): PagingSource<Int, MailListData>

    @Update(entity = MailEntity::class)
    fun updateBodies(vararg bodies: MailBodyUpdateModel): Int

    /**
     * Re-emits whenever Mail changes and emits null while no row has this mailSN.
     */
    @Query("SELECT status FROM Mail WHERE mailSN = :mailSN")
    fun observeStatus(mailSN: Int): Flow<Long?>

    @Query("DELETE FROM Mail WHERE folderSN = :folderSN")
    fun deleteFolderMails(folderSN: Int)

    /**
     * Clearing fullySynced makes getFullySynced return 0 for this mail after the move.
     */
    @Query("UPDATE Mail SET folderSN = 2, threadFolderSN = 2, fullySynced = 0 WHERE mailSN = :mailSN")
    fun moveToFolderTwoUnsynced(mailSN: Int)

    @Query("UPDATE Mail SET originalSN = :originalMailSN WHERE mailSN = :mailSN")
    fun updateOriginalSN(mailSN: Int, originalMailSN: Int)

    /**
     * Empties toKeywords on every row of the table.
     */
    @Query("UPDATE Mail SET toKeywords = ''")
    fun clearToKeywords()

    @RawQuery(observedEntities = [MailData::class])
    fun pagingTracking(query: SupportSQLiteQuery): PagingSource<Int, TrackingData>

    /**
     * Writes every column of the row matched by primary key and returns the number of rows
     * updated.
     */
    @Update
    fun updateMail(entity: MailEntity): Int

    @Query("DELETE FROM Mail WHERE `temporary` = 1")
    fun deleteTemporaryMails()

    /**
     * Returns an empty list when the thread has no rows.
     */
    @Query("SELECT mailSN FROM Mail WHERE threadId = :threadId")
    fun mailSNsInThread(threadId: String): List<Int>
}
