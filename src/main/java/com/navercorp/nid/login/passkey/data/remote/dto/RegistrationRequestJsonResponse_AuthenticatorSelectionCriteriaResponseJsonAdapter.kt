/*
 * Converts the authenticator selection criteria JSON object to and from the nested
 * AuthenticatorSelectionCriteriaResponse. The object has three string fields and one boolean
 * field. fromJson fills nullable locals by option index and skips any key that is not listed.
 * toJson writes all four keys in the order declared in options. One String adapter and one Boolean
 * adapter, both taken from Moshi at construction, serve every field.
 */
package com.navercorp.nid.login.passkey.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RegistrationRequestJsonResponse_AuthenticatorSelectionCriteriaResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RegistrationRequestJsonResponse.AuthenticatorSelectionCriteriaResponse>() {
    /**
     * These indices, 0 to 3, are the ones the when branches in fromJson use. For example,
     * residentKey is index 1.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "authenticatorAttachment",
            "residentKey",
            "requireResidentKey",
            "userVerification",
        )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "authenticatorAttachment")
    /**
     * The boxed Boolean type lets the field hold null, and not only true or false.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "requireResidentKey")

    override fun fromJson(reader: JsonReader): RegistrationRequestJsonResponse.AuthenticatorSelectionCriteriaResponse {
        var authenticatorAttachment: String? = null
        var residentKey: String? = null
        var requireResidentKey: Boolean? = null
        var userVerification: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> authenticatorAttachment = stringAdapter.fromJson(reader)
                1 -> residentKey = stringAdapter.fromJson(reader)
                // requireResidentKey is the only field that goes through the Boolean adapter. A
                // string such as "true" here makes the parse throw.
                2 -> requireResidentKey = booleanAdapter.fromJson(reader)
                3 -> userVerification = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RegistrationRequestJsonResponse.AuthenticatorSelectionCriteriaResponse(
            authenticatorAttachment,
            residentKey,
            requireResidentKey,
            userVerification,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: RegistrationRequestJsonResponse.AuthenticatorSelectionCriteriaResponse?,
    ) {
        // A null criteria value throws unless this adapter is wrapped with nullSafe().
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("authenticatorAttachment")
        stringAdapter.toJson(writer, value.authenticatorAttachment)
        writer.name("residentKey")
        stringAdapter.toJson(writer, value.residentKey)
        writer.name("requireResidentKey")
        booleanAdapter.toJson(writer, value.requireResidentKey)
        writer.name("userVerification")
        stringAdapter.toJson(writer, value.userVerification)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(RegistrationRequestJsonResponse.AuthenticatorSelectionCriteriaResponse)"
}
