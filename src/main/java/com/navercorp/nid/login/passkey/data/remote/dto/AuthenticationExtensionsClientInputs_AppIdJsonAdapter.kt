/*
 * Converts an AppId to and from a JSON object with one "id" string, using a String adapter taken
 * from the Moshi instance. fromJson walks the object's names, reads "id", skips any other name
 * together with its value, and builds AppId only after endObject. toJson writes the same
 * one-member shape back.
 */
package com.navercorp.nid.login.passkey.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class AuthenticationExtensionsClientInputs_AppIdJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AuthenticationExtensionsClientInputs.AppId>() {
    /**
     * selectName returns 0 for "id" and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id")

    private val idAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "id"
    )

    public override fun fromJson(reader: JsonReader): AuthenticationExtensionsClientInputs.AppId {
        var id: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for "id" fails at once; if "id" appears twice, the last
                // value read wins.
                0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If the object had no "id" name at all, construction fails with a missing-property error
        // rather than an unexpected-null one.
        return AuthenticationExtensionsClientInputs.AppId(
            id = id ?: throw Util.missingProperty("id", "id", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, appId: AuthenticationExtensionsClientInputs.AppId?) {
        if (appId == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, appId.id)
        writer.endObject()
    }

    /**
     * The capacity of 64 equals the length of the fixed text: 21 for the prefix, 42 for the type
     * name and 1 for the closing parenthesis.
     */
    public override fun toString(): String = buildString(64) {
        append("GeneratedJsonAdapter(").append("AuthenticationExtensionsClientInputs.AppId").append(')')
    }
}
