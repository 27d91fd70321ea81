/*
 * Serializable notification settings record: input key notiType fills notificationType, and fields
 * absent from decoded input take the defaults below.
 */
package com.navercorp.android.mail.data.local.preference.migration

import android.media.RingtoneManager
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OldNotificationSetting(
    @SerialName("notiType") val notificationType: OldNotificationType = OldNotificationType.TYPE_VIP,
    val alarmFolderSN: MutableList<Int>? = null,
    val useRing: Boolean = true,
    val ringtone: String = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString(),
    val useVibration: Boolean = true,
    val isEtiquette: Boolean = false,
    val startEtiquetteTime: String = "23:00",
    val endEtiquetteTime: String = "08:00",
)
