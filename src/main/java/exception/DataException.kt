package exception

/**
 * Thrown when data received from the web translator (a flag, a JSON map) can't be read.
 */
object DataException : Exception("invalid data") {
    private fun readResolve(): Any = DataException
}
