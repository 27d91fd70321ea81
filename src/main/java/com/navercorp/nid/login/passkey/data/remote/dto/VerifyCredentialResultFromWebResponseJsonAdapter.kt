/*
 * Converts the web variant of the credential verification result between JSON and
 * VerifyCredentialResultFromWebResponse by hand with Moshi. fromJson walks one JSON object,
 * matches each key against a fixed options table, and passes the value to a shared String, Boolean
 * or Int adapter. toJson writes the same five keys back in a fixed order. Here status is a string,
 * unlike the integer status in VerifyCredentialResultResponse.
 */
package com.navercorp.nid.login.passkey.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * [VerifyCredentialResultFromWebResponse]의 Moshi JSON 어댑터.
 */
internal class VerifyCredentialResultFromWebResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<VerifyCredentialResultFromWebResponse>() {
    /**
     * Order matters: selectName returns the index of a name in this list, and the when branches in
     * fromJson rely on those indexes, so reordering the names would remap the fields.
     */
    private val options = JsonReader.Options.of(
        "result",
        "status",
        "success",
        "resultCode",
        "resultMsg",
    )
    /**
     * This one String adapter is reused for result, status and resultMsg.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "result")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "success")
    private val integerAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType, emptySet(), "resultCode")

    override fun fromJson(reader: JsonReader): VerifyCredentialResultFromWebResponse {
        var resultString: String? = null
        var statusValue: String? = null
        var successValue: Boolean? = null
        var resultCodeValue: Int? = null
        var resultMsgValue: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> resultString = stringAdapter.fromJson(reader)
                1 -> statusValue = stringAdapter.fromJson(reader)
                2 -> successValue = booleanAdapter.fromJson(reader)
                3 -> resultCodeValue = integerAdapter.fromJson(reader)
                4 -> resultMsgValue = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are consumed, name and then value, so the loop can move on to
                    // the next pair; keys missing from the input leave their field null.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // The JSON key resultMsg is stored in the resultMessage property.
        return VerifyCredentialResultFromWebResponse(
            result = resultString,
            status = statusValue,
            success = successValue,
            resultCode = resultCodeValue,
            resultMessage = resultMsgValue,
        )
    }

    override fun toJson(writer: JsonWriter, value: VerifyCredentialResultFromWebResponse?) {
        // A null value is rejected instead of being written as JSON null; callers that need null
        // must wrap this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }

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
        stringAdapter.toJson(writer, value.resultMessage)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(VerifyCredentialResultFromWebResponse)"
}
