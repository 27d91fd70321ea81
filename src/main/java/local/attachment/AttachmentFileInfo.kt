/*
 * Describes a stored attachment file and turns it into an AttachInfo or a download URL.
 * toAttachmentContentInfo maps nullable fields to defaults. getDownloadUrl uses the big-file host
 * when a file id is set, and otherwise formats a per-mail URL on the mail host.
 */
package local.attachment

import android.annotation.SuppressLint
import com.navercorp.android.mail.data.network.ApiBaseUrls
import model.attachment.AttachInfo
import model.attachment.AttachmentType
import java.util.Locale

data class AttachmentFileInfo(
    val mailSN: Int,
    val contentSN: String,
    val attachType: Int?,
    val contentType: String?,
    val contentSize: Long?,
    val decodedContentSize: Long?,
    val fileUri: String?,
    val fileName: String?,
    var deleted: Int?,
    var contentOffset: String?,
    var mimeSN: String?,
    var bigFileExpireUnixTime: Long?,
    var bigFileFid: String?
) {
    /**
     * Null offsets, sizes and expiry become 0, and a null type falls back to TYPE_NORMAL; deleted
     * is true only for the value 1. contentSN and contentOffset are parsed with toInt, so
     * non-numeric text throws NumberFormatException.
     */
    fun toAttachmentContentInfo(): AttachInfo =
        AttachInfo(
            contentOffset = this.contentOffset?.toInt() ?: 0,
            deleted = this.deleted == 1,
            mimeSN = this.mimeSN
        ).apply {
            mailSn = this@AttachmentFileInfo.mailSN
            attachmentType = this@AttachmentFileInfo.attachType?.let(AttachmentType::fromValue)
                ?: AttachmentType.TYPE_NORMAL
            contentSn = this@AttachmentFileInfo.contentSN.toInt()
            contentType = this@AttachmentFileInfo.contentType
            contentSize = this@AttachmentFileInfo.contentSize ?: 0
            decodedContentSize = this@AttachmentFileInfo.decodedContentSize ?: 0
            fileUri = this@AttachmentFileInfo.fileUri
            fileName = this@AttachmentFileInfo.fileName
            expirationDate = this@AttachmentFileInfo.bigFileExpireUnixTime ?: 0
            bigFileFid = this@AttachmentFileInfo.bigFileFid
            ordinaryIndex = 0
            realIndex = 0
        }

    @SuppressLint("DefaultLocale")
    fun getDownloadUrl(serverHost: ApiBaseUrls): String {
        // Big files are downloaded from a separate host by their file id
        if (bigFileFid.isNullOrEmpty().not())
            return "${serverHost.bigFileApiBaseUrl}/download?fid=$bigFileFid"
        // Example: mailSN 42 and contentSN "3" give the mail host followed by
        // /file/download/each/?mailSN=42&attachIndex=3; Locale.ROOT keeps the %d digits
        // independent of the device locale.
        return String.format(
            Locale.ROOT,
            NORMAL_ATTACHMENT_DOWNLOAD_URI_FORMAT,
            serverHost.mailApiBaseUrl,
            mailSN,
            contentSN.toLong()
        )
    }

    companion object {
        private const val NORMAL_ATTACHMENT_DOWNLOAD_URI_FORMAT =
            "%s/file/download/each/?mailSN=%d&attachIndex=%d"
    }
}
