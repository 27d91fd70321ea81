/*
 * Room access to the Sender table, where a sender is identified by its address together with a
 * folderSN, so one address can have separate rows per folder. Queries read and update the total
 * and unread counts and the timestamps, and getSortedAddresses gives the list order. upsertSender
 * updates first and inserts only when no row matched. The Flow and paging methods re-emit or
 * invalidate when Sender changes.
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
import com.navercorp.android.mail.data.model.SenderData
import mail.entity.SenderEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface SenderDao {

    /**
     * Returns null when the address has no row in that folder.
     */
    @Query("SELECT * FROM Sender WHERE senderFromAddress = :email AND senderFolderSN = :folderSN")
    fun getSender(email: String, folderSN: Int): SenderEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSenders(vararg senders: SenderEntity)

    @Query("DELETE FROM Sender WHERE senderFolderSN = :folderSN")
    fun deleteByFolder(folderSN: Int)

    /**
     * Important contacts (flag 'Y') with unread mail sort first, then everything else, each group
     * newest senderLastReceivedTime first. An important sender with 2 unread outranks a newer
     * ordinary one; with 0 unread it is ordered by time like the rest.
     */
    @Query("SELECT senderFromAddress FROM Sender WHERE senderFolderSN = :folderSN ORDER BY (CASE WHEN senderImportantContactYn = 'Y' THEN CASE WHEN senderUnreadMailCount > 0 THEN 1 ELSE 0 END ELSE 0 END) DESC, senderLastReceivedTime DESC")
    fun getSortedAddresses(folderSN: Int): List<String>

    @Query("DELETE FROM Sender WHERE senderFromAddress = :email AND senderFolderSN = :folderSN")
    fun deleteSender(email: String, folderSN: Int)

    /**
     * Matches rows by primary key and returns how many were updated; upsertSender relies on that
     * count.
     */
    @Update(entity = SenderEntity::class)
    fun updateSenders(vararg senders: SenderEntity): Int

    /**
     * Returns the number of rows changed, which is 0 when the address has no row in that folder.
     */
    @Query("UPDATE Sender SET senderTotalMailCount = :totalCount, senderUnreadMailCount = :unreadCount WHERE senderFromAddress = :email AND senderFolderSN = :folderSN")
    fun updateCounts(email: String, totalCount: Int, unreadCount: Int, folderSN: Int): Int

    @Query("SELECT senderUnreadMailCount FROM Sender WHERE senderFromAddress = :email AND senderFolderSN = :folderSN")
    fun getUnreadCount(email: String, folderSN: Int): Int?

    @Query("SELECT senderTotalMailCount FROM Sender WHERE senderFromAddress = :email AND senderFolderSN = :folderSN")
    fun getTotalCount(email: String, folderSN: Int): Int?

    @Query("SELECT senderUnreadMailCount FROM Sender WHERE senderFromAddress = :email AND senderFolderSN = :folderSN")
    fun observeUnreadCount(email: String, folderSN: Int): Flow<Int?>

    @Query("UPDATE Sender SET senderLastUpdatedTime = :time WHERE senderFromAddress = :email AND senderFolderSN = :folderSN")
    fun updateLastUpdatedTime(email: String, time: Long, folderSN: Int)

    @Query("SELECT senderTotalMailCount FROM Sender WHERE senderFromAddress = :email AND senderFolderSN = :folderSN")
    fun observeTotalCount(email: String, folderSN: Int): Flow<Int?>

    /**
     * The whole entity is written by key, and an insert follows only when zero rows matched,
     * inside one transaction.
     */
    @Transaction
    fun upsertSender(sender: SenderEntity) {
        val updateCount = updateSenders(sender)
        if (updateCount == 0) insertSenders(sender)
    }

    /**
     * Removes the listed addresses from this folder only; rows in other folders stay.
     */
    @Query("DELETE FROM Sender WHERE senderFolderSN = :folderSN AND senderFromAddress IN (:addressList)")
    fun deleteAddresses(folderSN: Int, addressList: List<String>)

    /**
     * Also sets senderLastReceivedTime, which drives the ordering of getSortedAddresses.
     */
    @Query("UPDATE Sender SET senderTotalMailCount = :totalCount, senderUnreadMailCount = :unreadCount, senderLastReceivedTime = :lastReceivedTime WHERE senderFromAddress = :email AND senderFolderSN = :folderSN")
    fun updateCountsAndTime(
        email: String,
        totalCount: Int,
        unreadCount: Int,
        folderSN: Int,
        lastReceivedTime: Long
    ): Int

    /**
     * Observing SenderEntity makes Room invalidate this PagingSource whenever the Sender table
     * changes.
     */
    @RawQuery(observedEntities = [SenderEntity::class])
    fun pagingSenders(query: SupportSQLiteQuery): PagingSource<Int, SenderData.Sender>

}
