/*
 * Serializable attachment record that converts itself into three other shapes: AttachmentEntity,
 * AttachmentFileInfo and NDriveAttachmentEntity. Each conversion copies the shared fields, turns
 * attachmentType into its integer value (null when unset), maps a decodedContentSize of zero or
 * less to null, and leaves fields the model does not carry as null. The class and its three
 * conversions are open, so a subclass can override a mapping.
 */
package model.attachment

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import local.attachment.AttachmentFileInfo
import mail.entity.AttachmentEntity
import mail.entity.NDriveAttachmentEntity

/**
 * The property serial names tie the JSON keys mailSN, contentSN and filename to the camel-case
 * properties, so renaming a property does not change the format.
 */
@Serializable
@SerialName("com.navercorp.android.mail.data.network.model.attachment.AttachmentModel")
open class AttachmentModel(
    var attachmentType: AttachmentType? = null,

    @SerialName("mailSN")
    var mailSn: Int = 0,
    @SerialName("contentSN")
    var contentSn: Int = 0,
    var contentType: String? = null,
    var contentSize: Long = 0,
    var decodedContentSize: Long = 0,
    var fileUri: String? = null,
    @SerialName("filename")
    var fileName: String? = null,
    var ordinaryIndex: Int = 0,
    var realIndex: Int = 0,
    var expirationDate: Long = 0,
    var bigFileFid: String? = null,
) {
    open fun toDto(): AttachmentEntity {
        // contentSN becomes a string here, e.g. contentSn 3 becomes "3", and a decodedContentSize
        // of 0 becomes null.
        return AttachmentEntity(
            mailSN = mailSn,
            contentSN = this.contentSn.toString(),
            attachType = attachmentType?.value,
            contentType = contentType,
            contentSize = contentSize,
            decodedContentSize = decodedContentSize.takeIf { it > 0 },
            fileUri = fileUri,
            fileName = fileName,
            storedPath = null, deleted = null, contentOffset = null, mimeSN = null,
            folderSN = null, subject = null, fromAddress = null,
            bigFileExpireUnixTime = expirationDate,
            bigFileFid = bigFileFid,
        )
    }

    /**
     * Same mapping as toDto, minus storedPath, folderSN, subject and fromAddress.
     */
    open fun toSummary(): AttachmentFileInfo {
        return AttachmentFileInfo(
            mailSN = mailSn,
            contentSN = this.contentSn.toString(),
            attachType = attachmentType?.value,
            contentType = contentType,
            contentSize = contentSize,
            decodedContentSize = decodedContentSize.takeIf { it > 0 },
            fileUri = fileUri,
            fileName = fileName,
            deleted = null, contentOffset = null, mimeSN = null,
            bigFileExpireUnixTime = expirationDate,
            bigFileFid = bigFileFid,
        )
    }

    open fun toRecord(): NDriveAttachmentEntity {
        // Unlike the other two mappings, contentSN stays an Int here.
        return NDriveAttachmentEntity(
            mailSN = mailSn,
            contentSN = contentSn,
            attachType = attachmentType?.value,
            contentType = contentType,
            contentSize = contentSize,
            decodedContentSize = decodedContentSize.takeIf { it > 0 },
            fileUri = fileUri,
            fileName = fileName,
            filePath = null, thumbUrl = null, useridx = null, ownerid = null, owneridx = null,
            owneridcnum = null, shareno = null, subpath = null,
            bigFileExpireUnixTime = expirationDate,
            bigFileFid = bigFileFid,
        )
    }
}
