/*
 * Converts between JSON and AuthenticationRequestJsonResponse.Options, which holds the keys
 * username, requestId and publicKeyCredentialRequestOptions. fromJson matches each key by its
 * position in options. It decodes both strings with a single adapter and passes the nested object
 * to the adapter Moshi provides for PublicKeyCredentialRequestOptionsResponse. Unknown keys are
 * skipped along with their values, and toJson writes the three keys back in the same order.
 */
package com.navercorp.nid.login.passkey.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class AuthenticationRequestJsonResponse_OptionsJsonAdapter(moshi: Moshi) :
    JsonAdapter<AuthenticationRequestJsonResponse.Options>() {
    /**
     * Order sets the branch numbers: a "requestId" key gives 1, and
     * "publicKeyCredentialRequestOptions" gives 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "username", "requestId", "publicKeyCredentialRequestOptions",
    )

    /**
     * This one nullable String adapter decodes both username and requestId.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "username")

    /**
     * The whole nested object is delegated to this adapter, so its fields are parsed by the
     * PublicKeyCredentialRequestOptionsResponse adapter.
     */
    private val publicKeyCredentialRequestOptionsAdapter:
        JsonAdapter<AuthenticationRequestJsonResponse.PublicKeyCredentialRequestOptionsResponse?> =
        moshi.adapter(
            AuthenticationRequestJsonResponse.PublicKeyCredentialRequestOptionsResponse::class.java,
            emptySet(),
            "publicKeyCredentialRequestOptions",
        )

    public override fun fromJson(reader: JsonReader): AuthenticationRequestJsonResponse.Options {
        // Starting at null means a reply without requestId still produces an Options with
        // requestId set to null.
        var username: String? = null
        var requestId: String? = null
        var publicKeyCredentialRequestOptions:
            AuthenticationRequestJsonResponse.PublicKeyCredentialRequestOptionsResponse? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> username = stringAdapter.fromJson(reader)
                1 -> requestId = stringAdapter.fromJson(reader)
                2 -> publicKeyCredentialRequestOptions = publicKeyCredentialRequestOptionsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AuthenticationRequestJsonResponse.Options(username, requestId, publicKeyCredentialRequestOptions)
    }

    public override fun toJson(writer: JsonWriter, options: AuthenticationRequestJsonResponse.Options?) {
        // A null Options is refused here, so callers that need to write null must use nullSafe().
        if (options == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The three names are written in the same order as options, each followed by its value or
        // null.
        writer.beginObject()
        writer.name("username")
        stringAdapter.toJson(writer, options.username)
        writer.name("requestId")
        stringAdapter.toJson(writer, options.requestId)
        writer.name("publicKeyCredentialRequestOptions")
        publicKeyCredentialRequestOptionsAdapter.toJson(writer, options.publicKeyCredentialRequestOptions)
        writer.endObject()
    }

    public override fun toString(): String = buildString(63) {
        append("GeneratedJsonAdapter(AuthenticationRequestJsonResponse.Options)")
    }
}
