/*
 * Carries the raw response text, possibly null, as its only data.
 */
package app.exceptions

data class TranslateResponseFailedException(
    val response: String?,
) : Exception()
