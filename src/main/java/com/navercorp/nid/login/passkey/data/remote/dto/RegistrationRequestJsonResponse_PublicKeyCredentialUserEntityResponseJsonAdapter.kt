/*
 * Converts the user object of the creation options, with name, id and displayName strings, to
 * PublicKeyCredentialUserEntityResponse and back. Decoding scans the keys once, keeps the three
 * known ones in any order and skips the rest. Every field is optional and defaults to null.
 * Encoding writes the three keys in table order through one shared String adapter.
 */
package com.navercorp.nid.login.passkey.data.remote.dto

import com.navercorp.nid.login.passkey.data.remote.dto.RegistrationRequestJsonResponse.PublicKeyCredentialUserEntityResponse
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RegistrationRequestJsonResponse_PublicKeyCredentialUserEntityResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PublicKeyCredentialUserEntityResponse>() {
    /**
     * The index of each name here selects the branch in fromJson: 0 is name, 1 is id and 2 is
     * displayName.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "id", "displayName")

    private val stringAdapter: JsonAdapter<String?> =
            moshi.adapter(
                    String::class.java,
                    emptySet(),
                    "name",
            )

    override fun fromJson(reader: JsonReader): PublicKeyCredentialUserEntityResponse {
        reader.beginObject()

        var name: String? = null
        var id: String? = null
        var displayName: String? = null

        while (reader.hasNext()) {
            // For {"displayName":"A","x":{}}, the loop skips x along with its nested object. The
            // result has name null, id null and displayName A.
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

                2 -> {
                    displayName = stringAdapter.fromJson(reader)
                }
            }
        }

        reader.endObject()
        return PublicKeyCredentialUserEntityResponse(
                name = name,
                id = id,
                displayName = displayName,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: PublicKeyCredentialUserEntityResponse?,
    ) {
        // A null argument is refused; null values can only be passed through a nullSafe wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("displayName")
        stringAdapter.toJson(writer, value.displayName)
        writer.endObject()
    }

    override fun toString(): String =
            "GeneratedJsonAdapter(RegistrationRequestJsonResponse.PublicKeyCredentialUserEntityResponse)"
}
