/*
 * Describes two notification channels and builds a configured NotificationChannel for each on
 * request. Each constant passes its own id and localized name strings, and registering the
 * returned channel with NotificationManager is left to the caller.
 */
package com.navercorp.android.mail.data.model

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import com.navercorp.android.mail.R

/**
 * The id is the channel ID handed to Android, not the constant name: NEW_MAIL_CHANNEL uses
 * "NEW_MAIL".
 */
enum class ChannelType(val id: String) {
    COMMON_CHANNEL("COMMON_CHANNEL") {
        override fun createChannel(context: Context): NotificationChannel {
            return NotificationChannel(
                id, context.resources.getString(R.string.common_channel_name),
                NotificationManager.IMPORTANCE_LOW
            ).apply {
                setShowBadge(false)
                // A null sound makes this low-importance channel silent.
                setSound(null, Notification.AUDIO_ATTRIBUTES_DEFAULT)
            }
        }
    },
    NEW_MAIL_CHANNEL("NEW_MAIL") {
        override fun createChannel(context: Context): NotificationChannel {
            return NotificationChannel(
                id, context.resources.getString(R.string.new_mail_channel_name), NotificationManager.IMPORTANCE_HIGH
            ).apply {
                description = context.resources.getString(R.string.new_mail_channel_description)
                // Android reads the pattern as off/on durations: wait 300 ms, then vibrate 200 ms.
                vibrationPattern = longArrayOf(300L, 200L)
                lightColor = Color.GREEN
                enableLights(true)
                setShowBadge(true)
            }
        }
    };

    /**
     * Each constant overrides this; the channel is only built here, not registered.
     */
    abstract fun createChannel(context: Context): NotificationChannel
}
