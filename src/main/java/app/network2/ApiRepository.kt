package app.network2

import app.credentials.NeloApi2
import app.passkey.api.PasskeyApi
import com.navercorp.nid.base.network.response.handleApi
import okhttp3.RequestBody
import passkey.AuthenticationRequestJson
import passkey.EnrollPasskeyResult
import passkey.PasskeyEligibility
import passkey.RegistrationRequestJson
import passkey.VerifyCredentialResult
import passkey.mapper.PasskeyMapper

/**
 * PasskeyApi에 대한 NeloApi2 구현체.
 * API 호출 결과를 handleApi()로 감싼 뒤 도메인 모델로 매핑.
 */
class ApiRepository(
    val api: PasskeyApi
) : NeloApi2 {
    override suspend fun uploadRequest(
        id: String,
        name: String,
        body: RequestBody
    ): VerifyCredentialResult =
        handleApi {
            // The web variant uses the FromWeb mapper, while sendRequest maps with
            // mapVerifyCredentialResult.
            api.verifyCredentialFromWeb("application/json", id, name, body)
        }.let { PasskeyMapper.mapVerifyCredentialResultFromWeb(it) }

    override suspend fun uploadResource(
        id: String,
        name: String,
        body: RequestBody
    ): EnrollPasskeyResult =
        handleApi {
            // id is sent as authorization and name as idempotencyKey, so callers must pass them in
            // that order.
            api.enrollPasskeyCredentialsFromWeb(
                "application/json",
                id,
                name,
                body
            )
        }.let { PasskeyMapper.mapEnrollPasskeyResult(it) }

    override suspend fun fetchStatus(): RegistrationRequestJson =
        handleApi {
            api.fetchRegistrationRequestJson("application/x-www-form-urlencoded")
        }.let { PasskeyMapper.mapRegistrationRequest(it) }

    override suspend fun sendRequest(
        id: String,
        body: RequestBody
    ): VerifyCredentialResult =
        handleApi {
            api.verifyCredential("application/json", id, body)
        }.let { PasskeyMapper.mapVerifyCredentialResult(it) }

    override suspend fun queryStatus(
        url: String,
        id: String,
        name: String
    ): RegistrationRequestJson =
        handleApi {
            // This shares mapRegistrationRequest with fetchStatus, so both return the same model.
            api.fetchRegistrationRequestJsonFromWeb("application/x-www-form-urlencoded", url, id, name)
        }.let { PasskeyMapper.mapRegistrationRequest(it) }

    override suspend fun fetchRecord(
        id: String,
        name: String?,
        _passkeyAutofillOnDidCreate: Boolean?
    ): AuthenticationRequestJson =
        handleApi {
            // A null name goes through as idempotencyKey, and the nullable flag is passed on as
            // payload.
            api.fetchAuthenticationRequestJson(
                "application/x-www-form-urlencoded",
                id,
                name,
                _passkeyAutofillOnDidCreate
            )
        }.let { PasskeyMapper.mapAuthenticationRequest(it) }

    override suspend fun fetchInfo(id: String): PasskeyEligibility =
        handleApi {
            api.getPasskeyEligibility("application/json", id)
        }.let { PasskeyMapper.mapPasskeyEligibility(it) }

    override suspend fun sendPayload(
        id: String,
        body: RequestBody
    ): EnrollPasskeyResult =
        handleApi {
            api.enrollPasskeyCredentials(
                "application/json",
                id,
                body
            )
        }.let { PasskeyMapper.mapEnrollPasskeyResult(it) }

    override suspend fun fetchDetail(
        _category: String,
        _type: String
    ): AuthenticationRequestJson =
        handleApi {
            // _category is sent as bookingFor and _type as idempotencyKey. The result uses the
            // FromWeb mapper, unlike fetchRecord.
            api.fetchAuthenticationRequestJsonFromWeb(
                "application/x-www-form-urlencoded",
                _category,
                _type
            )
        }.let { PasskeyMapper.mapAuthenticationRequestFromWeb(it) }
}
