/*
 * Room entity for the Sender table holding one row per folder and sender address, with mail counts
 * and timestamps; hasSameDetails compares the non-key detail fields of two rows.
 */
package mail.entity

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * The composite key lets the same address appear once in each folder.
 */
@Entity(tableName = "Sender", primaryKeys = ["senderFolderSN", "senderFromAddress"])
data class SenderEntity(
    val senderFolderSN: Int,
    val senderFromAddress: String,
    val senderFromInfo: String?,
    var senderLastReceivedTime: Long?,
    val senderLastUpdatedTime: Long?,
    val senderImportantContactYn: String?,
    @ColumnInfo(defaultValue = "0")
    var senderTotalMailCount: Int?,
    @ColumnInfo(defaultValue = "0")
    var senderUnreadMailCount: Int?
) {
    /**
     * senderLastUpdatedTime and the key fields are not compared, so rows differing only there
     * count as the same.
     */
    fun hasSameDetails(other: SenderEntity): Boolean {
        // Kotlin == on nullable values treats two nulls as equal.
        return this.senderFromInfo == other.senderFromInfo &&
                this.senderLastReceivedTime == other.senderLastReceivedTime &&
                this.senderImportantContactYn == other.senderImportantContactYn &&
                this.senderTotalMailCount == other.senderTotalMailCount &&
                this.senderUnreadMailCount == other.senderUnreadMailCount
    }
}
