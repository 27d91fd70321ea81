/*
 * Serializable mail response holding optional uploaded inline-image details; absent JSON keys
 * decode to null.
 */
package mail.write

import app.error2.MailResponse
import kotlinx.serialization.Serializable

@Serializable
data class UploadInlineImageResponse (
    val attachInfo: AttachedInlineImage? = null,
): MailResponse() {

    /**
     * Declared open, so subclasses may extend it; size and realIndex are kept as strings.
     */
    @Serializable
    open class AttachedInlineImage(
        val cid: String? = null,
        val code: String? = null,
        val name: String? = null,
        val realIndex: String? = null,
        val size: String? = null
    )
}
