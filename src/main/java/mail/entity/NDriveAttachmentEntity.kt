/*
 * Stores drive attachment metadata as a Room row and turns it into an AttachmentModel2. The
 * primary key pairs mailSN with contentSN, so one mail can own many rows but each content number
 * only once.
 */
package mail.entity

import androidx.room.Entity
import model.attachment.AttachmentModel2
import model.attachment.AttachmentType

@Entity(
    tableName = "NDriveAttachment",
    primaryKeys = ["mailSN", "contentSN"]
)
data class NDriveAttachmentEntity(
    val mailSN : Int,
    val contentSN : Int,
    val attachType : Int?,
    val contentType : String?,
    val contentSize : Long?,
    val decodedContentSize : Long?,
    val fileUri : String?,
    val fileName : String?,
    var filePath : String?,
    var thumbUrl : String?,
    var useridx : Int?,
    var ownerid : String?,
    var owneridx : Int?,
    var owneridcnum : Int?,
    var shareno : Int?,
    var subpath : String?,
    var bigFileExpireUnixTime : Long?,
    var bigFileFid : String?,
) {
    /**
     * Passes the drive path fields to the constructor, with shareno converted to text, then sets
     * the remaining fields inside apply; for example, a null contentSize becomes 0L.
     */
    fun toAttachment() : AttachmentModel2 {
        return AttachmentModel2(
            filePath,
            thumbUrl,
            useridx,
            ownerid,
            owneridx,
            owneridcnum,
            shareno?.toString(),
            subpath,
            null,
        ).apply {
            mailSn = mailSN

            // missing or unknown types fall back to MyBox
            attachmentType = (
                attachType?.let { AttachmentType.fromValue(it) }
                    ?: AttachmentType.TYPE_MYBOX
            )
            contentSn = contentSN
            contentType = this@NDriveAttachmentEntity.contentType
            contentSize = this@NDriveAttachmentEntity.contentSize ?: 0L
            decodedContentSize = this@NDriveAttachmentEntity.decodedContentSize ?: 0L
            fileUri = this@NDriveAttachmentEntity.fileUri
            fileName = this@NDriveAttachmentEntity.fileName
            // A missing expiry time becomes 0L rather than null.
            expirationDate = bigFileExpireUnixTime ?: 0L
            bigFileFid = this@NDriveAttachmentEntity.bigFileFid
            // Both indexes start at zero, because nothing in the row supplies them.
            ordinaryIndex = 0
            realIndex = 0
        }
    }
}
