/*
 * Reads and writes the large-blob extension inputs as a JSON object with "support", "read" and
 * "write" members. It uses String adapters from Moshi for support and write, and a Boolean adapter
 * for read. fromJson collects each member into a nullable local, skips unknown names, and checks
 * the required members only after endObject. toJson writes the three names in a fixed order.
 */
package com.navercorp.nid.login.passkey.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class AuthenticationExtensionsClientInputs_AuthenticationExtensionsLargeBlobInputsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AuthenticationExtensionsClientInputs.AuthenticationExtensionsLargeBlobInputs>() {
    /**
     * The index order here (support 0, read 1, write 2) must match the branches in fromJson, or
     * values land in the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("support", "read",
        "write")

    private val supportAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "support"
    )

    private val readAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java,
        emptySet(),
        "read"
    )

    private val writeAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "write"
    )

    public override fun fromJson(reader: JsonReader):
            AuthenticationExtensionsClientInputs.AuthenticationExtensionsLargeBlobInputs {
        var support: String? = null
        var read: Boolean? = null
        var write: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Only support accepts an explicit JSON null or its absence, and it then stays
                // null with no check.
                0 -> support = supportAdapter.fromJson(reader)
                // read and write reject an explicit JSON null as soon as it is read.
                1 -> read = readAdapter.fromJson(reader) ?: throw Util.unexpectedNull("read",
                    "read", reader)
                2 -> write = writeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("write",
                    "write", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // After the loop, a missing read or write raises a missing-property error, and read is
        // checked first. For example, {"read":true} fails on write, while
        // {"read":true,"write":"x"} succeeds with support null.
        return AuthenticationExtensionsClientInputs.AuthenticationExtensionsLargeBlobInputs(
            support = support,
            read = read ?: throw Util.missingProperty("read", "read", reader),
            write = write ?: throw Util.missingProperty("write", "write", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, authenticationExtensionsLargeBlobInputs:
        AuthenticationExtensionsClientInputs.AuthenticationExtensionsLargeBlobInputs?) {
        if (authenticationExtensionsLargeBlobInputs == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("support")
        supportAdapter.toJson(writer, authenticationExtensionsLargeBlobInputs.support)
        writer.name("read")
        readAdapter.toJson(writer, authenticationExtensionsLargeBlobInputs.read)
        writer.name("write")
        writeAdapter.toJson(writer, authenticationExtensionsLargeBlobInputs.write)
        writer.endObject()
    }

    /**
     * The capacity of 98 equals the text length: 21 for the prefix, 76 for the qualified type name
     * and 1 for the closing parenthesis.
     */
    public override fun toString(): String = buildString(98) {
        append("GeneratedJsonAdapter(").append("AuthenticationExtensionsClientInputs.AuthenticationExtensionsLargeBlobInputs").append(')')
    }
}
