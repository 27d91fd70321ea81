/*
 * Carries a passkey authentication reply: status and result fields, user and request identifiers,
 * and the request options holding the challenge. Helpers read that challenge, the success flag and
 * whether resultCode is -9.
 */
package passkey

data class AuthenticationRequestJson(
    val passkeyStatus: PasskeyStatus,
    val status: String,
    val success: Boolean,
    val resultCode: Int,
    val resultMessage: String,
    val username: String,
    val requestId: String,
    val publicKeyCredentialRequestOptions: PasskeyRequestOptions
) {
    fun getChallenge(): String = publicKeyCredentialRequestOptions.challenge

    fun isSpecialFailure(): Boolean = resultCode == -9

    fun isSuccessFlag(): Boolean = success
}
