package app.exceptions

/**
 * Thrown when the mail server answers that the session is not logged in, or when the stored
 * account data a call needs is missing. Callers catch it to run the login-expiry handling.
 */
class MailException : Exception()
