/*
 * Holds one attachment record decoded from serialized data, where absent fields default to zero,
 * false or null, and turns it into an AttachInfo. The caller supplies the mail, folder, subject
 * and sender context that the record lacks.
 */
package model.attachment

import app.mail.model.SenderAddress
import filesize.MimeTypeResolver
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.navercorp.android.mail.data.network.model.attachment.AttachRawData")
data class AttachRawData(
    var mailSN: Int = 0,
    val contentSize: Long = 0,
    val contentType: String? = null,
    val decodedContentSize: Long = 0,
    val decodedSize: Long = 0,
    val filename: String? = null,
    val contentOffset: Int = 0,
    val contentSN: Int = 0,
    val encoding: String? = null,
    val bigFileExpireUnixTime: Long = 0,
    val bigFileFid: String? = null,
    val flag: Int = 0,
    @SerialName("deleted") val isDeleted: Boolean = false
) {
  fun toAttachment(
      mailSN: Int,
      mimeSN: String?,
      folderSN: Int,
      subject: String?,
      fromAddress: SenderAddress?,
  ): AttachInfo =
      AttachInfo().apply {
        // The mailSN parameter shadows the property, so the caller's value, not the deserialized
        // one, becomes mailSn.
        mailSn = mailSN
        this.folderSN = folderSN
        contentSn = contentSN
        contentOffset = this@AttachRawData.contentOffset
        contentSize = this@AttachRawData.contentSize
        // The MIME type is resolved from the file name, and the raw contentType field is not used.
        contentType = MimeTypeResolver.getMimeType(filename)
        // Prefer the decoded content size; fall back to decodedSize when it is not positive.
        decodedContentSize = this@AttachRawData.decodedContentSize.takeIf { it > 0L } ?: decodedSize
        this.subject = subject
        this.fromAddress = fromAddress
        attachmentType = AttachmentType.TYPE_NORMAL
        this.mimeSN = mimeSN
        fileName = filename
        deleted = isDeleted
        // The raw expiry value is copied as is, with no unit conversion.
        expirationDate = bigFileExpireUnixTime
        bigFileFid = this@AttachRawData.bigFileFid
      }
}
