/*
 * Sends the credential returned by the sign-in prompt to the server and turns any answer it
 * rejects into a PasskeyException. Both entry points build a JSON body from username, inputId, the
 * original request's requestId and the credential's authentication response. They differ in which
 * repository call they use and in what they treat as failure. fromSdk calls verifyCredential and
 * needs both status NONE and isSuccess true. fromWeb calls verifyCredentialFromWeb with a session
 * key and fails only on a result-code error.
 */
package app.translation

import androidx.credentials.GetCredentialResponse
import androidx.credentials.PublicKeyCredential
import app.credential2.CredentialApi
import app.passkey.PasskeyError
import app.passkey.PasskeyException
import com.navercorp.nid.core.ext.toRequestBody
import com.navercorp.nid.nelo.NidNelo
import org.json.JSONObject
import passkey.AuthenticationRequestJson
import passkey.PasskeyStatus
import passkey.VerifyCredentialResult

class VerifyCredentialUseCase(
    private val repository: CredentialApi
) {
    /**
     * username and inputId default to null. org.json's put removes the key when the value is null,
     * so an identifier that isn't given is left out of the body rather than sent as null.
     */
    suspend fun fromSdk(
        username: String? = null,
        inputId: String? = null,
        authenticationRequestJson: AuthenticationRequestJson,
        credentialResponse: GetCredentialResponse,
    ): VerifyCredentialResult {
        NidNelo.info(TAG, """
            fromSdk()
            authenticationRequestJson.success: ${authenticationRequestJson.success}
            authenticationRequestJson.status: ${authenticationRequestJson.status}
            authenticationRequestJson.requestJson: ${authenticationRequestJson.getChallenge()}
            credentialResponse.credential.type: ${credentialResponse.credential.type}
            credentialResponse.credential.data: ${credentialResponse.credential.data}
        """.trimIndent())
        val requestId = authenticationRequestJson.requestId
        // The credential goes into the body as a nested JSON object, parsed from the
        // PublicKeyCredential's authenticationResponseJson, and not as a quoted string.
        val credentialJson = when(val credential = credentialResponse.credential) {
            is PublicKeyCredential -> JSONObject(credential.authenticationResponseJson)
            else -> JSONObject("")
        }
        val httpBody = JSONObject().apply {
            put("username", username)
            put("inputId", inputId)
            put("requestId", requestId)
            put("credential", credentialJson)
            // This same value is used both as svctype here and as the svctype query passed to
            // verifyCredential below.
            put("svctype", "131072")
        }.toRequestBody()

        val verifyCredentialResult = repository.verifyCredential(
            "131072",
            httpBody
        )
        NidNelo.info(TAG, """
            fromSdk()
            verifyCredentialResult: $verifyCredentialResult
        """.trimIndent())
        // The status is checked before isSuccess. Any status other than NONE fails even when
        // isSuccess is true, and both failures throw the same PASSKEY_AUTHENTICATION_FAILED, so a
        // caller can't tell which check failed.
        when (verifyCredentialResult.passkeyStatus) {
            PasskeyStatus.NONE -> {}
            else -> throw PasskeyException.create(PasskeyError.PASSKEY_AUTHENTICATION_FAILED)
        }
        when (verifyCredentialResult.isSuccess) {
            true -> {}
            else -> throw PasskeyException.create(PasskeyError.PASSKEY_AUTHENTICATION_FAILED)
        }
        // At this point the status is NONE and isSuccess is true, so a result that returns
        // normally has passed both checks.
        return verifyCredentialResult
    }

    /**
     * Unlike fromSdk, the body carries no svctype and is sent through verifyCredentialFromWeb, with
     * the session key as token_help.
     */
    suspend fun fromWeb(
        sessionKey: String,
        username: String? = null,
        inputId: String? = null,
        authenticationRequestJson: AuthenticationRequestJson,
        credentialResponse: GetCredentialResponse,
    ): VerifyCredentialResult {
        NidNelo.info(TAG, """
            fromWeb()
            sessionKey : ***
            authenticationRequestJson.success: ${authenticationRequestJson.success}
            authenticationRequestJson.status: ${authenticationRequestJson.status}
            authenticationRequestJson.requestJson: ${authenticationRequestJson.getChallenge()}
            credentialResponse.credential.type: ${credentialResponse.credential.type}
            credentialResponse.credential.data: ${credentialResponse.credential.data}
        """.trimIndent())
        val requestId = authenticationRequestJson.requestId
        val credentialJson = when(val credential = credentialResponse.credential) {
            is PublicKeyCredential -> JSONObject(credential.authenticationResponseJson)
            else -> JSONObject("")
        }
        val httpBody = JSONObject().apply {
            put("username", username)
            put("inputId", inputId)
            put("requestId", requestId)
            put("credential", credentialJson)
        }.toRequestBody()

        // The first argument is a fixed action name, and the body and session key travel beside
        // it.
        val response = repository.verifyCredentialFromWeb(
            "sendAuthenticationResult",
            sessionKey,
            httpBody
        )
        NidNelo.info(TAG, """
            fromWeb()
            response : $response
        """.trimIndent())
        // Only a result-code error counts as failure here, and it is reported as
        // PASSKEY_SESSION_EXPIRED, not as an authentication failure. passkeyStatus and isSuccess
        // are never checked on this path.
        when (response.isResultCodeError()) {
            true -> throw PasskeyException.create(PasskeyError.PASSKEY_SESSION_EXPIRED)
            else -> {}
        }
        // The response is returned even if its other fields show a problem, as long as
        // isResultCodeError was false.
        return response
    }

    companion object {
        private const val TAG = "VerifyCredential"
    }
}
