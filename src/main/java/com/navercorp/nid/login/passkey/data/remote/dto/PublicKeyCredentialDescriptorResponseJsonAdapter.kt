/*
 * Converts a credential descriptor object (type, id, transports) to and from
 * PublicKeyCredentialDescriptorResponse. fromJson fills nullable locals in whatever order the keys
 * arrive and ignores unknown keys. toJson always writes all three keys in the order type, id,
 * transports. The string fields share one delegate, and the transports array uses a list adapter
 * that is built from a parameterized List<String> type.
 */
package com.navercorp.nid.login.passkey.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class PublicKeyCredentialDescriptorResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PublicKeyCredentialDescriptorResponse>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "type",
            "id",
            "transports",
        )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")
    /**
     * The parameterized type lets Moshi parse a JSON array of strings. For example, ["usb","nfc"]
     * becomes a two-element list. Without it, the element type would be unknown.
     */
    private val nullableListOfStringAdapter =
        moshi.adapter<List<String>>(
            Types.newParameterizedType(
                List::class.java,
                String::class.java,
            ),
            emptySet(),
            "transports",
        )

    override fun fromJson(reader: JsonReader): PublicKeyCredentialDescriptorResponse {
        var type: String? = null
        var id: String? = null
        var transports: List<String>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> type = stringAdapter.fromJson(reader)
                1 -> id = stringAdapter.fromJson(reader)
                // An absent transports key leaves the list null, and an empty array [] gives an
                // empty list. The two cases reach the data class as different values.
                2 -> transports = nullableListOfStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PublicKeyCredentialDescriptorResponse(
            type,
            id,
            transports,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: PublicKeyCredentialDescriptorResponse?,
    ) {
        // A null descriptor throws here. Nested uses of this adapter need nullSafe() if null must
        // be written.
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("transports")
        nullableListOfStringAdapter.toJson(writer, value.transports)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PublicKeyCredentialDescriptorResponse)"
}
