/*
 * Reads and writes AuthenticationExtensionsClientInputsResponse with Moshi's streaming JsonReader
 * and JsonWriter. fromJson walks one JSON object, matches each key against the options table, and
 * hands the value to a sub-adapter. It builds the data class once the object ends. toJson emits
 * the four keys in a fixed order through the same sub-adapters. The sub-adapters are resolved from
 * the Moshi instance at construction, and the nested appid and largeBlob objects are delegated to
 * whatever adapters Moshi returns for those types.
 */
package com.navercorp.nid.login.passkey.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AuthenticationExtensionsClientInputsResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AuthenticationExtensionsClientInputsResponse>() {
    /**
     * Position in this table is the index selectName returns, so the when branches in fromJson
     * depend on this order. The JSON key is appid while the property is appId.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "credProps",
            "appid",
            "largeBlob",
            "uvm",
        )
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "credProps")
    private val appIdAdapter: JsonAdapter<AuthenticationExtensionsClientInputsResponse.AppIdResponse?> =
        moshi.adapter(
            AuthenticationExtensionsClientInputsResponse.AppIdResponse::class.java,
            emptySet(),
            "appId",
        )
    private val largeBlobAdapter: JsonAdapter<AuthenticationExtensionsClientInputsResponse.AuthenticationExtensionsLargeBlobInputsResponse?> =
        moshi.adapter(
            AuthenticationExtensionsClientInputsResponse.AuthenticationExtensionsLargeBlobInputsResponse::class.java,
            emptySet(),
            "largeBlob",
        )

    override fun toString(): String = "GeneratedJsonAdapter(AuthenticationExtensionsClientInputsResponse)"

    override fun fromJson(reader: JsonReader): AuthenticationExtensionsClientInputsResponse {
        reader.beginObject()
        var credProps: Boolean? = null
        var appId: AuthenticationExtensionsClientInputsResponse.AppIdResponse? = null
        var largeBlob: AuthenticationExtensionsClientInputsResponse.AuthenticationExtensionsLargeBlobInputsResponse? = null
        var uvm: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> credProps = booleanAdapter.fromJson(reader)
                1 -> appId = appIdAdapter.fromJson(reader)
                2 -> largeBlob = largeBlobAdapter.fromJson(reader)
                3 -> uvm = booleanAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AuthenticationExtensionsClientInputsResponse(
            credProps = credProps,
            appId = appId,
            largeBlob = largeBlob,
            uvm = uvm,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: AuthenticationExtensionsClientInputsResponse?,
    ) {
        // A null value is refused here; Moshi's nullSafe() wrapper is the way to write null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("credProps")
        booleanAdapter.toJson(writer, value_.credProps)
        writer.name("appid")
        appIdAdapter.toJson(writer, value_.appId)
        writer.name("largeBlob")
        largeBlobAdapter.toJson(writer, value_.largeBlob)
        writer.name("uvm")
        booleanAdapter.toJson(writer, value_.uvm)
        writer.endObject()
    }
}
