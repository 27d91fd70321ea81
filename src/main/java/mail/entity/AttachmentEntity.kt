/*
 * Room table row for one mail attachment, holding its type, sizes, file location and copies of its
 * mail's folder, subject and sender.
 */
package mail.entity

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * The composite key lets one mail hold several attachments, each told apart by its contentSN.
 */
@Entity(
    tableName = "Attachment",
    primaryKeys = ["mailSN", "contentSN"],
)
data class AttachmentEntity(
    val mailSN: Int,
    val contentSN: String,
    val attachType: Int?,
    val contentType: String?,

    @ColumnInfo(defaultValue = "0")
    val contentSize: Long?,

    @ColumnInfo(defaultValue = "0")
    val decodedContentSize: Long?,

    val fileUri: String?,
    val fileName: String?,
    var storedPath: String?,
    var deleted: Int?,
    var contentOffset: String?,
    var mimeSN: String?,

    var folderSN: Int?,
    var subject: String?,
    var fromAddress: String?,

    val bigFileExpireUnixTime: Long?,
    val bigFileFid: String?,
)
