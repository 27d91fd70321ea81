/*
 * Converts the registration options response to and from RegistrationRequestJsonResponse. The
 * "result" key holds a nested object, which is handed to the Moshi adapter for
 * RegistrationRequestJsonResponse.Options. The other four keys are scalar status fields. fromJson
 * collects values in any key order and passes them to the constructor by position. toJson writes
 * the five keys in a fixed order.
 */
package com.navercorp.nid.login.passkey.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RegistrationRequestJsonResponseJsonAdapter(moshi: Moshi) : JsonAdapter<RegistrationRequestJsonResponse>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "result",
            "status",
            "success",
            "resultCode",
            "resultMsg",
        )

    /**
     * The "result" key is decoded as a whole nested Options object, not as a string. Its fields
     * are parsed by whichever adapter Moshi supplies for that class.
     */
    private val optionsAdapter: JsonAdapter<RegistrationRequestJsonResponse.Options?> =
        moshi.adapter(
            RegistrationRequestJsonResponse.Options::class.java,
            emptySet(),
            "result",
        )
    /**
     * This single String adapter is reused for both status and resultMsg.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "status")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "success")
    private val integerAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType, emptySet(), "resultCode")

    override fun fromJson(reader: JsonReader): RegistrationRequestJsonResponse {
        var result: RegistrationRequestJsonResponse.Options? = null
        var status: String? = null
        var success: Boolean? = null
        var resultCode: Int? = null
        var resultMsg: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> result = optionsAdapter.fromJson(reader)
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
        // The arguments are passed by position, so their order must match the constructor's
        // parameter order. For example, swapping status and resultMsg here would silently exchange
        // their values.
        return RegistrationRequestJsonResponse(
            result,
            status,
            success,
            resultCode,
            resultMsg,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: RegistrationRequestJsonResponse?,
    ) {
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("result")
        optionsAdapter.toJson(writer, value.result)
        writer.name("status")
        stringAdapter.toJson(writer, value.status)
        writer.name("success")
        booleanAdapter.toJson(writer, value.success)
        writer.name("resultCode")
        integerAdapter.toJson(writer, value.resultCode)
        writer.name("resultMsg")
        // The JSON key is resultMsg, but the value is read from the resultMessage property.
        // Renaming either side must keep this pairing.
        stringAdapter.toJson(writer, value.resultMessage)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(RegistrationRequestJsonResponse)"
}
