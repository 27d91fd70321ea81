package app.response

import kotlinx.serialization.Serializable

/**
 * Answer of the big-file host's fileInfo call; resultCode names the file's state
 * (e.g. "NONEXIST_FILE", "DOWNLOAD_DETECTED_VIRUS"), null when the file can be downloaded.
 */
@Serializable
data class ResponseStatus(
    val resultCode: String? = null,
)
