package exception

/**
 * A download or save that failed because the device has no room left.
 */
class StorageFullException(message: String? = null) : Exception(message)
