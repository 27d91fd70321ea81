/*
 * Serializable contact entry pairing an email address with an optional name.
 */
package mail.contacts

import kotlinx.serialization.Serializable

@Serializable
data class ContactParameter(
    val email: String,
    val name: String?
)
