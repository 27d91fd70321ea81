package exception

/**
 * Thrown when a call needs the user to log in again.
 */
class LoginRequestedException : Exception()
