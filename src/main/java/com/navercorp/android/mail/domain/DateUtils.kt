package com.navercorp.android.mail.domain

import android.content.Context
import android.text.format.DateFormat
import java.util.Date

/**
 * Date texts of the read and write screens.
 */
object DateUtils {
    private const val DETAIL_FORMAT = "yyyy.MM.dd. kk:mm"
    private const val DAY_FORMAT = "yyyy.MM.dd"

    /**
     * A mail's time (epoch seconds, as the server sends it) in full: "2024.03.05. 14:07".
     */
    fun formatDateDetail(context: Context, timeInSeconds: Long): String =
        DateFormat.format(DETAIL_FORMAT, timeInSeconds * 1000).toString()

    /**
     * A day (epoch milliseconds, such as an attachment's expiry) as the short text shown
     * ("2024.03.05") and the text screen readers read, in the device's long date form.
     */
    fun formatEpochDate(context: Context, timeInMillis: Long): Pair<String, String> =
        DateFormat.format(DAY_FORMAT, timeInMillis).toString() to
            DateFormat.getLongDateFormat(context).format(Date(timeInMillis))
}
