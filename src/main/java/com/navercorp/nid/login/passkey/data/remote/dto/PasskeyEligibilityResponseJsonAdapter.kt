/*
 * Converts the eligibility JSON to and from PasskeyEligibilityResponse. The single key
 * isPasskeyNudgeTarget is read with the boxed Boolean adapter and written back with it. Any other
 * key is skipped, and a missing key leaves the flag null.
 */
package com.navercorp.nid.login.passkey.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PasskeyEligibilityResponseJsonAdapter(moshi: Moshi) : JsonAdapter<PasskeyEligibilityResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("isPasskeyNudgeTarget")
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "isPasskeyNudgeTarget",
    )

    override fun fromJson(reader: JsonReader): PasskeyEligibilityResponse {
        var isPasskeyNudgeTarget: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A non-boolean value here makes the delegate adapter throw, which aborts the
                // whole parse. For example, {"isPasskeyNudgeTarget":"Y"} fails rather than giving
                // null.
                0 -> isPasskeyNudgeTarget = booleanAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PasskeyEligibilityResponse(isPasskeyNudgeTarget = isPasskeyNudgeTarget)
    }

    override fun toJson(
        writer: JsonWriter,
        value: PasskeyEligibilityResponse?,
    ) {
        // Writing a null response throws, unless the adapter is wrapped with nullSafe().
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("isPasskeyNudgeTarget")
        booleanAdapter.toJson(writer, value.isPasskeyNudgeTarget)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PasskeyEligibilityResponse)"
}
