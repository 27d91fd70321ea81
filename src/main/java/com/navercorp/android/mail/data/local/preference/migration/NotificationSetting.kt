package com.navercorp.android.mail.data.local.preference.migration

import app.notification.NotificationType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The notification settings of an account as the old app version stored them (its field names
 * are the stored keys), read once by the migration into the new account data.
 */
@Serializable
data class NotificationSetting(
    @SerialName("notiType") val type: NotificationType = NotificationType.TYPE_FOLDER,
    @SerialName("alarmFolderSN") val notificationFolderList: List<Int>? = null,
    @SerialName("isEtiquette") val useEtiquetteTime: Boolean = false,
    @SerialName("startEtiqutteTime") val startEtiquetteTime: String = "23:00",
    @SerialName("endEtiqutteTime") val endEtiquetteTime: String = "08:00",
)
