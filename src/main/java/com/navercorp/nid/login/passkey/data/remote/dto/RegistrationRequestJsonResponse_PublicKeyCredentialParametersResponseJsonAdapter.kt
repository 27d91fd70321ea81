/*
 * Converts one entry of pubKeyCredParams, an object with a string type and an integer alg, to
 * PublicKeyCredentialParametersResponse and back. Both fields are optional: missing keys stay null
 * and unknown keys are skipped. toJson writes type, then alg.
 */
package com.navercorp.nid.login.passkey.data.remote.dto

import com.navercorp.nid.login.passkey.data.remote.dto.RegistrationRequestJsonResponse.PublicKeyCredentialParametersResponse
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RegistrationRequestJsonResponse_PublicKeyCredentialParametersResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PublicKeyCredentialParametersResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("type", "alg")

    private val stringAdapter: JsonAdapter<String?> =
            moshi.adapter(
                    String::class.java,
                    emptySet(),
                    "type",
            )

    /**
     * A boxed Long, so alg can be null. A value like -7 in the JSON decodes to -7L, so negative
     * numbers are kept.
     */
    private val longAdapter: JsonAdapter<Long?> =
            moshi.adapter(
                    Long::class.javaObjectType,
                    emptySet(),
                    "alg",
            )

    override fun fromJson(reader: JsonReader): PublicKeyCredentialParametersResponse {
        reader.beginObject()

        var type: String? = null
        var alg: Long? = null

        while (reader.hasNext()) {
            // selectName gives 0 for type, 1 for alg, or -1 for any other key. For -1 the name and
            // value are skipped so the loop moves on to the next key.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    type = stringAdapter.fromJson(reader)
                }

                1 -> {
                    alg = longAdapter.fromJson(reader)
                }
            }
        }

        reader.endObject()
        return PublicKeyCredentialParametersResponse(
                type = type,
                alg = alg,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: PublicKeyCredentialParametersResponse?,
    ) {
        // Rejects a null value outright; nulls inside the object are still passed to the field
        // adapters.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("alg")
        longAdapter.toJson(writer, value.alg)
        writer.endObject()
    }

    override fun toString(): String =
            "GeneratedJsonAdapter(RegistrationRequestJsonResponse.PublicKeyCredentialParametersResponse)"
}
