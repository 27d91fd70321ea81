package upload

import kotlinx.serialization.Serializable

/**
 * A file already uploaded to the mail server for the mail being written: a big file has its
 * bigFileKey and expiry (epoch seconds), a normal one only its attach type.
 */
@Serializable
data class UploadedFile(
    val fileName: String? = null,
    val fileSize: Long = 0L,
    val attachType: Int? = null,
    val bigFileKey: String? = null,
    val expireTime: Long? = null,
)
