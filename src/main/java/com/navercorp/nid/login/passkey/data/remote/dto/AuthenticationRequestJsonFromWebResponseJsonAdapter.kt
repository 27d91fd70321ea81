/*
 * Converts between JSON objects and AuthenticationRequestJsonFromWebResponse using Moshi, handling
 * the keys result, status, success, resultCode and resultMsg. fromJson reads the object in a
 * single pass: it matches each key to its index in options and hands the value to a field adapter
 * built once in the constructor. toJson writes the same five keys back in a fixed order. The
 * options list and the when branches must keep the same order, so change them together.
 */
package com.navercorp.nid.login.passkey.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class AuthenticationRequestJsonFromWebResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<AuthenticationRequestJsonFromWebResponse>() {
    /**
     * selectName returns a key's position in this list, so "resultCode" gives 3 and is handled by
     * the branch for 3; any key not listed gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "result", "status", "success", "resultCode", "resultMsg",
    )

    private val resultAdapter: JsonAdapter<AuthenticationRequestJsonResponse.Options?> =
        moshi.adapter(AuthenticationRequestJsonResponse.Options::class.java, emptySet(), "result")

    /**
     * This nullable String adapter also reads and writes resultMsg, since both fields are nullable
     * strings.
     */
    private val statusAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "status")

    private val successAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "success")

    private val resultCodeAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "resultCode")

    public override fun fromJson(reader: JsonReader): AuthenticationRequestJsonFromWebResponse {
        // Each field starts as null, so a key missing from the JSON reaches the constructor as
        // null, and a repeated key keeps only its last value.
        var result: AuthenticationRequestJsonResponse.Options? = null
        var status: String? = null
        var success: Boolean? = null
        var resultCode: Int? = null
        var resultMsg: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> result = resultAdapter.fromJson(reader)
                1 -> status = statusAdapter.fromJson(reader)
                2 -> success = successAdapter.fromJson(reader)
                3 -> resultCode = resultCodeAdapter.fromJson(reader)
                4 -> resultMsg = statusAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AuthenticationRequestJsonFromWebResponse(result, status, success, resultCode, resultMsg)
    }

    public override fun toJson(writer: JsonWriter, response: AuthenticationRequestJsonFromWebResponse?) {
        // A null response is rejected instead of written, and the message tells callers to wrap
        // the adapter with nullSafe() to write nullable values.
        if (response == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Names are written in the same order as options, each followed by its field's value from
        // the matching adapter, including fields that are null.
        writer.name("result")
        resultAdapter.toJson(writer, response.result)
        writer.name("status")
        statusAdapter.toJson(writer, response.status)
        writer.name("success")
        successAdapter.toJson(writer, response.success)
        writer.name("resultCode")
        resultCodeAdapter.toJson(writer, response.resultCode)
        writer.name("resultMsg")
        statusAdapter.toJson(writer, response.resultMessage)
        writer.endObject()
    }

    public override fun toString(): String = buildString(62) {
        append("GeneratedJsonAdapter(AuthenticationRequestJsonFromWebResponse)")
    }
}
