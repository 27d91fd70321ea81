package com.navercorp.nid.login.passkey.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 등록 요청 API Raw Response.
 */
@JsonClass(generateAdapter = true)
data class RegistrationRequestJsonResponse(
    @Json(name = "result") val result: Options?,
    @Json(name = "status") val status: String?,
    @Json(name = "success") val success: Boolean?,
    @Json(name = "resultCode") val resultCode: Int?,
    @Json(name = "resultMsg") val resultMessage: String?,
) {
    /**
     * 등록 옵션.
     */
    @JsonClass(generateAdapter = true)
    data class Options(
        @Json(name = "username") val username: String?,
        @Json(name = "requestId") val requestId: String?,
        @Json(name = "publicKeyCredentialCreationOptions") val publicKeyCredentialCreationOptions: PublicKeyCredentialCreationOptionsResponse,
    )

    /**
     * 공개 키 자격 증명 엔터티.
     */
    @JsonClass(generateAdapter = true)
    data class PublicKeyCredentialRpEntityResponse(
        @Json(name = "name") val name: String?,
        @Json(name = "id") val id: String?,
    )

    /**
     * 공개 키 자격 증명 사용자 엔터티.
     */
    @JsonClass(generateAdapter = true)
    data class PublicKeyCredentialUserEntityResponse(
        @Json(name = "name") val name: String?,
        @Json(name = "id") val id: String?,
        @Json(name = "displayName") val displayName: String?,
    )

    /**
     * 공개 키 자격 증명 매개변수.
     */
    @JsonClass(generateAdapter = true)
    data class PublicKeyCredentialParametersResponse(
        @Json(name = "type") val type: String?,
        @Json(name = "alg") val alg: Long?,
    )

    /**
     * 인증기 선택 기준.
     */
    @JsonClass(generateAdapter = true)
    data class AuthenticatorSelectionCriteriaResponse(
        @Json(name = "authenticatorAttachment") val authenticatorAttachment: String?,  // nullable
        @Json(name = "residentKey") val residentKey: String?, // nullable
        @Json(name = "requireResidentKey") val requireResidentKey: Boolean?,  // nullable
        @Json(name = "userVerification") val userVerification: String?,  // nullable
    )

    /**
     * 공개 키 자격 증명 생성 옵션.
     */
    @JsonClass(generateAdapter = true)
    data class PublicKeyCredentialCreationOptionsResponse(
        @Json(name = "rp") val rp: PublicKeyCredentialRpEntityResponse?,
        @Json(name = "user") val user: PublicKeyCredentialUserEntityResponse?,
        @Json(name = "challenge") val challenge: String?,  // nullable
        @Json(name = "pubKeyCredParams") val pubKeyCredParams: List<PublicKeyCredentialParametersResponse>?,
        @Json(name = "timeout") val timeout: Long?,
        @Json(name = "excludeCredentials") val excludeCredentials: List<PublicKeyCredentialDescriptorResponse>?,
        @Json(name = "authenticatorSelection") val authenticatorSelection: AuthenticatorSelectionCriteriaResponse?,
        @Json(name = "hints") val hints: List<String>?,
        @Json(name = "attestation") val attestation: String?,  // nullable
        @Json(name = "attestationFormats") val attestationFormats: List<String>?,
        @Json(name = "extensions") val extensions: AuthenticationExtensionsClientInputsResponse?,
    )
}
