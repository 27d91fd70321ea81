/*
 * Converts the passkey enrollment result JSON to and from EnrollPasskeyResultResponse by hand.
 * fromJson reads the keys one at a time into nullable locals and then builds the data class.
 * toJson writes the same five keys in a fixed order. Both directions use delegate adapters that
 * are fetched from the Moshi instance once, at construction.
 */
package com.navercorp.nid.login.passkey.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class EnrollPasskeyResultResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<EnrollPasskeyResultResponse>() {
    /**
     * The position of each key here is the index that selectName returns and that the when
     * branches in fromJson match on. Reordering these names without renumbering the branches sends
     * values to the wrong field.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "result",
            "status",
            "success",
            "resultCode",
            "resultMsg",
        )

    /**
     * One String adapter instance is shared by result, status and resultMsg.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "result")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "success")
    private val integerAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType, emptySet(), "resultCode")

    override fun fromJson(reader: JsonReader): EnrollPasskeyResultResponse {
        // Every local starts as null, so a key missing from the JSON leaves its property null
        // rather than failing. A key that appears twice keeps its last value.
        var result: String? = null
        var status: String? = null
        var success: Boolean? = null
        var resultCode: Int? = null
        var resultMsg: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> result = stringAdapter.fromJson(reader)
                1 -> status = stringAdapter.fromJson(reader)
                2 -> success = booleanAdapter.fromJson(reader)
                3 -> resultCode = integerAdapter.fromJson(reader)
                4 -> resultMsg = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return EnrollPasskeyResultResponse(
            result,
            status,
            success,
            resultCode,
            resultMsg,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: EnrollPasskeyResultResponse?,
    ) {
        // A null top-level value throws instead of writing JSON null. Callers that need null
        // output must wrap this adapter with nullSafe().
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("result")
        stringAdapter.toJson(writer, value.result)
        writer.name("status")
        stringAdapter.toJson(writer, value.status)
        writer.name("success")
        booleanAdapter.toJson(writer, value.success)
        writer.name("resultCode")
        integerAdapter.toJson(writer, value.resultCode)
        writer.name("resultMsg")
        stringAdapter.toJson(writer, value.resultMsg)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(EnrollPasskeyResultResponse)"
}
