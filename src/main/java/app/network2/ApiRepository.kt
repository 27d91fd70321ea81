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
    override suspend fun verifyCredentialFromWeb(
        method: String,
        tokenHelp: String,
        body: RequestBody
    ): VerifyCredentialResult =
        handleApi {
            // The web variant uses the FromWeb mapper, while verifyCredential maps with
            // mapVerifyCredentialResult.
            api.verifyCredentialFromWeb("application/json", method, tokenHelp, body)
        }.let { PasskeyMapper.mapVerifyCredentialResultFromWeb(it) }

    override suspend fun enrollPasskeyCredentialsFromWeb(
        method: String,
        tokenHelp: String,
        body: RequestBody
    ): EnrollPasskeyResult =
        handleApi {
            // method is sent as the m query and tokenHelp as token_help, so callers must pass them
            // in that order.
            api.enrollPasskeyCredentialsFromWeb(
                "application/json",
                method,
                tokenHelp,
                body
            )
        }.let { PasskeyMapper.mapEnrollPasskeyResult(it) }

    override suspend fun fetchRegistrationRequestJson(): RegistrationRequestJson =
        handleApi {
            api.fetchRegistrationRequestJson("application/x-www-form-urlencoded")
        }.let { PasskeyMapper.mapRegistrationRequest(it) }

    override suspend fun verifyCredential(
        serviceType: String,
        body: RequestBody
    ): VerifyCredentialResult =
        handleApi {
            api.verifyCredential("application/json", serviceType, body)
        }.let { PasskeyMapper.mapVerifyCredentialResult(it) }

    override suspend fun fetchRegistrationRequestJsonFromWeb(
        method: String,
        tokenHelp: String,
        username: String
    ): RegistrationRequestJson =
        handleApi {
            // This shares mapRegistrationRequest with fetchRegistrationRequestJson, so both return the
            // same model.
            api.fetchRegistrationRequestJsonFromWeb("application/x-www-form-urlencoded", method, tokenHelp, username)
        }.let { PasskeyMapper.mapRegistrationRequest(it) }

    override suspend fun fetchAuthenticationRequestJson(
        serviceType: String,
        username: String?,
        clicked: Boolean?
    ): AuthenticationRequestJson =
        handleApi {
            // A null username or clicked is passed on as is, and Retrofit leaves that query out.
            api.fetchAuthenticationRequestJson(
                "application/x-www-form-urlencoded",
                serviceType,
                username,
                clicked
            )
        }.let { PasskeyMapper.mapAuthenticationRequest(it) }

    override suspend fun getPasskeyEligibility(action: String): PasskeyEligibility =
        handleApi {
            api.getPasskeyEligibility("application/json", action)
        }.let { PasskeyMapper.mapPasskeyEligibility(it) }

    override suspend fun enrollPasskeyCredentials(
        lang: String,
        body: RequestBody
    ): EnrollPasskeyResult =
        handleApi {
            api.enrollPasskeyCredentials(
                "application/json",
                lang,
                body
            )
        }.let { PasskeyMapper.mapEnrollPasskeyResult(it) }

    override suspend fun fetchAuthenticationRequestJsonFromWeb(
        method: String,
        tokenHelp: String
    ): AuthenticationRequestJson =
        handleApi {
            // method is sent as the m query and tokenHelp as token_help. The result uses the
            // FromWeb mapper, unlike fetchAuthenticationRequestJson.
            api.fetchAuthenticationRequestJsonFromWeb(
                "application/x-www-form-urlencoded",
                method,
                tokenHelp
            )
        }.let { PasskeyMapper.mapAuthenticationRequestFromWeb(it) }
}
