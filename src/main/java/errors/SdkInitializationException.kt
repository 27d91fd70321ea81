package errors

/**
 * Thrown when the login SDK is used before it is initialized or by a version it does not allow.
 */
class SdkInitializationException(message: String) : IllegalStateException(message)
