/*
 * Notification target kinds, each serialized as its lowercase name, which also equals its value
 * property.
 */
package com.navercorp.android.mail.data.local.preference.migration

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class OldNotificationType(val value: String) {
    @SerialName("mailbox") TYPE_FOLDER("mailbox"),
    @SerialName("address") TYPE_VIP("address"),
}
