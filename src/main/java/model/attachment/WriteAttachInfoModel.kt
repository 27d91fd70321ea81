/*
 * Serializable mail response carrying an optional attachment info, null when absent.
 */
package model.attachment

import app.error2.MailResponse
import kotlinx.serialization.Serializable

@Serializable
data class WriteAttachInfoModel(
    val attachInfo: WriteAttachInfo? = null
) : MailResponse()
