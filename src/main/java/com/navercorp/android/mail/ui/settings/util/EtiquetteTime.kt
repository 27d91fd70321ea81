/*
 * Holds a 24-hour time and renders it as a localized am/pm label with a zero-padded 12-hour hour
 * and minute.
 */
package com.navercorp.android.mail.ui.settings.util

import android.content.Context
import com.navercorp.android.mail.R

data class EtiquetteTime(
    val hour: Int,
    val min: Int
) {
    fun formatTime(context: Context): String {
        val midStr = if (hour >= 12) {
            context.getString(R.string.pm)
        } else {
            context.getString(R.string.am)
        }

        val hourWithoutMid = if (hour >= 12) {
            hour - 12
        } else {
            hour
        }

        // Hours 0 and 12 both show as 12: 13:05 gives pm 01:05, and 0:30 gives am 12:30.
        return String.format("$midStr %02d:%02d",  if (hourWithoutMid == 0) 12 else hourWithoutMid, min)
    }
}
