/*
 * Implements CredentialApi by routing each call to one of three places. Server steps go unchanged
 * to the passkey service, and saved passkeys are read or created through the credential manager
 * adapter. The success flag lives in the login preferences, and the request and option objects are
 * built locally without any call. No method keeps state of its own, so the repository can be
 * shared as long as its two dependencies can.
 */
package app.store.coroutines

import android.content.Context
import app.credential.CredentialManagerAdapter
import app.credential2.CredentialApi
import app.credentials.NeloApi2
import androidx.credentials.CreatePublicKeyCredentialRequest
import androidx.credentials.CreatePublicKeyCredentialResponse
import androidx.credentials.CredentialOption
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.GetPublicKeyCredentialOption
import com.navercorp.nid.preference.NidLoginPreferenceManager
import okhttp3.RequestBody
import passkey.AuthenticationRequestJson
import passkey.EnrollPasskeyResult
import passkey.PasskeyEligibility
import passkey.RegistrationRequestJson
import passkey.VerifyCredentialResult

/**
 * The passkey store the use cases work on: the server calls go to the passkey service, the
 * passkeys themselves to the device's credential manager, and the "a passkey login succeeded"
 * record to the login preferences.
 */
class PasskeyRepository(
    private val manager: CredentialManagerAdapter,
    private val service: NeloApi2
) : CredentialApi {
    /**
     * Service calls here and below forward their arguments and return the service's result as is,
     * with no retry or mapping; the FromWeb variants differ only in the method and tokenHelp they
     * pass on.
     */
    override suspend fun verifyCredentialFromWeb(method: String, tokenHelp: String, requestBody: RequestBody): VerifyCredentialResult =
        service.verifyCredentialFromWeb(method, tokenHelp, requestBody)

    override suspend fun enrollPasskeyCredentialsFromWeb(method: String, tokenHelp: String, requestBody: RequestBody): EnrollPasskeyResult =
        service.enrollPasskeyCredentialsFromWeb(method, tokenHelp, requestBody)

    override suspend fun fetchRegistrationRequestJson(): RegistrationRequestJson = service.fetchRegistrationRequestJson()

    override suspend fun verifyCredential(serviceType: String, requestBody: RequestBody): VerifyCredentialResult =
        service.verifyCredential(serviceType, requestBody)

    override suspend fun fetchRegistrationRequestJsonFromWeb(method: String, tokenHelp: String, username: String): RegistrationRequestJson =
        service.fetchRegistrationRequestJsonFromWeb(method, tokenHelp, username)

    override suspend fun fetchAuthenticationRequestJson(serviceType: String, username: String?, clicked: Boolean?): AuthenticationRequestJson =
        service.fetchAuthenticationRequestJson(serviceType, username, clicked)

    override suspend fun getPasskeyEligibility(action: String): PasskeyEligibility = service.getPasskeyEligibility(action)

    override suspend fun enrollPasskeyCredentials(lang: String, requestBody: RequestBody): EnrollPasskeyResult =
        service.enrollPasskeyCredentials(lang, requestBody)

    override suspend fun fetchAuthenticationRequestJsonFromWeb(method: String, tokenHelp: String): AuthenticationRequestJson =
        service.fetchAuthenticationRequestJsonFromWeb(method, tokenHelp)

    /**
     * Read straight from the preferences each time, so a value set by setPasskeySucceed is seen at
     * once.
     */
    override fun isPasskeySucceed(): Boolean = NidLoginPreferenceManager.isPasskeySucceed

    override fun setPasskeySucceed(succeeded: Boolean) {
        NidLoginPreferenceManager.isPasskeySucceed = succeeded
    }

    /**
     * Looks up a saved passkey through the adapter; failures of the credential manager reach the
     * caller unchanged.
     */
    override suspend fun getCredential(context: Context, request: GetCredentialRequest): GetCredentialResponse =
        manager.getCredential(context, request)

    /**
     * Only wraps the JSON; nothing reaches the device or the server until createPasskey is called
     * with it.
     */
    override fun createPublicKeyRequest(requestJson: String): CreatePublicKeyCredentialRequest =
        CreatePublicKeyCredentialRequest(requestJson)

    /**
     * clientDataHash may be null and is handed to GetPublicKeyCredentialOption as given.
     */
    override fun createCredentialOption(requestJson: String, clientDataHash: ByteArray?): CredentialOption =
        GetPublicKeyCredentialOption(requestJson, clientDataHash)

    /**
     * The adapter returns the general CreateCredentialResponse; the cast throws ClassCastException
     * if the manager answers with any other response type.
     */
    override suspend fun createPasskey(context: Context, request: CreatePublicKeyCredentialRequest): CreatePublicKeyCredentialResponse =
        manager.createCredential(context, request) as CreatePublicKeyCredentialResponse
}
