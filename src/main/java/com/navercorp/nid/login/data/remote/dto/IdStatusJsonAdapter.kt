/*
 * Converts IdStatus to and from JSON with Moshi, mapping the keys id, isConfidentId and
 * isAvailable directly onto the fields. Unlike the required-field adapters, fromJson has no null
 * or presence checks. Whatever the delegate adapters return, including null, is stored, and
 * unknown keys are skipped. toJson writes all three names in a fixed order and rejects only a null
 * IdStatus.
 */
package com.navercorp.nid.login.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class IdStatusJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<IdStatus>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "isConfidentId", "isAvailable")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * javaObjectType requests the boxed Boolean adapter, which can carry null; the same adapter
     * serves both flags.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(
            Boolean::class.javaObjectType,
            emptySet(),
            "isConfidentId",
        )

    override fun fromJson(reader: JsonReader): IdStatus {
        var id: String? = null
        var isConfidentId: Boolean? = null
        var isAvailable: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null or a missing key leaves the field null, and a repeated key
                // overwrites the earlier value.
                0 -> id = stringAdapter.fromJson(reader)

                1 -> isConfidentId = booleanAdapter.fromJson(reader)

                2 -> isAvailable = booleanAdapter.fromJson(reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // No missingProperty check is made, so an empty object {} yields IdStatus(null, null,
        // null).
        return IdStatus(
            id = id,
            isConfidentId = isConfidentId,
            isAvailable = isAvailable,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: IdStatus?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        // Null fields are handed to the delegate adapters as they are, so how a null id or flag is
        // written depends on those adapters and the writer.
        stringAdapter.toJson(writer, value.id)

        writer.name("isConfidentId")
        booleanAdapter.toJson(writer, value.isConfidentId)

        writer.name("isAvailable")
        booleanAdapter.toJson(writer, value.isAvailable)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(IdStatus)"
}
