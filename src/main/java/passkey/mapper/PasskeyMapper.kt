/*
 * Converts each network call result into a domain object whose fields are never null. On a Success
 * branch, every nullable DTO field becomes an empty string, false, 0, -1L or an empty list. Any
 * other branch returns a fully defaulted object instead of throwing. The request mappers build the
 * nested WebAuthn option tree from the inside out (descriptors, large blob inputs, extension
 * inputs, then options) before building the outer result. The object keeps no state, so its
 * methods can be called in any order.
 */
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
     * On Success, result and success are copied from the body, and passkeyStatus is derived from
     * the raw status code through PasskeyStatus.fromCode. The string status, resultCode and
     * resultMessage stay blank or zero even on success, so callers must read passkeyStatus and
     * success here. A body whose success is null also maps to success = false.
     */
    fun mapVerifyCredentialResult(
        apiResult: NidApiResult<VerifyCredentialResultResponse>
    ): VerifyCredentialResult {
        // The else branch catches every variant other than Success and returns passkeyStatus NONE
        // with success false.
        return when (apiResult) {
            is NidApiResult.Success -> VerifyCredentialResult(
                result = apiResult.data.result.orEmpty(),
                passkeyStatus = PasskeyStatus.fromCode(apiResult.data.status),
                status = "",
                success = apiResult.data.success ?: false,
                resultCode = 0,
                resultMessage = ""
            )
            else -> VerifyCredentialResult(
                result = "",
                passkeyStatus = PasskeyStatus.NONE,
                status = "",
                success = false,
                resultCode = 0,
                resultMessage = ""
            )
        }
    }

    /**
     * Unlike mapVerifyCredentialResult, this mapper carries status, resultCode and the DTO's
     * resultMsg (renamed to resultMessage) through. A missing resultCode becomes 0, the same value
     * the failure branch uses, so a resultCode of 0 alone does not show whether the call reached
     * the server.
     */
    fun mapEnrollPasskeyResult(
        apiResult: NidApiResult<EnrollPasskeyResultResponse>
    ): EnrollPasskeyResult {
        return when (apiResult) {
            is NidApiResult.Success -> EnrollPasskeyResult(
                result = apiResult.data.result.orEmpty(),
                status = apiResult.data.status.orEmpty(),
                success = apiResult.data.success ?: false,
                resultCode = apiResult.data.resultCode ?: 0,
                resultMessage = apiResult.data.resultMsg.orEmpty()
            )
            else -> EnrollPasskeyResult(
                result = "",
                status = "",
                success = false,
                resultCode = 0,
                resultMessage = ""
            )
        }
    }

    /**
     * Builds the request options from result.publicKeyCredentialRequestOptions using null-safe
     * chains at every level. A Success whose result is null therefore still gives a complete
     * object: empty challenge and rpId, timeout -1L and no allowCredentials. Only passkeyStatus
     * and success reflect the body; status, resultCode and resultMessage are fixed blanks.
     */
    fun mapAuthenticationRequest(
        apiResult: NidApiResult<AuthenticationRequestJsonResponse>
    ): AuthenticationRequestJson {
        return when (apiResult) {
            is NidApiResult.Success -> {
                val response = apiResult.data
                val authResultValue = response.result
                // options is null when result is null or omits the options. Every read below uses
                // ?. so that in this case each field falls back to its default.
                val options = authResultValue?.publicKeyCredentialRequestOptions

                // Maps one credential descriptor. A null type or id becomes "", and null
                // transports become an empty list.
                fun mapDescriptor(descriptor: PublicKeyCredentialDescriptorResponse): PublicKeyDescriptor {
                    return PublicKeyDescriptor(
                        type = descriptor.type.orEmpty(),
                        id = descriptor.id.orEmpty(),
                        transports = descriptor.transports.orEmpty()
                    )
                }

                // A null allowCredentials list becomes an empty list through orEmpty. Otherwise
                // the order of the entries is kept, one output per input.
                val allowCredentials = options?.allowCredentials?.map { mapDescriptor(it) }.orEmpty()

                // An AppId is always built, even when the extension is absent; in that case its id
                // is "".
                val appId = AppId(id = options?.extensions?.appId?.id.orEmpty())

                // let is called without ?., so the block runs even when largeBlob is null. blob is
                // then null inside it and the result is support empty, read false and write empty,
                // rather than no large blob inputs at all.
                val largeBlobInputs = options?.extensions?.largeBlob.let { blob ->
                    AuthenticationExtensionsLargeBlobInputs(
                        support = blob?.support.orEmpty(),
                        read = blob?.read ?: false,
                        write = blob?.write.orEmpty()
                    )
                }

                // credProps and uvm default to false when the extensions object or the flag itself
                // is missing.
                val clientExtensionInputs = AuthenticationExtensionsClientInputs(
                    credProps = options?.extensions?.credProps ?: false,
                    appId = appId,
                    largeBlob = largeBlobInputs,
                    uvm = options?.extensions?.uvm ?: false
                )

                // A missing timeout becomes -1L rather than 0, so it stays distinct from a zero
                // timeout sent by the server.
                val requestOptions = PasskeyRequestOptions(
                    challenge = options?.challenge.orEmpty(),
                    timeout = options?.timeout ?: -1L,
                    rpId = options?.rpId.orEmpty(),
                    allowCredentials = allowCredentials,
                    userVerification = options?.userVerification.orEmpty(),
                    extensions = clientExtensionInputs
                )

                // passkeyStatus is derived from the numeric status, while status, resultCode and
                // resultMessage are fixed to blank and 0 whatever the body holds.
                AuthenticationRequestJson(
                    passkeyStatus = PasskeyStatus.fromCode(response.status),
                    status = "",
                    success = response.success ?: false,
                    resultCode = 0,
                    resultMessage = "",
                    username = authResultValue?.username.orEmpty(),
                    requestId = authResultValue?.requestId.orEmpty(),
                    publicKeyCredentialRequestOptions = requestOptions
                )
            }

            else -> {
                // On failure the options come from PasskeyRequestOptions.createDefault(), and
                // success is false.
                AuthenticationRequestJson(
                    passkeyStatus = PasskeyStatus.NONE,
                    status = "",
                    success = false,
                    resultCode = 0,
                    resultMessage = "",
                    username = "",
                    requestId = "",
                    publicKeyCredentialRequestOptions = PasskeyRequestOptions.createDefault()
                )
            }
        }
    }

    /**
     * Builds the options the same way as mapAuthenticationRequest, but the outer fields differ.
     * passkeyStatus is always NONE, while status, resultCode and resultMessage are copied from the
     * body.
     */
    fun mapAuthenticationRequestFromWeb(
        apiResult: NidApiResult<AuthenticationRequestJsonFromWebResponse>
    ): AuthenticationRequestJson {
        return when (apiResult) {
            is NidApiResult.Success -> {
                val response = apiResult.data
                val authResultValue = response.result

                // A null result or missing options object leads every read below to its default
                // value.
                val options = authResultValue?.publicKeyCredentialRequestOptions

                // Maps one descriptor the same way as the helper in mapAuthenticationRequest:
                // missing strings become "" and missing transports become an empty list.
                fun mapDescriptor(
                    descriptor: PublicKeyCredentialDescriptorResponse
                ): PublicKeyDescriptor {
                    return PublicKeyDescriptor(
                        type = descriptor.type.orEmpty(),
                        id = descriptor.id.orEmpty(),
                        transports = descriptor.transports.orEmpty()
                    )
                }

                val allowCredentials = options?.allowCredentials?.map { mapDescriptor(it) }.orEmpty()

                val appId = AppId(id = options?.extensions?.appId?.id.orEmpty())

                // largeBlobValue is read once and then accessed with ?.; a null value yields the
                // same defaults as the let form used in the other mappers.
                val largeBlobValue = options?.extensions?.largeBlob
                val largeBlobInputs = AuthenticationExtensionsLargeBlobInputs(
                    support = largeBlobValue?.support.orEmpty(),
                    read =  largeBlobValue?.read ?: false,
                    write = largeBlobValue?.write.orEmpty()
                )

                val clientExtensionInputs = AuthenticationExtensionsClientInputs(
                    credProps = options?.extensions?.credProps ?: false,
                    appId = appId,
                    largeBlob = largeBlobInputs,
                    uvm = options?.extensions?.uvm ?: false
                )

                val requestOptions = PasskeyRequestOptions(
                    challenge = options?.challenge.orEmpty(),
                    timeout = options?.timeout ?: -1L,
                    rpId = options?.rpId.orEmpty(),
                    allowCredentials = allowCredentials,
                    userVerification = options?.userVerification.orEmpty(),
                    extensions = clientExtensionInputs
                )

                // passkeyStatus is fixed to NONE on this path, so callers must read status,
                // resultCode and resultMessage instead.
                AuthenticationRequestJson(
                    passkeyStatus =  PasskeyStatus.NONE,
                    status = response.status.orEmpty(),
                    success = response.success ?: false,
                    resultCode = response.resultCode ?: 0,
                    resultMessage = response.resultMessage.orEmpty(),
                    username = authResultValue?.username.orEmpty(),
                    requestId = authResultValue?.requestId.orEmpty(),
                    publicKeyCredentialRequestOptions = requestOptions
                )
            }

            else -> AuthenticationRequestJson(
                passkeyStatus = PasskeyStatus.NONE,
                status = "",
                success = false,
                resultCode = 0,
                resultMessage = "",
                username = "",
                requestId = "",
                publicKeyCredentialRequestOptions = PasskeyRequestOptions.createDefault()
            )
        }
    }

    /**
     * Visible only inside the module. It keeps status, resultCode and resultMessage from the body
     * but always sets passkeyStatus to NONE, the reverse of mapVerifyCredentialResult.
     */
    internal fun mapVerifyCredentialResultFromWeb(
        apiResult: NidApiResult<VerifyCredentialResultFromWebResponse>
    ): VerifyCredentialResult {
        return when (apiResult) {
            is NidApiResult.Success -> VerifyCredentialResult(
                result = apiResult.data.result.orEmpty(),
                passkeyStatus = PasskeyStatus.NONE,
                status = apiResult.data.status.orEmpty(),
                success = apiResult.data.success ?: false,
                resultCode = apiResult.data.resultCode ?: 0,
                resultMessage = apiResult.data.resultMessage.orEmpty()
            )
            else -> VerifyCredentialResult(
                result = "",
                passkeyStatus = PasskeyStatus.NONE,
                status = "",
                success = false,
                resultCode = 0,
                resultMessage = ""
            )
        }
    }

    fun mapRegistrationRequest(
        apiResult: NidApiResult<RegistrationRequestJsonResponse>
    ): RegistrationRequestJson {
        // This when is used as a value and has no else. Its Success, Failure and Exception
        // branches must therefore cover every NidApiResult subtype, or the code does not compile.
        return when (apiResult) {
            is NidApiResult.Success -> {
                val response = apiResult.data
                val regResultValue = response.result
                // The creation options are read from publicKeyCredentialCreationOptions. When it
                // is null, every field below takes its default.
                val options = regResultValue?.publicKeyCredentialCreationOptions

                // A missing rp object gives an RpEntity whose name and id are both "".
                val rp = RpEntity(
                    name = options?.rp?.name.orEmpty(),
                    id = options?.rp?.id.orEmpty()
                )

                // A missing user gives empty name, id and displayName rather than a null
                // UserEntity.
                val user = UserEntity(
                    name = options?.user?.name.orEmpty(),
                    id = options?.user?.id.orEmpty(),
                    displayName = options?.user?.displayName.orEmpty()
                )

                // Each entry is mapped on its own, so a missing alg does not drop the entry. For
                // example, type "public-key" with a null alg becomes
                // PublicKeyParameters("public-key", -1L).
                val pubKeyCredParams = options?.pubKeyCredParams?.map { param ->
                    PublicKeyParameters(
                        type = param.type.orEmpty(),
                        alg = param.alg ?: -1L
                    )
                }.orEmpty()

                // Maps one excluded credential descriptor, replacing a missing type or id with ""
                // and missing transports with an empty list.
                fun mapDescriptor(descriptor: PublicKeyCredentialDescriptorResponse): PublicKeyDescriptor {
                    return PublicKeyDescriptor(
                        type = descriptor.type.orEmpty(),
                        id = descriptor.id.orEmpty(),
                        transports = descriptor.transports.orEmpty()
                    )
                }

                // A null excludeCredentials list becomes an empty list; otherwise every entry is
                // kept in order.
                val excludeCredentials = options?.excludeCredentials?.map { mapDescriptor(it) }.orEmpty()

                // authenticatorAttachment is always set to "platform". The server's value for it
                // is never read; only residentKey, requireResidentKey and userVerification come
                // from the body.
                val authenticatorSelection = NidAuthenticatorSelectionCriteria(
                    authenticatorAttachment = "platform",
                    residentKey = options?.authenticatorSelection?.residentKey.orEmpty(),
                    requireResidentKey = options?.authenticatorSelection?.requireResidentKey ?: false,
                    userVerification = options?.authenticatorSelection?.userVerification.orEmpty()
                )

                // hints and attestationFormats fall back to empty lists and attestation to "", so
                // the assembled options never hold null.
                val hints = options?.hints ?: emptyList()
                val attestation = options?.attestation.orEmpty()
                val attestationFormats = options?.attestationFormats ?: emptyList()

                val appId = AppId(id = options?.extensions?.appId?.id.orEmpty())

                // As in the authentication mappers, let runs even when largeBlob is null and
                // yields default large blob inputs.
                val largeBlobInputs = options?.extensions?.largeBlob.let { blob ->
                    AuthenticationExtensionsLargeBlobInputs(
                        support = blob?.support.orEmpty(),
                        read = blob?.read ?: false,
                        write = blob?.write.orEmpty()
                    )
                }

                val clientExtensionInputs = AuthenticationExtensionsClientInputs(
                    credProps = options?.extensions?.credProps ?: false,
                    appId = appId,
                    largeBlob = largeBlobInputs,
                    uvm = options?.extensions?.uvm ?: false
                )

                // All parts built above are assembled here in one step. Nothing is validated, so
                // empty or -1L values pass through unchanged.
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

                // The creation options are stored in the field named
                // publicKeyCredentialRequestOptions, and the outer status, resultCode and
                // resultMessage come straight from the body.
                RegistrationRequestJson(
                    status = response.status.orEmpty(),
                    success = response.success ?: false,
                    resultCode = response.resultCode ?: 0,
                    resultMessage = response.resultMessage.orEmpty(),
                    username = regResultValue?.username.orEmpty(),
                    requestId = regResultValue?.requestId.orEmpty(),
                    publicKeyCredentialRequestOptions = creationOptions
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
                publicKeyCredentialRequestOptions = PasskeyCreationOptions.createDefault()
            )
        }
    }

    /**
     * A null isPasskeyNudgeTarget and a failed call both give false, so a caller cannot tell
     * whether the server was reached from this value alone.
     */
    fun mapPasskeyEligibility(
        apiResult: NidApiResult<PasskeyEligibilityResponse>
    ): PasskeyEligibility {
        return when (apiResult) {
            is NidApiResult.Success -> PasskeyEligibility(
                isPasskeyNudgeTarget = apiResult.data.isPasskeyNudgeTarget ?: false
            )
            else -> PasskeyEligibility(
                isPasskeyNudgeTarget = false
            )
        }
    }

}
