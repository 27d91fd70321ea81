/*
 * Holds a file selected for attachment. Its name, extension and MIME type are derived from
 * filePath at construction and derived again from server info in updateFromServer. Both paths take
 * the text after the last slash or dot and lowercase the extension with Locale.ROOT. MimeTypeMap
 * is asked first, and MimeTypeResolver is used when that lookup gives null or an empty string.
 */
package attachment.model

import android.webkit.MimeTypeMap
import filesize.MimeTypeResolver
import local.attachment.AttachmentFileInfo
import java.util.Locale

class SelectedFileUiModel(
    var uriString: String? = null,
    val filePath: String? = null,
    var fileSize: Long = 0,
    val local: Boolean = false,
    val directory: Boolean = false,
    val encrypted: Boolean = false,
    val selected: Boolean = false,
    val lastModified: Long,
) {
    var fileInfoFromServer: AttachmentFileInfo? = null
    var fileName: String
    var fileExtension: String // 확장자
    var contentType: String //mime type
    var fileUri: String? = null
    var myBoxInfo: MyBoxInfo? = null

    var hasThumbnail: Boolean = false
    var position: Int = 0

    init {
        fileName = filePath?.substringAfterLast("/") ?: ""
        // A path without a dot gives an empty extension. Example: "/a/Report.PDF" gives fileName
        // "Report.PDF" and extension "pdf".
        fileExtension = filePath?.substringAfterLast('.', "")?.lowercase(Locale.ROOT) ?: ""

        val typeFromMap = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension)
        contentType = typeFromMap?.takeIf { it.isNotEmpty() } ?: run {
            MimeTypeResolver.getMimeType(fileExtension)
        }
    }

    data class MyBoxInfo(
        val shareNo: String?,
        val subPath: String?,
        val thumbUrl: String?,
        val ownerId: String?,
        val ownerIdx: Int,
        val ownerIdcNo: Int,
        val userIdx: Int
    )

    fun updateFromServer(info: AttachmentFileInfo?) {
        fileInfoFromServer = info
        fileName = info?.fileName ?: ""
        fileExtension = fileName.substringAfterLast('.', "").lowercase(Locale.ROOT)

        val typeFromMap = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension)
        contentType = typeFromMap?.takeIf { it.isNotEmpty() } ?: run {
            MimeTypeResolver.getMimeType(fileExtension)
        }

        fileSize = info?.decodedContentSize ?: 0

        /**
         * uriString is replaced only when fileUri is already set; otherwise it keeps its current
         * value.
         */
        if (fileUri != null) {
            uriString = info?.fileUri
        }

        /**
         * With null info, the name, size and position fall back to empty or zero, and hasThumbnail
         * becomes false.
         */
        position = info?.contentSN?.toInt() ?: 0
        hasThumbnail = info?.bigFileFid?.isNotEmpty() == true
    }

}
