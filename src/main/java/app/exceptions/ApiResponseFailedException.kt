/*
 * Carries the mail API response, which may be null, as its only data.
 */
package app.exceptions

import app.error2.MailResponse

data class ApiResponseFailedException(
    val mailResponse: MailResponse?,
) : Exception()
