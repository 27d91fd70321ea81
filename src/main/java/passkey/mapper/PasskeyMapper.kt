package passkey.mapper

import passkey.AppId
import passkey.AuthenticationExtensionsClientInputs
import passkey.AuthenticationExtensionsLargeBlobInputs
import passkey.AuthenticationRequestJson
import passkey.EnrollPasskeyResult
import passkey.NidAuthenticatorSelectionCriteria
import passkey.PasskeyCreationOptions
import passkey.PasskeyEligibility
import passkey.PasskeyRequestOptions
import passkey.PasskeyStatus
import passkey.PublicKeyDescriptor
import passkey.PublicKeyParameters
import passkey.RegistrationRequestJson
import passkey.RpEntity
import passkey.UserEntity
import passkey.VerifyCredentialResult

import com.navercorp.nid.base.network.response.NidApiResult
import com.navercorp.nid.login.passkey.data.remote.dto.AuthenticationRequestJsonFromWebResponse
import com.navercorp.nid.login.passkey.data.remote.dto.AuthenticationRequestJsonResponse
import com.navercorp.nid.login.passkey.data.remote.dto.EnrollPasskeyResultResponse
import com.navercorp.nid.login.passkey.data.remote.dto.PasskeyEligibilityResponse
import com.navercorp.nid.login.passkey.data.remote.dto.PublicKeyCredentialDescriptorResponse
import com.navercorp.nid.login.passkey.data.remote.dto.RegistrationRequestJsonResponse
import com.navercorp.nid.login.passkey.data.remote.dto.VerifyCredentialResultFromWebResponse
import com.navercorp.nid.login.passkey.data.remote.dto.VerifyCredentialResultResponse

/**
 * Passkey 응답 DTO -> 도메인 모델 변환 Mapper
 */
object PasskeyMapper {

    /**
     * Maps only token, code and success from the response; status, resultMsg and resultCode are
     * fixed to blank or 0. A failed call and a success whose fields are missing give the same
     * object, so success = false is the only failure signal.
     */
    fun mapVerifyCredentialResult(
        apiResult: NidApiResult<VerifyCredentialResultResponse>
    ): VerifyCredentialResult {
        // Any result other than Success gives a default object with success = false and code =
        // NONE.
        return when (apiResult) {
            is NidApiResult.Success -> VerifyCredentialResult(
                token = apiResult.data.resultValue.orEmpty(),
                code = PasskeyStatus.fromValue(apiResult.data.statusValue),
                status = "",
                success = apiResult.data.successValue ?: false,
                resultCode = 0,
                resultMsg = ""
            )
            else -> VerifyCredentialResult(
                token = "",
                code = PasskeyStatus.NONE,
                status = "",
                success = false,
                resultCode = 0,
                resultMsg = ""
            )
        }
    }

    /**
     * Unlike verification, enrollment passes through status, resultCode and resultMsg. Each
     * defaults to blank or 0 when absent.
     */
    fun mapEnrollPasskeyResult(
        apiResult: NidApiResult<EnrollPasskeyResultResponse>
    ): EnrollPasskeyResult {
        return when (apiResult) {
            is NidApiResult.Success -> EnrollPasskeyResult(
                token = apiResult.data.resultValue.orEmpty(),
                status = apiResult.data.statusValue.orEmpty(),
                success = apiResult.data.successValue ?: false,
                resultCode = apiResult.data.resultCodeValue ?: 0,
                resultMsg = apiResult.data.resultMsgValue.orEmpty()
            )
            else -> EnrollPasskeyResult(
                token = "",
                status = "",
                success = false,
                resultCode = 0,
                resultMsg = ""
            )
        }
    }

