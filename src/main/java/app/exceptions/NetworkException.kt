package app.exceptions

/**
 * Thrown when the server refuses a call (HTTP 403).
 */
class NetworkException : Exception()
