/*
 * Maps the credential-creation options object from the registration response to
 * PublicKeyCredentialCreationOptionsResponse and back. Each nested object, list and number goes
 * through its own adapter from the supplied Moshi instance. fromJson reads keys in any order
 * through an eleven-name table, skips unknown keys and leaves any absent key null. Unlike the
 * Options adapter, no field here is mandatory. toJson emits all eleven keys in the table's order
 * and passes nulls through to the field adapters.
 */
package com.navercorp.nid.login.passkey.data.remote.dto

import com.navercorp.nid.login.passkey.data.remote.dto.RegistrationRequestJsonResponse.AuthenticatorSelectionCriteriaResponse
import com.navercorp.nid.login.passkey.data.remote.dto.RegistrationRequestJsonResponse.PublicKeyCredentialCreationOptionsResponse
import com.navercorp.nid.login.passkey.data.remote.dto.RegistrationRequestJsonResponse.PublicKeyCredentialParametersResponse
import com.navercorp.nid.login.passkey.data.remote.dto.RegistrationRequestJsonResponse.PublicKeyCredentialRpEntityResponse
import com.navercorp.nid.login.passkey.data.remote.dto.RegistrationRequestJsonResponse.PublicKeyCredentialUserEntityResponse
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class RegistrationRequestJsonResponse_PublicKeyCredentialCreationOptionsResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PublicKeyCredentialCreationOptionsResponse>() {
    /**
     * A name's position in this list is the number used by the when in fromJson; for example,
     * "timeout" at index 4 lands in branch 4. Inserting a name shifts every later branch.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of(
                    "rp",
                    "user",
                    "challenge",
                    "pubKeyCredParams",
                    "timeout",
                    "excludeCredentials",
                    "authenticatorSelection",
                    "hints",
                    "attestation",
                    "attestationFormats",
                    "extensions",
            )

    private val rpEntityAdapter: JsonAdapter<PublicKeyCredentialRpEntityResponse?> =
            moshi.adapter(
                    PublicKeyCredentialRpEntityResponse::class.java,
                    emptySet(),
                    "rp",
            )

    private val userEntityAdapter: JsonAdapter<PublicKeyCredentialUserEntityResponse?> =
            moshi.adapter(
                    PublicKeyCredentialUserEntityResponse::class.java,
                    emptySet(),
                    "user",
            )

    /**
     * Shared by challenge and attestation, which are both plain strings.
     */
    private val stringAdapter: JsonAdapter<String?> =
            moshi.adapter(
                    String::class.java,
                    emptySet(),
                    "challenge",
            )

    /**
     * Types.newParameterizedType builds the List<PublicKeyCredentialParametersResponse> type, so
     * Moshi resolves a list adapter that decodes each element with that element type's adapter.
     */
    private val pubKeyCredParamsAdapter: JsonAdapter<List<PublicKeyCredentialParametersResponse>?> =
            moshi.adapter(
                    Types.newParameterizedType(
                            List::class.java,
                            PublicKeyCredentialParametersResponse::class.java,
                    ),
                    emptySet(),
                    "pubKeyCredParams",
            )

    /**
     * javaObjectType requests the boxed java.lang.Long rather than the primitive long, so the
     * adapter can carry a null timeout. A JSON number such as 60000 decodes to 60000L.
     */
    private val timeoutAdapter: JsonAdapter<Long?> =
            moshi.adapter(
                    Long::class.javaObjectType,
                    emptySet(),
                    "timeout",
            )

    /**
     * Built the same way as pubKeyCredParams, for the descriptor list in excludeCredentials.
     */
    private val excludeCredentialsAdapter: JsonAdapter<List<PublicKeyCredentialDescriptorResponse>?> =
            moshi.adapter(
                    Types.newParameterizedType(
                            List::class.java,
                            PublicKeyCredentialDescriptorResponse::class.java,
                    ),
                    emptySet(),
                    "excludeCredentials",
            )

    private val authenticatorSelectionAdapter: JsonAdapter<AuthenticatorSelectionCriteriaResponse?> =
            moshi.adapter(
                    AuthenticatorSelectionCriteriaResponse::class.java,
                    emptySet(),
                    "authenticatorSelection",
            )

    /**
     * One List<String> adapter reads and writes both hints and attestationFormats.
     */
    private val stringListAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(
                    Types.newParameterizedType(List::class.java, String::class.java),
                    emptySet(),
                    "hints",
            )

    private val extensionsAdapter: JsonAdapter<AuthenticationExtensionsClientInputsResponse?> =
            moshi.adapter(
                    AuthenticationExtensionsClientInputsResponse::class.java,
                    emptySet(),
                    "extensions",
            )

    /**
     * Each local starts null and is set only when its key appears. A response that omits, for
     * example, hints or extensions still decodes, with those fields null.
     */
    override fun fromJson(reader: JsonReader): PublicKeyCredentialCreationOptionsResponse {
        reader.beginObject()

        var rp: PublicKeyCredentialRpEntityResponse? = null
        var user: PublicKeyCredentialUserEntityResponse? = null
        var challenge: String? = null
        var pubKeyCredParams: List<PublicKeyCredentialParametersResponse>? = null
        var timeout: Long? = null
        var excludeCredentials: List<PublicKeyCredentialDescriptorResponse>? = null
        var authenticatorSelection: AuthenticatorSelectionCriteriaResponse? = null
        var hints: List<String>? = null
        var attestation: String? = null
        var attestationFormats: List<String>? = null
        var extensions: AuthenticationExtensionsClientInputsResponse? = null

        while (reader.hasNext()) {
            // For an unknown key, selectName returns -1 and leaves the name unread. skipName then
            // skipValue drop the pair, including any nested object or array, before the next key
            // is read.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    rp = rpEntityAdapter.fromJson(reader)
                }

                1 -> {
                    user = userEntityAdapter.fromJson(reader)
                }

                2 -> {
                    challenge = stringAdapter.fromJson(reader)
                }

                3 -> {
                    pubKeyCredParams = pubKeyCredParamsAdapter.fromJson(reader)
                }

                4 -> {
                    timeout = timeoutAdapter.fromJson(reader)
                }

                5 -> {
                    excludeCredentials = excludeCredentialsAdapter.fromJson(reader)
                }

                6 -> {
                    authenticatorSelection = authenticatorSelectionAdapter.fromJson(reader)
                }

                7 -> {
                    hints = stringListAdapter.fromJson(reader)
                }

                8 -> {
                    // attestation reuses stringAdapter, while attestationFormats at index 9 uses
                    // stringListAdapter. The two keys differ in JSON shape: one is a string, the
                    // other an array of strings.
                    attestation = stringAdapter.fromJson(reader)
                }

                9 -> {
                    attestationFormats = stringListAdapter.fromJson(reader)
                }

                10 -> {
                    extensions = extensionsAdapter.fromJson(reader)
                }
            }
        }

        reader.endObject()
        // No required-field check runs here. An empty object {} gives an instance whose eleven
        // fields are all null.
        return PublicKeyCredentialCreationOptionsResponse(
                rp = rp,
                user = user,
                challenge = challenge,
                pubKeyCredParams = pubKeyCredParams,
                timeout = timeout,
                excludeCredentials = excludeCredentials,
                authenticatorSelection = authenticatorSelection,
                hints = hints,
                attestation = attestation,
                attestationFormats = attestationFormats,
                extensions = extensions,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: PublicKeyCredentialCreationOptionsResponse?,
    ) {
        // Only non-null values are accepted; a caller holding a nullable value needs the nullSafe
        // wrapper named in the message.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Keys go out in the same order as the options table. A null field is still handed to its
        // adapter rather than skipped here.
        writer.beginObject()
        writer.name("rp")
        rpEntityAdapter.toJson(writer, value.rp)
        writer.name("user")
        userEntityAdapter.toJson(writer, value.user)
        writer.name("challenge")
        stringAdapter.toJson(writer, value.challenge)
        writer.name("pubKeyCredParams")
        pubKeyCredParamsAdapter.toJson(writer, value.pubKeyCredParams)
        writer.name("timeout")
        timeoutAdapter.toJson(writer, value.timeout)
        writer.name("excludeCredentials")
        excludeCredentialsAdapter.toJson(writer, value.excludeCredentials)
        writer.name("authenticatorSelection")
        authenticatorSelectionAdapter.toJson(writer, value.authenticatorSelection)
        writer.name("hints")
        stringListAdapter.toJson(writer, value.hints)
        writer.name("attestation")
        stringAdapter.toJson(writer, value.attestation)
        writer.name("attestationFormats")
        stringListAdapter.toJson(writer, value.attestationFormats)
        writer.name("extensions")
        extensionsAdapter.toJson(writer, value.extensions)
        writer.endObject()
    }

    override fun toString(): String =
            "GeneratedJsonAdapter(RegistrationRequestJsonResponse.PublicKeyCredentialCreationOptionsResponse)"
}
