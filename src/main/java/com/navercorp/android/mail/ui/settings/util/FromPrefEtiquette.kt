/*
 * Turns start and end times stored as hour:minute strings into EtiquetteTime values and formats
 * them, alone or as a start ~ end range. Each getter parses again on every call. formatRange
 * returns an empty string when either stored string is empty, while the single getters and
 * formatters need a colon with digits on both sides.
 */
package com.navercorp.android.mail.ui.settings.util

import android.content.Context

data class FromPrefEtiquette(
    val useEtiquette: Boolean = false,
    val startTimeFromPref: String = "",
    val endTimeFromPref: String = ""
) {
    fun getEndEtiquette(): EtiquetteTime {
        val separatorIndex = endTimeFromPref.indexOf(":", 0, false)
        // Text before the first colon is the hour and text after it is the minute, so "22:30"
        // gives hour 22 and minute 30.
        val hourOfDay = endTimeFromPref.substring(0, separatorIndex).toInt()
        val minuteOfHour = endTimeFromPref.substring(separatorIndex + 1, endTimeFromPref.length).toInt()

        return EtiquetteTime(hourOfDay, minuteOfHour)
    }

    fun formatEndTime(context: Context): String {
        return getEndEtiquette().formatTime(context)
    }

    fun getStartEtiquette(): EtiquetteTime {
        val separatorIndex = startTimeFromPref.indexOf(":", 0, false)
        val hourOfDay = startTimeFromPref.substring(0, separatorIndex).toInt()
        val minuteOfHour = startTimeFromPref.substring(separatorIndex + 1, startTimeFromPref.length).toInt()

        return EtiquetteTime(hourOfDay, minuteOfHour)
    }

    fun formatStartTime(context: Context): String {
        return getStartEtiquette().formatTime(context)
    }

    fun formatRange(context: Context): String {
        if (startTimeFromPref.isEmpty() || endTimeFromPref.isEmpty()) {
            return ""
        }

        // Both ends go through the same formatTime, so "22:00" and "7:00" yield pm 10:00 ~ am
        // 07:00.
        return "${getStartEtiquette().formatTime(context)} ~ ${getEndEtiquette().formatTime(context)}"
    }
}
