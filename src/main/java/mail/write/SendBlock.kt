/*
 * Serializable record describing a block on sending; every field is an optional string that
 * defaults to null.
 */
package mail.write

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The userID key maps to userId; missing keys decode as null, and times stay unparsed strings.
 */
@Serializable
data class SendBlock(
    @SerialName("userID")
    val userId: String? = null,
    val blockReason: String? = null,
    val blockedTimeTo: String? = null,
    val blockType: String? = null,
    val blockedTimeFrom: String? = null,
)
