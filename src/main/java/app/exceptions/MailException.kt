package app.exceptions

/**
 * Thrown when the server answers NOLOGIN or the stored account is missing; callers refresh the
 * environment (log out) when they catch it.
 */
open class MailException : Exception()
