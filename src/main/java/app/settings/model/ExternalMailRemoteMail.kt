/*
 * Serializable mail response describing external POP3 folder options, whether a POP3 import is
 * running, and the last retrieval time.
 */
package app.settings.model

import app.error2.MailResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * JSON keys that are absent decode to the declared defaults, null or false.
 */
@Serializable
data class ExternalMailRemoteMail(
    @SerialName("ExtPop3OptionList") val extPop3OptionList: List<ExternalFolderInfo>? = null,
    @SerialName("isImportingPop3Mails") val isImportingPop3Mails: Boolean = false,
    val lastRetriveTime: String? = null,
    ): MailResponse()
