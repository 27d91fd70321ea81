package app.prilator

/**
 * Starts one age-signal check; the answer arrives later through a PrilaTorStatusListener.
 */
interface PrilaTorChecker {
    fun checkPrilaTor()
}
