/*
 * Models a server reply that carries options for creating a passkey, decoded by Moshi into nested
 * immutable data classes. The outer wrapper holds status fields and a result, which holds a
 * username, a request id and the WebAuthn creation options. Those options in turn hold the relying
 * party, the user, the accepted algorithms and the authenticator criteria.
 */
package com.navercorp.nid.login.passkey.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property here is non-null, so the generated adapter fails to parse a reply that omits
 * result, status or success.
 */
@JsonClass(generateAdapter = true)
data class RegistrationRequestJson(
    @Json(name = "result")
    val result: Options,
    @Json(name = "status")
    val status: String,
    @Json(name = "success")
    val success: Boolean
) {
    /**
     * The requestId is kept beside the creation options, separate from the WebAuthn fields.
     */
    @JsonClass(generateAdapter = true)
    data class Options(
        @Json(name = "username")
        val username: String,
        @Json(name = "requestId")
        val requestId: String,
        @Json(name = "publicKeyCredentialCreationOptions")
        val publicKeyCredentialCreationOptions: PublicKeyCredentialCreationOptions
    )

    /**
     * Only hints and attestationFormats are nullable, so they may be absent or null. A missing
     * challenge, timeout or extensions makes decoding throw. Under WebAuthn, timeout counts
     * milliseconds.
     */
    @JsonClass(generateAdapter = true)
    data class PublicKeyCredentialCreationOptions(
        @Json(name = "rp")
        val rp: PublicKeyCredentialRpEntity,
        @Json(name = "user")
        val user: PublicKeyCredentialUserEntity,
        @Json(name = "challenge")
        val challenge: String,
        @Json(name = "pubKeyCredParams")
        val pubKeyCredParams: List<PublicKeyCredentialParameters>,
        @Json(name = "timeout")
        val timeout: Long,
        @Json(name = "excludeCredentials")
        val excludeCredentials: List<PublicKeyCredentialDescriptor>,
        @Json(name = "authenticatorSelection")
        val authenticatorSelection: AuthenticatorSelectionCriteria,
        @Json(name = "hints")
        val hints: List<String>?,
        @Json(name = "attestation")
        val attestation: String,
        @Json(name = "attestationFormats")
        val attestationFormats: List<String>?,
        @Json(name = "extensions")
        val extensions: AuthenticationExtensionsClientInputs
    )

    /**
     * Under WebAuthn, id is the relying-party domain that the new credential is scoped to.
     */
    @JsonClass(generateAdapter = true)
    data class PublicKeyCredentialRpEntity(
        @Json(name = "name")
        val name: String,
        @Json(name = "id")
        val id: String
    )

    /**
     * Under WebAuthn, id is an opaque user handle held as a string, and is separate from the
     * readable name and displayName.
     */
    @JsonClass(generateAdapter = true)
    data class PublicKeyCredentialUserEntity(
        @Json(name = "name")
        val name: String,
        @Json(name = "id")
        val id: String,
        @Json(name = "displayName")
        val displayName: String
    )

    /**
     * The alg field is a Long because COSE algorithm identifiers are signed and may be negative.
     */
    @JsonClass(generateAdapter = true)
    data class PublicKeyCredentialParameters(
        @Json(name = "type")
        val type: String,
        @Json(name = "alg")
        val alg: Long
    )

    /**
     * Only authenticatorAttachment is nullable. The other three fields must be present.
     */
    @JsonClass(generateAdapter = true)
    data class AuthenticatorSelectionCriteria(
        @Json(name = "authenticatorAttachment")
        val authenticatorAttachment: String?, // Can be null
        @Json(name = "residentKey")
        val residentKey: String,
        @Json(name = "requireResidentKey")
        val requireResidentKey: Boolean,
        @Json(name = "userVerification")
        val userVerification: String
    )
}
