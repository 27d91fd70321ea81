/*
 * Converts the Options JSON object to and from the Options type. username and requestId are read
 * as optional strings, and publicKeyCredentialCreationOptions is handed to a nested adapter
 * obtained from the same Moshi instance. fromJson walks the object's keys once and matches each
 * against a fixed name table. Only the nested options object is mandatory: a null value or an
 * absent key both raise an error. toJson writes all three keys in a fixed order.
 */
package com.navercorp.nid.login.passkey.data.remote.dto

import com.navercorp.nid.login.passkey.data.remote.dto.RegistrationRequestJsonResponse.Options
import com.navercorp.nid.login.passkey.data.remote.dto.RegistrationRequestJsonResponse.PublicKeyCredentialCreationOptionsResponse
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RegistrationRequestJsonResponse_OptionsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Options>() {
    /**
     * Indexes here match the when branches in fromJson: 0 is username, 1 is requestId and 2 is
     * publicKeyCredentialCreationOptions. Reordering this list without renumbering the branches
     * would store values in the wrong fields.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("username", "requestId", "publicKeyCredentialCreationOptions")

    /**
     * One String adapter instance decodes and encodes both username and requestId.
     */
    private val stringAdapter: JsonAdapter<String?> =
            moshi.adapter(
                    String::class.java,
                    emptySet(),
                    "username",
            )

    private val publicKeyCredentialCreationOptionsAdapter: JsonAdapter<PublicKeyCredentialCreationOptionsResponse?> =
            moshi.adapter(
                    PublicKeyCredentialCreationOptionsResponse::class.java,
                    emptySet(),
                    "publicKeyCredentialCreationOptions",
            )

    override fun fromJson(reader: JsonReader): Options {
        reader.beginObject()

        var username: String? = null
        var requestId: String? = null
        var publicKeyCredentialCreationOptions: PublicKeyCredentialCreationOptionsResponse? = null

        while (reader.hasNext()) {
            // For an unknown key, selectName returns -1 and consumes no name, so the -1 branch
            // must skip both the name and its value to keep the reader aligned. A repeated known
            // key overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    username = stringAdapter.fromJson(reader)
                }

                1 -> {
                    requestId = stringAdapter.fromJson(reader)
                }

                2 -> {
                    // A JSON null here is rejected at once with an error naming the property and
                    // the reader path, instead of being held until the end.
                    publicKeyCredentialCreationOptions = publicKeyCredentialCreationOptionsAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                    "publicKeyCredentialCreationOptions",
                                    "publicKeyCredentialCreationOptions",
                                    reader,
                            )
                }
            }
        }

        reader.endObject()
        // The mandatory check runs only after the whole object is consumed. For example,
        // {"username":"a"} sets username to a and leaves requestId null, then fails with a
        // missing-property error.
        return Options(
                username = username,
                requestId = requestId,
                publicKeyCredentialCreationOptions = publicKeyCredentialCreationOptions
                        ?: throw Util.missingProperty(
                                "publicKeyCredentialCreationOptions",
                                "publicKeyCredentialCreationOptions",
                                reader,
                        ),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: Options?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("username")
        stringAdapter.toJson(writer, value.username)
        writer.name("requestId")
        stringAdapter.toJson(writer, value.requestId)
        writer.name("publicKeyCredentialCreationOptions")
        publicKeyCredentialCreationOptionsAdapter.toJson(writer, value.publicKeyCredentialCreationOptions)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(RegistrationRequestJsonResponse.Options)"
}
