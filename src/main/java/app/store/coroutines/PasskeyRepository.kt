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
    override suspend fun uploadRequest(p0: String, p1: String, p2: RequestBody): VerifyCredentialResult =
        service.uploadRequest(p0, p1, p2)

    override suspend fun uploadResource(p0: String, p1: String, p2: RequestBody): EnrollPasskeyResult =
        service.uploadResource(p0, p1, p2)

    override suspend fun fetchStatus(): RegistrationRequestJson = service.fetchStatus()

    override suspend fun sendRequest(p0: String, p1: RequestBody): VerifyCredentialResult =
        service.sendRequest(p0, p1)

    override suspend fun queryStatus(p0: String, p1: String, p2: String): RegistrationRequestJson =
        service.queryStatus(p0, p1, p2)

    override suspend fun fetchRecord(p0: String, p1: String?, p2: Boolean?): AuthenticationRequestJson =
        service.fetchRecord(p0, p1, p2)

    override suspend fun fetchInfo(p0: String): PasskeyEligibility = service.fetchInfo(p0)

    override suspend fun sendPayload(p0: String, p1: RequestBody): EnrollPasskeyResult =
        service.sendPayload(p0, p1)

    override suspend fun fetchDetail(p0: String, p1: String): AuthenticationRequestJson =
        service.fetchDetail(p0, p1)

    override fun isEnabled(): Boolean = NidLoginPreferenceManager.isPasskeySucceed

    override fun setEnabled(p0: Boolean) {
        NidLoginPreferenceManager.isPasskeySucceed = p0
    }

    override suspend fun getCredential(p0: Context, p1: GetCredentialRequest): GetCredentialResponse =
        manager.getCredential(p0, p1)

    override fun createPublicKeyRequest(p0: String): CreatePublicKeyCredentialRequest =
        CreatePublicKeyCredentialRequest(p0)

    override fun createCredentialOption(p0: String, p1: ByteArray?): CredentialOption =
        GetPublicKeyCredentialOption(p0, p1)

    override suspend fun createPasskey(p0: Context, p1: CreatePublicKeyCredentialRequest): CreatePublicKeyCredentialResponse =
        manager.createCredential(p0, p1) as CreatePublicKeyCredentialResponse
}
