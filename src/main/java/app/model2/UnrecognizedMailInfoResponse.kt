/*
 * Serializable mail response that holds an optional list pairing each folderSN with an exist flag.
 */
package app.model2

import app.error2.MailResponse
import kotlinx.serialization.Serializable

/**
 * The list defaults to null, so a payload without that field still decodes.
 */
@Serializable
data class UnrecognizedMailInfoResponse(
    val unrecognizedMailInfo: List<UnrecognizedMailInfo>? = null,
) : MailResponse() {

    /**
     * Declared open rather than as a data class, so entries compare by reference, not by field
     * values.
     */
    @Serializable
    open class UnrecognizedMailInfo(
        val folderSN: Int,
        val exist: Boolean,
    )
}
