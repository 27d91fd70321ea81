/*
 * Notification settings decoded as a MailResponse; every field has a default, so absent keys
 * become null or false.
 */
package app.notification

import app.error2.MailResponse
import app.model2.FolderParameter
import kotlinx.serialization.Serializable

@Serializable
data class NotificationSettingModel(
    val notiType: NotificationType? = null,
    val notiMailBox: FolderParameter? = null,
    val lineUse: Boolean = false,

    ) : MailResponse()
