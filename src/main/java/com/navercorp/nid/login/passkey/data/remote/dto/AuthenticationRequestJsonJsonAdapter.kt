/*
 * Converts AuthenticationRequestJson to and from JSON with three member adapters obtained from
 * Moshi. The nested "result" object is handed to whatever adapter Moshi supplies for
 * AuthenticationRequestJson.Options. fromJson accepts members in any order, holding them in
 * nullable locals and skipping unknown ones, and builds the object only after endObject, so every
 * member is required and none may be null. toJson writes result, status and success in that fixed
 * order.
 */
package com.navercorp.nid.login.passkey.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class AuthenticationRequestJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AuthenticationRequestJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("result", "status", "success")

    /**
     * This adapter is looked up once, when this adapter is constructed, so Moshi must already be
     * able to supply an Options adapter at that point.
     */
    private val resultAdapter: JsonAdapter<AuthenticationRequestJson.Options> = moshi.adapter(
        AuthenticationRequestJson.Options::class.java,
        emptySet(),
        "result"
    )

    private val statusAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "status"
    )

    private val successAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java,
        emptySet(),
        "success"
    )

    override fun fromJson(reader: JsonReader): AuthenticationRequestJson {
        var result: AuthenticationRequestJson.Options? = null
        var status: String? = null
        var success: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for any of the three members throws at once, with the reader's
                // current path in the error.
                0 -> result = resultAdapter.fromJson(reader) ?: throw Util.unexpectedNull("result", "result", reader)
                1 -> status = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
                2 -> success = successAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success", "success", reader)
                -1 -> reader.apply {
                    skipName()
                    skipValue()
                }
            }
        }
        reader.endObject()
        // Arguments are positional in the order result, status, success, and missing members are
        // reported in that order. For example, a body holding only "status" fails on result first.
        return AuthenticationRequestJson(
            result ?: throw Util.missingProperty("result", "result", reader),
            status ?: throw Util.missingProperty("status", "status", reader),
            success ?: throw Util.missingProperty("success", "success", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: AuthenticationRequestJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.apply {
            beginObject()
            name("result")
            resultAdapter.toJson(this, value.result)
            name("status")
            statusAdapter.toJson(this, value.status)
            name("success")
            successAdapter.toJson(this, value.success)
            endObject()
        }
    }

    /**
     * The capacity of 47 equals the length of the fixed text, 21 + 25 + 1, so the builder never
     * grows.
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(AuthenticationRequestJson)")
    }
}
