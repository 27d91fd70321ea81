package app.model2

import app.error2.MailResponse
import kotlinx.serialization.Serializable

/**
 * Answer of /json/unreadCount: the unread mail count of the whole mailbox.
 */
@Serializable
data class MailUnreadCount(
    val unreadCount: Int = 0,
) : MailResponse()
