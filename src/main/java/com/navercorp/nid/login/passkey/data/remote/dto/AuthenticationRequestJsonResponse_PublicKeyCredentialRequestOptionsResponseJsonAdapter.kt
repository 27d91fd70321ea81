/*
 * Converts between JSON and PublicKeyCredentialRequestOptionsResponse, which holds challenge,
 * timeout, rpId, allowCredentials, userVerification and extensions. The constructor resolves four
 * adapters from Moshi: a String adapter shared by three fields, a boxed Long adapter, a List
 * adapter for credential descriptors, and an adapter for the extensions object. fromJson sends
 * each key, matched by its position in options, to one of these adapters and skips unknown keys.
 * toJson writes all six keys in a fixed order.
 */
package com.navercorp.nid.login.passkey.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class AuthenticationRequestJsonResponse_PublicKeyCredentialRequestOptionsResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AuthenticationRequestJsonResponse.PublicKeyCredentialRequestOptionsResponse>() {
    /**
     * selectName returns these positions: "timeout" gives 1, "allowCredentials" gives 3, and
     * "extensions" gives 5.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "challenge", "timeout", "rpId", "allowCredentials", "userVerification", "extensions",
    )

    /**
     * Shared by challenge, rpId and userVerification, since all three are nullable strings.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "challenge")

    /**
     * javaObjectType gives the boxed Long type, so the adapter's type can hold a null timeout.
     */
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "timeout")

    /**
     * Types.newParameterizedType builds List<PublicKeyCredentialDescriptorResponse>, so Moshi
     * returns a list adapter that reads each element as a PublicKeyCredentialDescriptorResponse.
     */
    private val listAdapter: JsonAdapter<List<PublicKeyCredentialDescriptorResponse>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, PublicKeyCredentialDescriptorResponse::class.java),
            emptySet(),
            "allowCredentials",
        )

    /**
     * The extensions object is decoded by whatever adapter Moshi resolves for
     * AuthenticationExtensionsClientInputsResponse.
     */
    private val extensionsAdapter: JsonAdapter<AuthenticationExtensionsClientInputsResponse?> =
        moshi.adapter(
            AuthenticationExtensionsClientInputsResponse::class.java,
            emptySet(),
            "extensions",
        )

    public override fun fromJson(
        reader: JsonReader,
    ): AuthenticationRequestJsonResponse.PublicKeyCredentialRequestOptionsResponse {
        // Each field starts as null: an object holding only challenge and rpId yields a response
        // with timeout, allowCredentials, userVerification and extensions all null.
        var challenge: String? = null
        var timeout: Long? = null
        var rpId: String? = null
        var allowCredentials: List<PublicKeyCredentialDescriptorResponse>? = null
        var userVerification: String? = null
        var extensions: AuthenticationExtensionsClientInputsResponse? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // For example, a "timeout" key gives 1, and its number is read by longAdapter into
            // timeout.
            when (reader.selectName(options)) {
                0 -> challenge = stringAdapter.fromJson(reader)
                1 -> timeout = longAdapter.fromJson(reader)
                2 -> rpId = stringAdapter.fromJson(reader)
                3 -> allowCredentials = listAdapter.fromJson(reader)
                4 -> userVerification = stringAdapter.fromJson(reader)
                5 -> extensions = extensionsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AuthenticationRequestJsonResponse.PublicKeyCredentialRequestOptionsResponse(
            challenge, timeout, rpId, allowCredentials, userVerification, extensions,
        )
    }

    public override fun toJson(
        writer: JsonWriter,
        response: AuthenticationRequestJsonResponse.PublicKeyCredentialRequestOptionsResponse?,
    ) {
        // Writing a null response throws, and the message tells callers to wrap the adapter in
        // nullSafe() when null values can occur.
        if (response == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as options, and each value goes through the same
        // adapter that reads it in fromJson.
        writer.beginObject()
        writer.name("challenge")
        stringAdapter.toJson(writer, response.challenge)
        writer.name("timeout")
        longAdapter.toJson(writer, response.timeout)
        writer.name("rpId")
        stringAdapter.toJson(writer, response.rpId)
        writer.name("allowCredentials")
        listAdapter.toJson(writer, response.allowCredentials)
        writer.name("userVerification")
        stringAdapter.toJson(writer, response.userVerification)
        writer.name("extensions")
        extensionsAdapter.toJson(writer, response.extensions)
        writer.endObject()
    }

    public override fun toString(): String = buildString(97) {
        append("GeneratedJsonAdapter(AuthenticationRequestJsonResponse.PublicKeyCredentialRequestOptionsResponse)")
    }
}
