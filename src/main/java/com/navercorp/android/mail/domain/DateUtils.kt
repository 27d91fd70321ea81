package com.navercorp.android.mail.domain

import android.content.Context
import java.util.Calendar

/**
 * Dates as the list, the reader, the attachments and the settings show them, in the device's
 * locale and time zone. The Pair forms give the text shown first and the full text read out for
 * accessibility second.
 */
object DateUtils {
    private const val FULL_DATE = android.text.format.DateUtils.FORMAT_SHOW_DATE or
        android.text.format.DateUtils.FORMAT_SHOW_YEAR
    private const val FULL_DATE_TIME = FULL_DATE or android.text.format.DateUtils.FORMAT_SHOW_TIME

    private fun format(context: Context, millis: Long, flags: Int): String =
        android.text.format.DateUtils.formatDateTime(context, millis, flags)

    /**
     * A list row's date: the time for today's mails, month and day within this year, the numeric
     * date before it. Given in epoch seconds, as the server's mail times are.
     */
    fun formatSmartDate(context: Context, epochSeconds: Long): Pair<String, String> {
        val timestamp = epochSeconds * 1000
        val now = Calendar.getInstance()
        val then = Calendar.getInstance().apply { timeInMillis = timestamp }
        val text = when {
            android.text.format.DateUtils.isToday(timestamp) ->
                format(context, timestamp, android.text.format.DateUtils.FORMAT_SHOW_TIME)
            now[Calendar.YEAR] == then[Calendar.YEAR] ->
                format(
                    context, timestamp,
                    android.text.format.DateUtils.FORMAT_SHOW_DATE or android.text.format.DateUtils.FORMAT_NO_YEAR,
                )
            else -> format(context, timestamp, FULL_DATE or android.text.format.DateUtils.FORMAT_NUMERIC_DATE)
        }
        return text to format(context, timestamp, FULL_DATE_TIME)
    }

    /**
     * A date given in epoch seconds, as the server's receipt times are, with its time when [withTime] is set.
     */
    fun formatDate(context: Context, epochSeconds: Long, withTime: Boolean): Pair<String, String> {
        val flags = if (withTime) FULL_DATE_TIME else FULL_DATE
        return format(context, epochSeconds * 1000, flags or android.text.format.DateUtils.FORMAT_NUMERIC_DATE) to
            format(context, epochSeconds * 1000, flags)
    }

    /** The reader's sent time in its header. */
    fun formatDateTime(context: Context, timestamp: Long): String =
        format(context, timestamp, FULL_DATE_TIME or android.text.format.DateUtils.FORMAT_NUMERIC_DATE)

    /** The reader's sent time in its detailed header, with the weekday, given in epoch seconds. */
    fun formatDateDetail(context: Context, epochSeconds: Long): String =
        format(context, epochSeconds * 1000, FULL_DATE_TIME or android.text.format.DateUtils.FORMAT_SHOW_WEEKDAY)

    /** An attachment's expiry date, given in epoch seconds. */
    fun formatEpochDate(context: Context, epochSeconds: Long): Pair<String, String> =
        formatDate(context, epochSeconds, false)

    /** An attached file's expiry date while writing, given in epoch seconds. */
    fun formatExpiry(context: Context, epochSeconds: Long): Pair<String, String> =
        formatEpochDate(context, epochSeconds)

    /**
     * A server time in epoch seconds as date and time (a POP3 account's last fetch); text that is
     * not a number is kept as it came.
     */
    fun reformatTimestamp(input: String?): String? {
        val seconds = input?.trim()?.toLongOrNull() ?: return input
        return java.text.DateFormat.getDateTimeInstance(java.text.DateFormat.MEDIUM, java.text.DateFormat.SHORT)
            .format(java.util.Date(seconds * 1000))
    }
}
