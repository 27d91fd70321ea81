/*
 * Reads and writes LoginInfo as a JSON object keyed by the server's snake_case names. fromJson
 * walks the object once, matching each key against a fixed option list and storing values in local
 * nullable slots. It builds LoginInfo only after endObject. toJson writes the seven keys back in
 * the same order. Three shared delegate adapters cover all fields: one for required strings, one
 * for optional strings and one for the long timestamp.
 */
package com.navercorp.nid.login.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class LoginInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LoginInfo>() {
    /**
     * The order here fixes the indexes that selectName returns and that fromJson's branches use,
     * so adding or moving a key means renumbering those branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options
            .of(
                "issue_datetype",
                "code",
                "text",
                "title",
                "inapp_view",
                "redirect_url",
                "timestamp",
            )

    /**
     * Shared by issue_datetype and code; a null from it is rejected in fromJson rather than
     * stored.
     */
    private val issueDateTypeAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "issueDateType")

    /**
     * The same String lookup as above but typed nullable, shared by text, title, inapp_view and
     * redirect_url, whose nulls are kept.
     */
    private val textAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "text")

    private val timestampAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "timestamp")

    override fun toString(): String =
        "GeneratedJsonAdapter(LoginInfo)"

    override fun fromJson(reader: JsonReader): LoginInfo {
        reader.beginObject()

        var issueDateType: String? = null
        var code: String? = null
        var text: String? = null
        var title: String? = null
        var inAppView: String? = null
        var redirectUrl: String? = null
        var timestamp: Long? = null

        // Key order in the input does not matter, and a repeated key overwrites the earlier value;
        // for example, two code entries leave the second.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    issueDateType = issueDateTypeAdapter.fromJson(reader)

                    // An explicit JSON null for a required field fails here with unexpectedNull,
                    // which is separate from the missingProperty error raised later when the key
                    // is absent.
                    if (issueDateType == null) {
                        throw Util.unexpectedNull(
                            "issueDateType",
                            "issue_datetype",
                            reader,
                        )
                    }
                }

                1 -> {
                    code = issueDateTypeAdapter.fromJson(reader)

                    if (code == null) {
                        throw Util.unexpectedNull(
                            "code",
                            "code",
                            reader,
                        )
                    }
                }

                // Optional fields end up null both when the key is absent and when its value is
                // null.
                2 -> {
                    text = textAdapter.fromJson(reader)
                }

                3 -> {
                    title = textAdapter.fromJson(reader)
                }

                4 -> {
                    inAppView = textAdapter.fromJson(reader)
                }

                5 -> {
                    redirectUrl = textAdapter.fromJson(reader)
                }

                6 -> {
                    timestamp = timestampAdapter.fromJson(reader)

                    if (timestamp == null) {
                        throw Util.unexpectedNull(
                            "timestamp",
                            "timestamp",
                            reader,
                        )
                    }
                }
            }
        }

        reader.endObject()

        // Required fields are checked only now, so an object lacking timestamp fails after the
        // whole object has been consumed; optional fields pass through as read.
        return LoginInfo(
            issueDateType = issueDateType ?: throw Util.missingProperty(
                "issueDateType",
                "issue_datetype",
                reader,
            ),
            code = code ?: throw Util.missingProperty(
                "code",
                "code",
                reader,
            ),
            text = text,
            title = title,
            inAppView = inAppView,
            redirectUrl = redirectUrl,
            timestamp = timestamp ?: throw Util.missingProperty(
                "timestamp",
                "timestamp",
                reader,
            ),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: LoginInfo?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // All seven names are always written in option order; whether null optional values appear
        // in the output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("issue_datetype")
        issueDateTypeAdapter.toJson(writer, value_.issueDateType)

        writer.name("code")
        issueDateTypeAdapter.toJson(writer, value_.code)

        writer.name("text")
        textAdapter.toJson(writer, value_.text)

        writer.name("title")
        textAdapter.toJson(writer, value_.title)

        writer.name("inapp_view")
        textAdapter.toJson(writer, value_.inAppView)

        writer.name("redirect_url")
        textAdapter.toJson(writer, value_.redirectUrl)

        writer.name("timestamp")
        timestampAdapter.toJson(writer, value_.timestamp)

        writer.endObject()
    }
}
