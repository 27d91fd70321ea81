package exception

/**
 * A download refused because the server found a virus in the attachment.
 */
class VirusDetectedException(message: String? = null) : Exception(message)
