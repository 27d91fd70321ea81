/*
 * Reads and writes AuthenticationRequestJsonResponse as a JSON object with the keys result, status
 * and success. fromJson looks up each key in options, sends its value to the matching field
 * adapter, and skips unknown keys along with their values. toJson rejects null and writes the
 * three keys in a fixed order.
 */
package com.navercorp.nid.login.passkey.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class AuthenticationRequestJsonResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<AuthenticationRequestJsonResponse>() {
    /**
     * Positions here must match the when branches in fromJson: "status" gives 1 and "success"
     * gives 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "result", "status", "success",
    )

    private val resultAdapter: JsonAdapter<AuthenticationRequestJsonResponse.Options?> =
        moshi.adapter(AuthenticationRequestJsonResponse.Options::class.java, emptySet(), "result")

    /**
     * In this model status is read as a nullable Int, while the web response adapter reads status
     * as a String.
     */
    private val statusAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "status")

    private val successAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "success")

    public override fun fromJson(reader: JsonReader): AuthenticationRequestJsonResponse {
        // All three fields start as null, so absent keys end up as null in the result, and a
        // duplicated key keeps only its last value.
        var result: AuthenticationRequestJsonResponse.Options? = null
        var status: Int? = null
        var success: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> result = resultAdapter.fromJson(reader)
                1 -> status = statusAdapter.fromJson(reader)
                2 -> success = successAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AuthenticationRequestJsonResponse(result, status, success)
    }

    public override fun toJson(writer: JsonWriter, response: AuthenticationRequestJsonResponse?) {
        // Writing a null value throws, and the message tells callers to use nullSafe() for
        // nullable values.
        if (response == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Output order is result, status, success, and each name is written before its value, null
        // values included.
        writer.beginObject()
        writer.name("result")
        resultAdapter.toJson(writer, response.result)
        writer.name("status")
        statusAdapter.toJson(writer, response.status)
        writer.name("success")
        successAdapter.toJson(writer, response.success)
        writer.endObject()
    }

    public override fun toString(): String = buildString(55) {
        append("GeneratedJsonAdapter(AuthenticationRequestJsonResponse)")
    }
}
