/*
 * Models a decoded server reply with two optional strings and two counts, extending MailResponse.
 */
package mail.network.response

import app.error2.MailResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent keys decode to defaults, null for the strings and 0 for both counts, so a missing count
 * reads as zero.
 */
@Serializable
data class CheckMoveRuleResponse(
    @SerialName("DuplicateSN")
    val DuplicateSN: String? = null,
    @SerialName("FromLayer")
    val FromLayer: String? = null,
    @SerialName("MaxFilterCount")
    val MaxFilterCount: Int = 0,
    @SerialName("Count")
    val Count: Int = 0,
) : MailResponse()
