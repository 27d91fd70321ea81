/*
 * Reads and writes the rp object, made of a name string and an id string, as
 * PublicKeyCredentialRpEntityResponse. A single String adapter handles both fields. Decoding
 * tolerates missing, null and unknown keys and leaves absent fields null.
 */
package com.navercorp.nid.login.passkey.data.remote.dto

import com.navercorp.nid.login.passkey.data.remote.dto.RegistrationRequestJsonResponse.PublicKeyCredentialRpEntityResponse
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RegistrationRequestJsonResponse_PublicKeyCredentialRpEntityResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PublicKeyCredentialRpEntityResponse>() {
    /**
     * Index 0 is name and index 1 is id, matching the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "id")

    private val stringAdapter: JsonAdapter<String?> =
            moshi.adapter(
                    String::class.java,
                    emptySet(),
                    "name",
            )

    override fun fromJson(reader: JsonReader): PublicKeyCredentialRpEntityResponse {
        reader.beginObject()

        var name: String? = null
        var id: String? = null

        while (reader.hasNext()) {
            // An unmatched key returns -1 and is skipped in full. A repeated name or id overwrites
            // the earlier value, so {"id":"a","id":"b"} gives id b.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    name = stringAdapter.fromJson(reader)
                }

                1 -> {
                    id = stringAdapter.fromJson(reader)
                }
            }
        }

        reader.endObject()
        return PublicKeyCredentialRpEntityResponse(
                name = name,
                id = id,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: PublicKeyCredentialRpEntityResponse?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Both keys are written on every call, name first, even when their values are null.
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.endObject()
    }

    override fun toString(): String =
            "GeneratedJsonAdapter(RegistrationRequestJsonResponse.PublicKeyCredentialRpEntityResponse)"
}
