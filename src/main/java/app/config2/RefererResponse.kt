/*
 * Holds an optional "Referer" JSON field, null when absent, as a MailResponse.
 */
package app.config2

import app.error2.MailResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class RefererResponse(
    @SerialName("Referer") val referer: String? = null
) : MailResponse()
