/*
 * Converts VerificationRequestResult to and from JSON by hand. fromJson walks the object's keys
 * and matches each against the options table. It hands each value to a Boolean or String adapter
 * taken from the Moshi instance. toJson writes both fields in a fixed order.
 */
package com.navercorp.nid.login.ure.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
class VerificationRequestResultJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<VerificationRequestResult>() {
    /**
     * The order here sets what selectName returns: 0 for success and 1 for txId.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("success", "txId")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "success")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "txId")

    override fun fromJson(reader: JsonReader): VerificationRequestResult {
        var success: Boolean? = null
        var txId: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for success is rejected at once. A missing success key is
                // caught later, when the result is built.
                0 -> success =
                    booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "success",
                        "success",
                        reader,
                    )

                // txId may be absent or null; in both cases it stays null.
                1 -> txId = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"txId":"a"} gets here with success still null, so missingProperty is
        // thrown.
        return VerificationRequestResult(
            success = success ?: throw Util.missingProperty("success", "success", reader),
            txId = txId,
        )
    }

    override fun toJson(writer: JsonWriter, value: VerificationRequestResult?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value.success)
        writer.name("txId")
        stringAdapter.toJson(writer, value.txId)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(capacity = 47) {
            append("GeneratedJsonAdapter(").append("VerificationRequestResult").append(')')
        }
}
