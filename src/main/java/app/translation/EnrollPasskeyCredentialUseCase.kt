/*
 * Sends a newly created passkey's registration result to the server, in one variant for the SDK
 * flow and one for a web session. Both build the same JSON body from the requestId of the
 * registration options and the credential parsed from the platform's registrationResponseJson. The
 * body is then converted to a request body before it goes to the repository. The SDK variant also
 * sends the device locale. The web variant sends a fixed operation name with the session key and
 * turns a special-failure result into a session-expired PasskeyException. Each variant logs before
 * and after the repository call.
 */
package app.translation

import androidx.credentials.CreatePublicKeyCredentialResponse
import app.credential2.CredentialApi
import app.passkey.PasskeyError
import app.passkey.PasskeyException
import com.navercorp.nid.core.ext.toRequestBody
import com.navercorp.nid.nelo.NidNelo
import org.json.JSONException
import org.json.JSONObject
import passkey.EnrollPasskeyResult
import passkey.RegistrationRequestJson
import java.util.Locale

class EnrollPasskeyCredentialUseCase(
    private val repository: CredentialApi
) {
    suspend fun enrollPasskeyFromSdk(
        registrationRequestJson: RegistrationRequestJson,
        publicKeyCredentialResponse: CreatePublicKeyCredentialResponse,
    ): EnrollPasskeyResult {
        NidNelo.info(TAG, """
            fromSdk()
            registrationRequestJson.requestJson: ${registrationRequestJson.getOptionsJson()}
            publicKeyCredentialResponse.registrationResponseJson: ${publicKeyCredentialResponse.registrationResponseJson}
        """.trimIndent())

        // Locale.toString() gives the underscore form, for example "en_US" or "ko_KR", not a BCP
        // 47 tag.
        val deviceLocale = Locale.getDefault().toString()
        val requestId = registrationRequestJson.requestId
        // The JSONObject constructor throws JSONException if registrationResponseJson is not valid
        // JSON. Parsing it nests the credential as an object in the body rather than as an escaped
        // string.
        val credential = JSONObject(publicKeyCredentialResponse.registrationResponseJson)
        val body = JSONObject().apply {
            put("requestId", requestId)
            put("credential", credential)
        }.toRequestBody()

        val enrollPasskeyResult = repository.enrollPasskeyCredentials(deviceLocale, body)

        NidNelo.info(TAG, """
            fromSdk()
            enrollPasskeyResult: $enrollPasskeyResult
        """.trimIndent())

        return enrollPasskeyResult
    }

    @Throws(
        PasskeyException::class,
        JSONException::class
    )
    suspend fun enrollPasskeyFromWeb(
        sessionKey: String,
        registrationRequestJson: RegistrationRequestJson,
        publicKeyCredentialResponse: CreatePublicKeyCredentialResponse,
    ): EnrollPasskeyResult {
        // The session key is masked in the log, so only the fact of the call is recorded.
        NidNelo.info(TAG, """
            fromWeb()
            sessionKey : ***
        """.trimIndent())

        val requestId = registrationRequestJson.requestId
        val credential = JSONObject(publicKeyCredentialResponse.registrationResponseJson)
        val body = JSONObject().apply {
            put("requestId", requestId)
            put("credential", credential)
        }.toRequestBody()

        val enrollPasskeyResult = repository.enrollPasskeyCredentialsFromWeb(
            "sendRegistrationResult", sessionKey, body
        )

        NidNelo.info(TAG, """
            fromWeb()
            enrollPasskeyResult: $enrollPasskeyResult
        """.trimIndent())

        // The check runs after logging, so a special-failure result still shows up in the log.
        // Callers never receive such a result, only the exception.
        if (enrollPasskeyResult.isSpecialFailure()) {
            throw PasskeyException.create(PasskeyError.PASSKEY_SESSION_EXPIRED)
        }

        return enrollPasskeyResult
    }

    companion object {
        private const val TAG = "EnrollPasskeyCredentials"
    }
}
