package exceptions

/**
 * A failure after which the same request may be sent again; callers turn it into a retry state.
 */
class RetryableException : Exception()
