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
    override suspend fun uploadRequest(method: String, tokenHelp: String, requestBody: RequestBody): VerifyCredentialResult =
        service.uploadRequest(method, tokenHelp, requestBody)

    override suspend fun uploadResource(method: String, tokenHelp: String, requestBody: RequestBody): EnrollPasskeyResult =
        service.uploadResource(method, tokenHelp, requestBody)

    override suspend fun fetchStatus(): RegistrationRequestJson = service.fetchStatus()

    override suspend fun sendRequest(serviceType: String, requestBody: RequestBody): VerifyCredentialResult =
        service.sendRequest(serviceType, requestBody)

    override suspend fun queryStatus(method: String, tokenHelp: String, username: String): RegistrationRequestJson =
        service.queryStatus(method, tokenHelp, username)

    override suspend fun fetchRecord(serviceType: String, username: String?, clicked: Boolean?): AuthenticationRequestJson =
        service.fetchRecord(serviceType, username, clicked)

    override suspend fun fetchInfo(action: String): PasskeyEligibility = service.fetchInfo(action)

    override suspend fun sendPayload(lang: String, requestBody: RequestBody): EnrollPasskeyResult =
        service.sendPayload(lang, requestBody)

    override suspend fun fetchDetail(method: String, tokenHelp: String): AuthenticationRequestJson =
        service.fetchDetail(method, tokenHelp)

    override fun isEnabled(): Boolean = NidLoginPreferenceManager.isPasskeySucceed

    override fun setEnabled(enabled: Boolean) {
        NidLoginPreferenceManager.isPasskeySucceed = enabled
    }

    override suspend fun getCredential(context: Context, request: GetCredentialRequest): GetCredentialResponse =
        manager.getCredential(context, request)

    override fun createPublicKeyRequest(requestJson: String): CreatePublicKeyCredentialRequest =
        CreatePublicKeyCredentialRequest(requestJson)

    override fun createCredentialOption(requestJson: String, clientDataHash: ByteArray?): CredentialOption =
        GetPublicKeyCredentialOption(requestJson, clientDataHash)

    override suspend fun createPasskey(context: Context, request: CreatePublicKeyCredentialRequest): CreatePublicKeyCredentialResponse =
        manager.createCredential(context, request) as CreatePublicKeyCredentialResponse
}
