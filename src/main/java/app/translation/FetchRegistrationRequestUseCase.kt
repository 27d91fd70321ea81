/*
 * Fetches passkey registration options from the server, for the SDK flow or for a web session.
 * Both paths fail with PASSKEY_CREATION_FAILED when isSuccess is false. The web path also requires
 * a non-empty effective ID from the login manager before any request is sent. After the success
 * check, it reports a result-code error as an expired session.
 */
package app.translation

import app.credential2.CredentialApi
import app.passkey.PasskeyError
import app.passkey.PasskeyException
import com.navercorp.nid.nelo.NidNelo
import com.navercorp.nid.login.NidLoginManager
import passkey.RegistrationRequestJson

class FetchRegistrationRequestUseCase(
    private val repository: CredentialApi
) {
    suspend fun fetchRegistrationRequestFromSdk(): RegistrationRequestJson {
        NidNelo.info(TAG, "fromSdk()")

        val regRequestJson = repository.fetchRegistrationRequestJson()

        NidNelo.info(TAG, """
            fromSdk()
            registrationRequestJson: $regRequestJson
        """.trimIndent())

        // An unsuccessful response is rejected before it is returned, so callers only ever get
        // options that can be used.
        val success = regRequestJson.isSuccess
        if (!success) {
            throw PasskeyException.create(PasskeyError.PASSKEY_CREATION_FAILED)
        }

        return regRequestJson
    }

    @Throws(
        PasskeyException::class
    )
    suspend fun fetchRegistrationRequestFromWeb(sessionKey: String): RegistrationRequestJson {
        NidNelo.info(TAG, """
            fromWeb()
            sessionKey = ***
        """.trimIndent())

        // Null or "" throws before the network call, so no request is sent without an effective
        // ID.
        val effectiveId = NidLoginManager.getEffectiveId()
        if (effectiveId.isNullOrEmpty()) {
            throw PasskeyException.create(PasskeyError.PASSKEY_CREATION_FAILED)
        }

        val regRequestJson = repository.fetchRegistrationRequestJsonFromWeb(
            "getRegistrationOptions", sessionKey, effectiveId
        )
        NidNelo.info(TAG, """
            fromWeb()
            registrationRequestJson: $regRequestJson
        """.trimIndent())

        // Order matters here. A response that is both unsuccessful and carries a result-code error
        // is reported as PASSKEY_CREATION_FAILED, not PASSKEY_SESSION_EXPIRED.
        val success = regRequestJson.isSuccess
        if (!success) {
            throw PasskeyException.create(PasskeyError.PASSKEY_CREATION_FAILED)
        }

        if (regRequestJson.isResultCodeError()) {
            throw PasskeyException.create(PasskeyError.PASSKEY_SESSION_EXPIRED)
        }

        return regRequestJson
    }

    companion object {
        private const val TAG = "FetchRegistrationRequestJson"
    }
}
