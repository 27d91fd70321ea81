/*
 * Serializable response model extending MailResponse that carries an optional firstFolderSN
 * string.
 */
package app.settings.model

import app.error2.MailResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The null default makes firstFolderSN optional, so payloads without that key still decode.
 */
@Serializable
data class ReadSettingModel(
        @SerialName("firstFolderSN")
        val firstFolderSN: String? = null
) : MailResponse()