    /**
     * Builds the request options for the app path. Every missing level of the response (result,
     * options, extensions) ends up as empty strings, false, empty lists or -1L, so nothing in the
     * output is null.
     */
    fun mapAuthenticationRequest(
        apiResult: NidApiResult<AuthenticationRequestJsonResponse>
    ): AuthenticationRequestJson {
        return when (apiResult) {
            is NidApiResult.Success -> {
                val response = apiResult.data
                val authResultValue = response.resultValue
                val options = authResultValue?.publicKeyCredentialRequestOptionsValue

                // Missing descriptor fields become empty strings, and a missing transports list
                // becomes an empty list.
                fun mapDescriptor(descriptor: PublicKeyCredentialDescriptorResponse): PublicKeyDescriptor {
                    return PublicKeyDescriptor(
                        type = descriptor.typeValue.orEmpty(),
                        id = descriptor.idValue.orEmpty(),
                        transports = descriptor.transportsValue.orEmpty()
                    )
                }

                // A missing allowCredentials gives an empty list, not null. Descriptors keep their
                // response order.
                val allowCredentials = options?.allowCredentialsValue?.map { mapDescriptor(it) }.orEmpty()

                // The appId wrapper is always created. Its id is empty when the extension or its
                // id is missing.
                val appId = AppId(appId = options?.extensionsValue?.appIdValue?.idValue.orEmpty())

                // This is `.let`, not `?.let`, so the block runs even when largeBlob is absent.
                // The result is then a non-null inputs object with empty strings and read = false,
                // never null.
                val largeBlobInputs = options?.extensionsValue?.largeBlobValue.let { blob ->
                    AuthenticationExtensionsLargeBlobInputs(
                        support = blob?.supportValue.orEmpty(),
                        read = blob?.readValue ?: false,
                        write = blob?.writeValue.orEmpty()
                    )
                }

                val clientExtensionInputs = AuthenticationExtensionsClientInputs(
                    credProps = options?.extensionsValue?.credPropsValue ?: false,
                    appId = appId,
                    largeBlob = largeBlobInputs,
                    uvm = options?.extensionsValue?.uvmValue ?: false
                )

                // A missing timeout becomes -1L. A caller that forwards this value must treat -1
                // as "not given" rather than as a duration.
                val requestOptions = PasskeyRequestOptions(
                    challenge = options?.challengeValue.orEmpty(),
                    timeout = options?.timeoutValue ?: -1L,
                    rpId = options?.rpIdValue.orEmpty(),
                    allowCredentials = allowCredentials,
                    userVerification = options?.userVerificationValue.orEmpty(),
                    extensions = clientExtensionInputs
                )

                // The app path is the reverse of the web path. Only code is derived from the
                // response; status, resultCode and resultMsg are always blank or 0.
                AuthenticationRequestJson(
                    code = PasskeyStatus.fromValue(response.statusValue),
                    status = "",
                    success = response.successValue ?: false,
                    resultCode = 0,
                    resultMsg = "",
                    username = authResultValue?.usernameValue.orEmpty(),
                    requestId = authResultValue?.requestIdValue.orEmpty(),
                    publicKeyCredentialRequestOptions = requestOptions
                )
            }

            else -> {
                AuthenticationRequestJson(
                    code = PasskeyStatus.NONE,
                    status = "",
                    success = false,
                    resultCode = 0,
                    resultMsg = "",
                    username = "",
                    requestId = "",
                    publicKeyCredentialRequestOptions = PasskeyRequestOptions.empty()
                )
            }
        }
    }

