/*
 * Models the server's reply to a passkey authentication request: a status string, a success flag
 * and a result object. The result carries the username, a request id and the WebAuthn public-key
 * credential request options. The generateAdapter flags make Moshi's code generator produce
 * adapters such as AuthenticationRequestJsonJsonAdapter.
 */
package com.navercorp.nid.login.passkey.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 패스키 인증 요청 시 서버가 반환하는 JSON을 담는 데이터 클래스.
 */
@JsonClass(generateAdapter = true)
public data class AuthenticationRequestJson(
    @Json(name = "result") val result: Options,
    @Json(name = "status") val status: String,
    @Json(name = "success") val success: Boolean,
) {
    /**
     * This is the nested "result" object, and all three of its members are required.
     */
    @JsonClass(generateAdapter = true)
    public data class Options(
        @Json(name = "username") val username: String,
        @Json(name = "requestId") val requestId: String,
        @Json(name = "publicKeyCredentialRequestOptions") val publicKeyCredentialRequestOptions:
            PublicKeyCredentialRequestOptions,
    )

    /**
     * Only hints is nullable. Every other member must be present and non-null for a generated
     * adapter to build this object.
     */
    @JsonClass(generateAdapter = true)
    public data class PublicKeyCredentialRequestOptions(
        @Json(name = "challenge") val challenge: String,
        @Json(name = "timeout") val timeout: Long,
        @Json(name = "rpId") val rpId: String,
        @Json(name = "allowCredentials") val allowCredentials: List<PublicKeyCredentialDescriptor>,
        @Json(name = "userVerification") val userVerification: String,
        @Json(name = "hints") val hints: List<String>?,
        @Json(name = "extensions") val extensions: AuthenticationExtensionsClientInputs,
    )
}
