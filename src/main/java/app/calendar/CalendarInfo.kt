/*
 * Holds the details of a calendar event as a MailResponse subtype, decoded by
 * kotlinx.serialization, where every field has a default so missing keys still decode.
 */
package app.calendar

import app.error2.MailResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON key "start" fills startDate, and missing Unixtime fields and Int flags decode as zero.
 */
@Serializable
data class CalendarInfo(
    val end: String? = null,
    val method: String? = null,
    val sender: String? = null,
    @SerialName("start")
    val startDate: String? = null,
    val status: CalendarStatus? = null,
    val place: String? = null,
    val isAllDay: Boolean = false,
    val allDayDate: String? = null,
    val startUnixtime: Long = 0L,
    val endUnixtime: Long = 0L,
    val content: String? = null,
    val register: Int = 0,
    val autoCreate: Int = 0,
    val url: String? = null,
    val masterTimeZoneId: String? = null
) : MailResponse() {
    /**
     * These are known values for method, which stays a free String, so other values also decode.
     */
    public companion object {
        public const val METHOD_PUBLISH: String = """publish"""
        public const val METHOD_REQUEST: String = """request"""
        public const val METHOD_CANCEL: String = """cancel"""
        public const val METHOD_REPLY: String = """reply"""
    }
}