    /**
     * This is the web variant of mapAuthenticationRequest. The options are built the same way;
     * only the status fields are mapped differently.
     */
    fun mapAuthenticationRequestFromWeb(
        apiResult: NidApiResult<AuthenticationRequestJsonFromWebResponse>
    ): AuthenticationRequestJson {
        return when (apiResult) {
            is NidApiResult.Success -> {
                val response = apiResult.data
                val authResultValue = response.resultValue

                val options = authResultValue?.publicKeyCredentialRequestOptionsValue

                fun mapDescriptor(
                    descriptor: PublicKeyCredentialDescriptorResponse
                ): PublicKeyDescriptor {
                    return PublicKeyDescriptor(
                        type = descriptor.typeValue.orEmpty(),
                        id = descriptor.idValue.orEmpty(),
                        transports = descriptor.transportsValue.orEmpty()
                    )
                }

                val allowCredentials = options?.allowCredentialsValue?.map { mapDescriptor(it) }.orEmpty()

                val appId = AppId(appId = options?.extensionsValue?.appIdValue?.idValue.orEmpty())

                // The same default filling as the `.let` form in the app path: an absent largeBlob
                // still yields an inputs object.
                val largeBlobValue = options?.extensionsValue?.largeBlobValue
                val largeBlobInputs = AuthenticationExtensionsLargeBlobInputs(
                    support = largeBlobValue?.supportValue.orEmpty(),
                    read =  largeBlobValue?.readValue ?: false,
                    write = largeBlobValue?.writeValue.orEmpty()
                )

                val clientExtensionInputs = AuthenticationExtensionsClientInputs(
                    credProps = options?.extensionsValue?.credPropsValue ?: false,
                    appId = appId,
                    largeBlob = largeBlobInputs,
                    uvm = options?.extensionsValue?.uvmValue ?: false
                )

                val requestOptions = PasskeyRequestOptions(
                    challenge = options?.challengeValue.orEmpty(),
                    timeout = options?.timeoutValue ?: -1L,
                    rpId = options?.rpIdValue.orEmpty(),
                    allowCredentials = allowCredentials,
                    userVerification = options?.userVerificationValue.orEmpty(),
                    extensions = clientExtensionInputs
                )

                // The web response has no numeric status to map, so code is always NONE. The
                // server's status text, resultCode and resultMsg are passed through instead.
                // Callers must check status and resultCode here, not code.
                AuthenticationRequestJson(
                    code =  PasskeyStatus.NONE,
                    status = response.statusValue.orEmpty(),
                    success = response.successValue ?: false,
                    resultCode = response.resultCodeValue ?: 0,
                    resultMsg = response.resultMsgValue.orEmpty(),
                    username = authResultValue?.usernameValue.orEmpty(),
                    requestId = authResultValue?.requestIdValue.orEmpty(),
                    publicKeyCredentialRequestOptions = requestOptions
                )
            }

            else -> AuthenticationRequestJson(
                code = PasskeyStatus.NONE,
                status = "",
                success = false,
                resultCode = 0,
                resultMsg = "",
                username = "",
                requestId = "",
                publicKeyCredentialRequestOptions = PasskeyRequestOptions.empty()
            )
        }
    }

    /**
     * On the web path the token comes from resultString, not resultValue.
     */
    fun mapVerifyCredentialResultFromWeb(
        apiResult: NidApiResult<VerifyCredentialResultFromWebResponse>
    ): VerifyCredentialResult {
        return when (apiResult) {
            is NidApiResult.Success -> VerifyCredentialResult(
                token = apiResult.data.resultString.orEmpty(),
                code = PasskeyStatus.NONE,
                status = apiResult.data.statusValue.orEmpty(),
                success = apiResult.data.successValue ?: false,
                resultCode = apiResult.data.resultCodeValue ?: 0,
                resultMsg = apiResult.data.resultMsgValue.orEmpty()
            )
            else -> VerifyCredentialResult(
                token = "",
                code = PasskeyStatus.NONE,
                status = "",
                success = false,
                resultCode = 0,
                resultMsg = ""
            )
        }
    }

