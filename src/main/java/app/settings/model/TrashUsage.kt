/*
 * Carries disk usage and trash and outbox period settings as a serializable mail response.
 */
package app.settings.model

import app.error2.MailResponse
import kotlinx.serialization.Serializable

/**
 * Every field is text, even numbers and flags, and absent keys decode to these defaults.
 */
@Serializable
data class TrashUsage(
    val diskAvailable: String = "0GB",
    val diskUsage: String = "0GB",
    val diskUsePercent: String = "0.0",
    val outBoxPeriod: String = "0",
    val trashPeriod: String = "0",
    val useTrash: String = "true",
) : MailResponse()
