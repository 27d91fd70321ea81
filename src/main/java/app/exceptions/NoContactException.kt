/*
 * Carries an email and an optional name; data class equality compares both.
 */
package app.exceptions

data class NoContactException(
    val email: String,
    val name: String?,
) : Exception()
