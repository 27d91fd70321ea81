/*
 * Serializable external sync result with address and mail counts, an optional message and a status
 * flag, each defaulting when absent.
 */
package app.settings.model

import kotlinx.serialization.Serializable

@Serializable
data class ExternalSyncStatus(
    val addressCount: Long = 0,
    val mailCount: Long = 0,
    val message: String? = null,
    val status: Boolean = false
)
