/*
 * Notification kinds, each serialized under the same string it keeps in value, which fromValue
 * maps back to an entry.
 */
package app.notification

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class NotificationType(val value: String) {
    @SerialName("mailbox")
    TYPE_FOLDER("mailbox"),
    /** VIP 발신 */
    @SerialName("address")
    TYPE_VIP("address");

    companion object {
        /**
         * Returns null for unmatched strings; matching is exact and case-sensitive.
         */
        fun fromValue(type: String): NotificationType? {
            return NotificationType.values().find { it.value == type }
        }
    }
}
