/*
 * Bundles content, date, timezone, optional place and a mutable response status.
 */
package app.login.status

data class CalendarInfoUiTask(
    val content: String,
    val date: String,
    val timezone: String,
    val place: String = "",
    var status: ResponseStatus
)
