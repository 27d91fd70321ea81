/*
 * Carries a transaction id and a message, either of which may be null.
 */
package auth.nid

data class NidVerificationRequestResult(
    val txId: String?,
    val message: String?
)
