/*
 * Fetches passkey authentication options from the server, either for the SDK flow or for a web
 * session. Each path logs the success flag, the status and the challenge, then rejects an unusable
 * result with a PasskeyException. The SDK path fails unless passkeyStatus is NONE. The web path
 * reports a special-failure result as an expired session.
 */
package app.translation

import app.credential2.CredentialApi
import app.passkey.PasskeyError
import app.passkey.PasskeyException
import com.navercorp.nid.nelo.NidNelo
import passkey.AuthenticationRequestJson
import passkey.PasskeyStatus

class FetchAuthenticationRequestUseCase(
    private val repository: CredentialApi
) {
    /**
     * sessionKey defaults to null when the caller has none. It is forwarded together with the
     * fixed "131072" value and true.
     */
    suspend fun fetchAuthenticationRequestFromSdk(sessionKey: String? = null): AuthenticationRequestJson {
        NidNelo.info(TAG, "fromSdk()")

        val authRequestJson = repository.fetchAuthenticationRequestJson(
            "131072", sessionKey, true
        )
        // These values are read only for logging. The decision below depends on passkeyStatus
        // alone.
        val authSuccess = authRequestJson.success
        val authPasskeyStatus = authRequestJson.passkeyStatus
        val challenge = authRequestJson.getChallenge()
        NidNelo.info(TAG, """
            fromSdk()
            authenticationRequestJson.success: $authSuccess
            authenticationRequestJson.passkeyStatus: $authPasskeyStatus
            authenticationRequestJson.requestJson: $challenge
        """.trimIndent())

        // Any status other than NONE is reported as an authentication failure, whatever the
        // success flag says.
        if (authRequestJson.passkeyStatus != PasskeyStatus.NONE) {
            throw PasskeyException.create(PasskeyError.PASSKEY_AUTHENTICATION_FAILED)
        }

        return authRequestJson
    }

    suspend fun fetchAuthenticationRequestFromWeb(sessionKey: String): AuthenticationRequestJson {
        NidNelo.info(TAG, """
            fromWeb()
            sessionKey = ***
        """.trimIndent())

        // The web path does not look at passkeyStatus. Only isSpecialFailure below can reject the
        // result.
        val authRequestJson = repository.fetchAuthenticationRequestJsonFromWeb("getAuthenticationOptions", sessionKey)
        val authSuccess = authRequestJson.success
        val authStatus = authRequestJson.status
        val challenge = authRequestJson.getChallenge()
        NidNelo.info(TAG, """
            fromWeb()
            authenticationRequestJson.success: $authSuccess
            authenticationRequestJson.status: $authStatus
            authenticationRequestJson.requestJson: $challenge
        """.trimIndent())

        // Here a special-failure result means an expired session, not a generic authentication
        // failure.
        if (authRequestJson.isSpecialFailure()) {
            throw PasskeyException.create(PasskeyError.PASSKEY_SESSION_EXPIRED)
        }

        return authRequestJson
    }

    companion object {
        private const val TAG = "FetchAuthenticationRequestJson"
    }
}
