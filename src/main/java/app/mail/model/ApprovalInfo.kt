package app.mail.model

import app.error2.MailResponse
import kotlinx.serialization.Serializable

/**
 * Answer of /json/approve/get: the approval state of an approval mail.
 */
@Serializable
data class ApprovalInfo(
    val status: ApprovalStatus? = null,
) : MailResponse()
