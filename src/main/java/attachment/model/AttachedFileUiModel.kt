/*
 * Turns mail attachment data into display models for the attachment list, from either a stored
 * attachment record (fromInfo) or an attachment being composed (fromFile). Both factories pick a
 * FileType from the file name, then work out a thumbnail URL, a display size and an expiry value.
 * For records, pickThumbnailUrl checks the name against its own document and image extension
 * lists. A document gets a URL on the document-thumbnail host; an image gets a URL on the
 * attachment server. downloadUrl is only filled in by fromInfo, after the model is built.
 */
package attachment.model

import android.net.Uri
import app.account.AppPreferences
import attachment.Attachment
import com.navercorp.android.mail.data.network.ApiBaseUrls
import com.navercorp.android.mail.util.MailLogger
import local.attachment.AttachmentFileInfo
import java.util.Calendar
import kotlin.math.abs

data class AttachedFileUiModel(
    val fileType: FileType,
    val fileName: String,
    val thumbnailUri: String,
    val fileSize: Float = 0f,
    val expirationDate: Long = 0,
    val idx: Long = 0,
    val deleted: Boolean = false,
    val bigFileFid: String? = null,
    val decodedContentSize: Long = 0,
) {
    /**
     * Declared in the class body rather than the constructor, so it is left out of equals,
     * hashCode, toString and copy, and a copied instance starts again with "".
     */
    var downloadUrl = ""

    companion object {
        private const val TAG = "AttachmentFileUiModel"
        private const val THUMBNAIL_WIDTH = 234
        private const val THUMBNAIL_HEIGHT = 114

        /**
         * Used only to choose the document-thumbnail URL. These lists are separate from FileType's
         * lists, so the two can classify the same name differently.
         */
        private val DOCUMENT_EXT_LIST = arrayOf(
            "txt", "doc", "docx", "xls", "xlsx",
            "ppt", "pptx", "pdf", "hwp", "nxls", "nppt", "ndoc",
        )
        /**
         * This list has no "tiff", which FileType.Image does include, so a .tiff file is typed
         * Image but pickThumbnailUrl returns "" for it.
         */
        private val IMAGE_EXT_LIST = arrayOf(
            "gif", "jpg", "jpeg", "png", "bmp", "ico", "tif",
        )

        fun fromInfo(
            info: AttachmentFileInfo,
            appPreferences: AppPreferences,
            serverHost: ApiBaseUrls,
        ): AttachedFileUiModel {
            val fileType = FileType.fromExtension(info.fileName)
            val fileName = info.fileName ?: ""
            val thumbnail = pickThumbnailUrl(
                info.fileName,
                info.mailSN,
                info.contentSN,
                info.contentType,
                info.contentSize,
                info.contentOffset,
                info.mimeSN,
                serverHost,
                appPreferences.accountData?.docThumbServer,
            )
            // A big-file attachment (non-empty bigFileFid) takes its size from contentSize; any
            // other attachment uses decodedContentSize. A missing value becomes 0f.
            val fileSize = if (info.bigFileFid?.isNotEmpty() == true) {
                info.contentSize?.toFloat() ?: 0f
            } else {
                info.decodedContentSize?.toFloat() ?: 0f
            }
            val expirationDate = info.bigFileExpireUnixTime
                ?: 0
            val index = info.contentSN.toLong()

            // The record stores the flag as an integer, and only exactly 1 counts as deleted.
            val isDeleted = info.deleted == 1
            val bigFileFid = info.bigFileFid
            val decodedContentSize = info.decodedContentSize
                ?: 0L

            // The unnamed arguments after the named ones still follow parameter order, so they
            // fill deleted, bigFileFid and decodedContentSize.
            return AttachedFileUiModel(
                fileType,
                fileName,
                thumbnail,
                fileSize = fileSize,
                expirationDate = expirationDate,
                idx = index,
                isDeleted,
                bigFileFid,
                decodedContentSize,
            ).apply {
                downloadUrl = info.getDownloadUrl(serverHost)
            }
        }

        fun fromFile(
            file: Attachment,
            appPreferences: AppPreferences,
            serverHost: ApiBaseUrls,
        ): AttachedFileUiModel {
            val fileType = FileType.fromExtension(file.fileName)
            val fileName = file.fileName ?: ""
            val myBoxInfo = file.myBoxInfo
            // The thumbnail is chosen in this order: the box thumbUrl (or "" if it is null), then,
            // for images only, the server-record URL, then the local URI string. Non-image files
            // without box info get "".
            val thumbnail = if (myBoxInfo != null) {
                myBoxInfo.thumbUrl ?: ""
            } else if (fileType === FileType.Image) {
                // The elvis fallback to the local URI applies only when there is no server record.
                // An empty string returned by pickThumbnailUrl is kept as the thumbnail.
                file.getFileInfoFromServer()?.let {
                    pickThumbnailUrl(
                        it.fileName,
                        it.mailSN,
                        it.contentSN,
                        it.contentType,
                        it.contentSize,
                        it.contentOffset,
                        it.mimeSN,
                        serverHost,
                        appPreferences.accountData?.docThumbServer,
                    )
                } ?: file.getUriString() ?: ""
            } else {
                ""
            }
            // A negative size is shown as positive, e.g. -2048 becomes 2048f.
            val fileSize = abs(file.fileSize).toFloat()
            // The server's big-file expiry wins when a record exists. Otherwise a file with a
            // thumbnail expires 30 days after local midnight (in Calendar milliseconds), and any
            // other file gets 0.
            val expirationDate = file.getFileInfoFromServer()?.bigFileExpireUnixTime
                ?: if (file.hasThumbnail()) {
                    // 30 days after today's midnight
                    val calendar = Calendar.getInstance()
                    // For example, called at 15:42 on any day, these steps reset to 00:00:00.000
                    // of that day. The add below then moves 30 days ahead, and Calendar carries
                    // over month and year boundaries.
                    calendar[Calendar.HOUR_OF_DAY] = 0
                    calendar[Calendar.MINUTE] = 0
                    calendar[Calendar.SECOND] = 0
                    calendar[Calendar.MILLISECOND] = 0
                    calendar.add(Calendar.DATE, 30)
                    calendar.timeInMillis
                } else {
                    0
                }
            // For composed files, idx holds the file's lastModified value, not a content serial
            // number.
            val index = file.lastModified

            // deleted, bigFileFid and decodedContentSize keep their defaults here, and downloadUrl
            // stays "".
            return AttachedFileUiModel(
                fileType,
                fileName,
                thumbnail,
                fileSize = fileSize,
                expirationDate = expirationDate,
                idx = index,
            )
        }

        /**
         * Builds a first-page thumbnail request on the document host. The nested "url" value
         * points at the mail API download endpoint for this attachment. Uri.Builder encodes each
         * query value, so the nested URL's & and = do not split into outer parameters. Any
         * exception is printed and yields "".
         */
        private fun buildThumbnailUrl(
            mailSN: Int,
            contentSN: String?,
            serverHost: ApiBaseUrls,
            docThumbServer: String,
        ): String {
            return try {
                val appendQueryParameter: Uri.Builder = Uri.parse(
                    "https://" + docThumbServer + "/firstpage/thumbnail",
                ).buildUpon()
                    .appendQueryParameter("sourceId", "YOUR_SOURCE_ID")
                    .appendQueryParameter(
                        "url",
                        serverHost.mailApiBaseUrl +
                            "/file/download/each?mailSN=" + mailSN +
                            "&attachIndex=" + contentSN +
                            "&domain=app.mail.example",
                    )
                    .appendQueryParameter("maxWidth", THUMBNAIL_WIDTH.toString())
                    .appendQueryParameter("maxHeight", THUMBNAIL_HEIGHT.toString())
                    .appendQueryParameter("type", "box")
                    .appendQueryParameter("mailSN", mailSN.toString())
                    .appendQueryParameter("contentSN", contentSN)
                    .appendQueryParameter("thumbnailType", "2")
                appendQueryParameter.build().toString()
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }

        /**
         * Builds the image-thumbnail request on the attachment server by plain concatenation.
         * Values are appended as they are, unlike buildThumbnailUrl, which encodes through
         * Uri.Builder.
         */
        private fun buildImageThumbnailUrl(
            mailSN: Int,
            contentSN: String?,
            contentType: String?,
            contentSize: Long?,
            contentOffset: String?,
            mimeSN: String?,
            serverHost: ApiBaseUrls,
        ): String {
            return try {
                StringBuilder().apply {
                    append(serverHost.attachmentApiBaseUrl)
                    append("/read/image/app")
                        .append("?mailSN=").append(mailSN)
                        .append("&mimeSN=").append(mimeSN)
                        .append("&width=").append(THUMBNAIL_WIDTH)
                        .append("&height=").append(THUMBNAIL_HEIGHT)
                        .append("&offset=").append(contentOffset)
                        .append("&size=").append(contentSize)
                        .append("&contentType=").append(contentType)
                        .append("&contentSN=").append(contentSN)
                        .append("&thumbnailType=2")
                }.toString()
            } catch (e: Exception) {
                e.printStackTrace()
                // The report carries every input used in the URL, and the caller gets "" instead
                // of an exception.
                MailLogger.reportWithThrowable(
                    TAG,
                    "AttachedFileUiModel.getImageThumbnailUrl failed [" +
                        serverHost.attachmentApiBaseUrl + ", " + mailSN + ", " + mimeSN +
                        ", " + THUMBNAIL_WIDTH + ", " + THUMBNAIL_HEIGHT +
                        ", " + contentOffset + ", " + contentSize +
                        ", " + contentType + ", " + contentSN + "]",
                    e,
                )
                ""
            }
        }

        /**
         * The document check runs first. A document with no docThumbServer gets "". For example,
         * "Report.PDF" gives a document URL, "photo.jpg" an image URL, and "song.mp3" gives "".
         */
        private fun pickThumbnailUrl(
            fileName: String?,
            mailSN: Int,
            contentSN: String?,
            contentType: String?,
            contentSize: Long?,
            contentOffset: String?,
            mimeSN: String?,
            serverHost: ApiBaseUrls,
            docThumbServer: String?,
        ): String {
            return if (isDocument(fileName)) {
                docThumbServer?.let { buildThumbnailUrl(mailSN, contentSN, serverHost, it) }
                    ?: ""
            } else if (isImage(fileName)) {
                buildImageThumbnailUrl(
                    mailSN,
                    contentSN,
                    contentType,
                    contentSize,
                    contentOffset,
                    mimeSN,
                    serverHost,
                )
            } else {
                ""
            }
        }

        private fun isDocument(filename: String?): Boolean {
            return hasExtension(filename, DOCUMENT_EXT_LIST)
        }

        private fun isImage(filename: String?): Boolean {
            return hasExtension(filename, IMAGE_EXT_LIST)
        }

        /**
         * The extension is the text after the last dot, compared case-insensitively. "a.tar.gz"
         * gives "gz", while a name with no dot, a name ending in a dot, or null returns false.
         */
        private fun hasExtension(filename: String?, extLIst: Array<String>): Boolean {
            if (filename != null) {
                val extension = filename.substringAfterLast('.', "")
                if (extension.isNotEmpty()) {
                    return extLIst.any { extension.equals(it, ignoreCase = true) }
                }
            }
            return false
        }
    }

    /**
     * Uses decodedContentSize only when fileSize is exactly 0f and the decoded size is positive.
     * For example, (0f, 5000) gives 5000, and (1234f, 5000) gives 1234.
     */
    fun getSizeBytes(): Long {
        return if (decodedContentSize > 0 && fileSize == 0f) {
            decodedContentSize
        } else {
            fileSize.toLong()
        }
    }
}
