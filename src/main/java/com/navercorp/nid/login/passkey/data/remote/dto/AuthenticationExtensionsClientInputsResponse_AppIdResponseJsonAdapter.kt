/*
 * Converts the appid extension object, which carries a single optional id string, to and from JSON
 * with Moshi. fromJson reads one object, keeps the id value when the key matches, and skips every
 * other key along with its value. For example, {"id":"x","other":1} yields AppIdResponse(id =
 * "x"), and a missing id stays null.
 */
package com.navercorp.nid.login.passkey.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AuthenticationExtensionsClientInputsResponse_AppIdResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AuthenticationExtensionsClientInputsResponse.AppIdResponse>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id",
        )
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.javaObjectType, emptySet(), "id")

    override fun toString(): String = "GeneratedJsonAdapter(AuthenticationExtensionsClientInputsResponse.AppIdResponse)"

    override fun fromJson(reader: JsonReader): AuthenticationExtensionsClientInputsResponse.AppIdResponse {
        reader.beginObject()
        var id: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If id appears more than once, each assignment overwrites the last, so the final
                // occurrence wins.
                0 -> id = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AuthenticationExtensionsClientInputsResponse.AppIdResponse(
            id = id,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: AuthenticationExtensionsClientInputsResponse.AppIdResponse?,
    ) {
        // Null input is refused; wrap with nullSafe() to write null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.endObject()
    }
}