    fun mapRegistrationRequest(
        apiResult: NidApiResult<RegistrationRequestJsonResponse>
    ): RegistrationRequestJson {
        // The branches name Failure and Exception instead of using else. Adding another
        // NidApiResult subtype then stops this `when` from compiling, while the other mappers
        // silently send it to their default.
        return when (apiResult) {
            is NidApiResult.Success -> {
                val response = apiResult.data
                val regResultValue = response.options
                val options = regResultValue?.publicKeyCredentialCreationOptions

                val rp = RpEntity(
                    name = options?.rp?.name.orEmpty(),
                    id = options?.rp?.id.orEmpty()
                )

                val user = UserEntity(
                    name = options?.user?.name.orEmpty(),
                    id = options?.user?.id.orEmpty(),
                    displayName = options?.user?.displayName.orEmpty()
                )

                // A missing alg becomes -1L, and a missing pubKeyCredParams list becomes an empty
                // list. Entry order is kept.
                val pubKeyCredParams = options?.pubKeyCredParams?.map { param ->
                    PublicKeyParameters(
                        type = param.type.orEmpty(),
                        alg = param.alg ?: -1L
                    )
                }.orEmpty()

                fun mapDescriptor(descriptor: PublicKeyCredentialDescriptorResponse): PublicKeyDescriptor {
                    return PublicKeyDescriptor(
                        type = descriptor.typeValue.orEmpty(),
                        id = descriptor.idValue.orEmpty(),
                        transports = descriptor.transportsValue.orEmpty()
                    )
                }

                // A missing excludeCredentials gives an empty list, so the caller never has to
                // check for null.
                val excludeCredentials = options?.excludeCredentials?.map { mapDescriptor(it) }.orEmpty()

                // The server's authenticatorAttachment is not read. It is always "platform", while
                // the other selection fields come from the response.
                val authenticatorSelection = NidAuthenticatorSelectionCriteria(
                    authenticatorAttachment = "platform",
                    residentKey = options?.authenticatorSelection?.residentKey.orEmpty(),
                    requireResidentKey = options?.authenticatorSelection?.requireResidentKey ?: false,
                    userVerification = options?.authenticatorSelection?.userVerification.orEmpty()
                )

                // A missing hints or attestationFormat list becomes an empty list, and a missing
                // attestation becomes an empty string.
                val hints = options?.hints ?: emptyList()
                val attestation = options?.attestation.orEmpty()
                val attestationFormats = options?.attestationFormat ?: emptyList()

                val appId = AppId(appId = options?.extensions?.appIdValue?.idValue.orEmpty())

                // Same as the authentication path: `.let` without `?.` always builds the inputs
                // object, filling empty and false defaults when largeBlob is missing.
                val largeBlobInputs = options?.extensions?.largeBlobValue.let { blob ->
                    AuthenticationExtensionsLargeBlobInputs(
                        support = blob?.supportValue.orEmpty(),
                        read = blob?.readValue ?: false,
                        write = blob?.writeValue.orEmpty()
                    )
                }

                val clientExtensionInputs = AuthenticationExtensionsClientInputs(
                    credProps = options?.extensions?.credPropsValue ?: false,
                    appId = appId,
                    largeBlob = largeBlobInputs,
                    uvm = options?.extensions?.uvmValue ?: false
                )

                val creationOptions = PasskeyCreationOptions(
                    rp = rp,
                    user = user,
                    challenge = options?.challenge.orEmpty(),
                    pubKeyCredParams = pubKeyCredParams,
                    timeout = options?.timeout ?: -1L,
                    excludeCredentials = excludeCredentials,
                    authenticatorSelection = authenticatorSelection,
                    hints = hints,
                    attestation = attestation,
                    attestationFormats = attestationFormats,
                    extensions = clientExtensionInputs
                )

                RegistrationRequestJson(
                    status = response.statusValue.orEmpty(),
                    success = response.successValue ?: false,
                    resultCode = response.resultCodeValue ?: 0,
                    resultMessage = response.resultMessageValue.orEmpty(),
                    username = regResultValue?.username.orEmpty(),
                    requestId = regResultValue?.requestId.orEmpty(),
                    options = creationOptions
                )
            }
            is NidApiResult.Failure,
            is NidApiResult.Exception -> RegistrationRequestJson(
                status = "",
                success = false,
                resultCode = 0,
                resultMessage = "",
                username = "",
                requestId = "",
                options = PasskeyCreationOptions.empty()
            )
        }
    }

    /**
     * A failed call is treated the same as a user who is not a nudge target.
     */
    fun mapPasskeyEligibility(
        apiResult: NidApiResult<PasskeyEligibilityResponse>
    ): PasskeyEligibility {
        return when (apiResult) {
            is NidApiResult.Success -> PasskeyEligibility(
                isPasskeyNudgeTarget = apiResult.data.isPasskeyNudgeTargetValue ?: false
            )
            else -> PasskeyEligibility(
                isPasskeyNudgeTarget = false
            )
        }
    }

}
