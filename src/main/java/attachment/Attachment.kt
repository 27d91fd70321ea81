package attachment

import android.webkit.MimeTypeMap
import local.attachment.AttachmentFileInfo
import upload.UploadedFile

/**
 * A file on the mail being written: a local file or content URI, an editor image, a saved
 * attachment of the original mail (path "cid=..."), a MyBox file, or a file already uploaded to
 * the server (uploadInfo). id is the time the entry was made, plus the list size.
 */
class Attachment(
    var path: String? = null,
    var fileName: String? = null,
    var fileSize: Long = 0L,
    val isInline: Boolean = false,
    val isSaved: Boolean = false,
    val isOnlyRequestEditor: Boolean = false,
    val isCopy: Boolean = false,
    val id: Long = 0L,
    private val fileInfo: AttachmentFileInfo? = null,
) {
    var sourceUri: String? = null
    var isLarge: Boolean = false
    var resourceKey: String? = null
    var myBoxInfo: MyBoxInfo? = null

    /** An editor or saved image names its content id in its path ("cid=..."). */
    var contentId: String? = path?.takeIf { it.startsWith(CID_PREFIX) }?.removePrefix(CID_PREFIX)

    var contentType: String? = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)

    /** An uploaded file brings its name and size with it. */
    var uploadInfo: UploadedFile? = null
        set(value) {
            field = value
            if (value != null) {
                fileName = value.fileName
                fileSize = value.fileSize
            }
        }

    /** Lower-case text after the last dot of the file name, "" without one. */
    val extension: String
        get() = fileName?.substringAfterLast('.', "")?.lowercase() ?: ""

    /** The entry's time stamp, which is its id. */
    val lastModified: Long
        get() = id

    fun getFileInfoFromServer(): AttachmentFileInfo? = fileInfo

    fun getUriString(): String? = sourceUri ?: path

    /** A large (big-file) entry has a thumbnail page on the server and an expiry. */
    fun hasThumbnail(): Boolean = isLarge

    data class MyBoxInfo(
        val shareNo: String?,
        val subPath: String?,
        val thumbUrl: String?,
        val ownerId: String?,
        val ownerIdx: Int,
        val idcNo: Int,
        val userIdx: Int,
    )

    companion object {
        private const val CID_PREFIX = "cid="
    }
}
