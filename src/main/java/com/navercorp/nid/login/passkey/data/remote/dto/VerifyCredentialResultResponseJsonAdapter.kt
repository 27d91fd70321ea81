/*
 * Reads and writes VerifyCredentialResultResponse as a JSON object with Moshi. A selectName lookup
 * table maps the keys result, status and success to a String, Int and Boolean adapter. Keys the
 * table lacks are skipped on read, and keys absent from the input leave their property null.
 */
package com.navercorp.nid.login.passkey.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class VerifyCredentialResultResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<VerifyCredentialResultResponse>() {
    /**
     * Indexes 0 to 2 in this list must match the when branches in fromJson.
     */
    private val options = JsonReader.Options.of("result", "status", "success")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "result")
    /**
     * javaObjectType gives boxed Integer and Boolean adapters, which match the nullable Int? and
     * Boolean? properties.
     */
    private val integerAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType, emptySet(), "status")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "success")

    override fun fromJson(reader: JsonReader): VerifyCredentialResultResponse {
        var resultValue: String? = null
        var statusValue: Int? = null
        var successValue: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> resultValue = stringAdapter.fromJson(reader)
                1 -> statusValue = integerAdapter.fromJson(reader)
                2 -> successValue = booleanAdapter.fromJson(reader)
                -1 -> {
                    // skipName and skipValue drop an unrecognised pair together, so the reader
                    // stays aligned on the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return VerifyCredentialResultResponse(
            result = resultValue,
            status = statusValue,
            success = successValue,
        )
    }

    override fun toJson(writer: JsonWriter, value: VerifyCredentialResultResponse?) {
        // Null is refused outright; wrap the adapter with nullSafe() to emit JSON null.
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }

        writer.beginObject()
        writer.name("result")
        stringAdapter.toJson(writer, value.result)
        writer.name("status")
        integerAdapter.toJson(writer, value.status)
        writer.name("success")
        booleanAdapter.toJson(writer, value.success)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(VerifyCredentialResultResponse)"
}
