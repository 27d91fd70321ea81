/*
 * Converts the largeBlob extension object to and from JSON with Moshi. fromJson reads the support,
 * read and write keys into locals that start as null. It skips any other key with its value and
 * constructs the data class after the closing brace. toJson always emits the three names in that
 * order. Strings go through one String adapter and the read flag through a Boolean adapter, both
 * resolved from the Moshi instance when this adapter is created.
 */
package com.navercorp.nid.login.passkey.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AuthenticationExtensionsClientInputsResponse_AuthenticationExtensionsLargeBlobInputsResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AuthenticationExtensionsClientInputsResponse.AuthenticationExtensionsLargeBlobInputsResponse>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "support",
            "read",
            "write",
        )
    /**
     * Shared by support and write; both are strings, so one resolved adapter covers both fields.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.javaObjectType, emptySet(), "support")
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "read")

    override fun toString(): String =
        "GeneratedJsonAdapter(AuthenticationExtensionsClientInputsResponse.AuthenticationExtensionsLargeBlobInputsResponse)"

    override fun fromJson(reader: JsonReader): AuthenticationExtensionsClientInputsResponse.AuthenticationExtensionsLargeBlobInputsResponse {
        reader.beginObject()
        var support: String? = null
        var read: Boolean? = null
        var write: String? = null
        while (reader.hasNext()) {
            // Indices follow the options order: support is 0, read is 1 and write is 2. So
            // {"read":true,"x":5} gives support null, read true and write null.
            when (reader.selectName(options)) {
                0 -> support = stringAdapter.fromJson(reader)
                1 -> read = booleanAdapter.fromJson(reader)
                2 -> write = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AuthenticationExtensionsClientInputsResponse.AuthenticationExtensionsLargeBlobInputsResponse(
            support = support,
            read = read,
            write = write,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: AuthenticationExtensionsClientInputsResponse.AuthenticationExtensionsLargeBlobInputsResponse?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("support")
        stringAdapter.toJson(writer, value_.support)
        writer.name("read")
        booleanAdapter.toJson(writer, value_.read)
        writer.name("write")
        stringAdapter.toJson(writer, value_.write)
        writer.endObject()
    }
}
