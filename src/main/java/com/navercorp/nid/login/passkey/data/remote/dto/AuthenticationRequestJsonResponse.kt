/*
 * Holds the decoded reply to a passkey authentication request: a status, a success flag, and a
 * result with the username, requestId and public key credential request options. Every property is
 * nullable, so a missing key decodes to null instead of failing the whole parse.
 */
package com.navercorp.nid.login.passkey.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthenticationRequestJsonResponse(
    @param:Json(name = "result")
    val result: Options?,
    @param:Json(name = "status")
    val status: Int?,
    @param:Json(name = "success")
    val success: Boolean?
) {
    @JsonClass(generateAdapter = true)
    data class Options(
        @param:Json(name = "username")
        val username: String?,
        @param:Json(name = "requestId")
        val requestId: String?,
        @param:Json(name = "publicKeyCredentialRequestOptions")
        val publicKeyCredentialRequestOptions: PublicKeyCredentialRequestOptionsResponse?,
    )

    @JsonClass(generateAdapter = true)
    data class PublicKeyCredentialRequestOptionsResponse(
        @param:Json(name = "challenge")
        val challenge: String?,
        @param:Json(name = "timeout")
        val timeout: Long?,
        @param:Json(name = "rpId")
        val rpId: String?,
        @param:Json(name = "allowCredentials")
        val allowCredentials: List<PublicKeyCredentialDescriptorResponse>?,
        @param:Json(name = "userVerification")
        val userVerification: String?,
        @param:Json(name = "extensions")
        val extensions: AuthenticationExtensionsClientInputsResponse?,
    )
}
