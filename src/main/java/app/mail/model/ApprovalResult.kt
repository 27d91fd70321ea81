/*
 * Serializable MailResponse carrying an approval outcome; a missing status decodes to null.
 */
package app.mail.model

import app.error2.MailResponse
import kotlinx.serialization.Serializable

@Serializable
data class ApprovalResult(
    val status: ApprovalResultState? = null
) : MailResponse()
