/*
 * Reads and writes AuthenticationExtensionsClientInputs field by field with Moshi. One child
 * adapter is resolved per value type in the constructor and reused for every call. fromJson walks
 * the object's keys through a fixed option table and builds the value once the object ends. toJson
 * writes the four keys back in a fixed order.
 */
package com.navercorp.nid.login.passkey.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AuthenticationExtensionsClientInputsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AuthenticationExtensionsClientInputs>() {

    /**
     * The order here fixes the indices 0 to 3 that fromJson matches on, so entries must not be
     * reordered.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("credProps", "appid", "largeBlob", "uvm")

    // Shared by the "credProps" and "uvm" fields.
    private val credPropsAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "credProps")

    private val appIdAdapter: JsonAdapter<AuthenticationExtensionsClientInputs.AppId?> =
        moshi.adapter(AuthenticationExtensionsClientInputs.AppId::class.java, emptySet(), "appId")

    private val largeBlobAdapter: JsonAdapter<AuthenticationExtensionsClientInputs.AuthenticationExtensionsLargeBlobInputs?> =
        moshi.adapter(
            AuthenticationExtensionsClientInputs.AuthenticationExtensionsLargeBlobInputs::class.java,
            emptySet(),
            "largeBlob"
        )

    /**
     * Keys that are absent stay null. A repeated key keeps its last value.
     */
    override fun fromJson(reader: JsonReader): AuthenticationExtensionsClientInputs {
        var credProps: Boolean? = null
        var appId: AuthenticationExtensionsClientInputs.AppId? = null
        var largeBlob: AuthenticationExtensionsClientInputs.AuthenticationExtensionsLargeBlobInputs? =
            null
        var uvm: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> credProps = credPropsAdapter.fromJson(reader)
                1 -> appId = appIdAdapter.fromJson(reader)
                2 -> largeBlob = largeBlobAdapter.fromJson(reader)
                3 -> uvm = credPropsAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return AuthenticationExtensionsClientInputs(
            credProps = credProps,
            appId = appId,
            largeBlob = largeBlob,
            uvm = uvm
        )
    }

    /**
     * A null value is rejected, so nullable values need nullSafe() as the message says. All four
     * keys are written every time, even when their values are null.
     */
    override fun toJson(writer: JsonWriter, value_: AuthenticationExtensionsClientInputs?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("credProps")
        credPropsAdapter.toJson(writer, value_.credProps)
        writer.name("appid")
        appIdAdapter.toJson(writer, value_.appId)
        writer.name("largeBlob")
        largeBlobAdapter.toJson(writer, value_.largeBlob)
        writer.name("uvm")
        credPropsAdapter.toJson(writer, value_.uvm)
        writer.endObject()
    }

    /**
     * Returns "GeneratedJsonAdapter(AuthenticationExtensionsClientInputs)"; 58 is only the
     * builder's starting capacity.
     */
    override fun toString(): String =
        buildString(58) {
            append("GeneratedJsonAdapter(")
            append("AuthenticationExtensionsClientInputs")
            append(')')
        }
}
