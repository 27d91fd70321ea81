package app.exceptions

/**
 * Thrown by the network data sources when the server refuses a request (HTTP 403).
 */
class NetworkException : Exception()
