/*
 * Reads and writes the LoginInfo block of the login response: four required strings, two optional
 * strings and a required numeric timestamp. fromJson collects values into nullable locals as keys
 * appear and checks for absent required keys only once the object is closed. Because of this, a
 * missing field and a field set to null fail with different errors. toJson writes all seven keys
 * in the same fixed order as the option list. One string adapter serves every required text field,
 * and a separate one serves the optional fields.
 */
package com.navercorp.nid.browser.data.remote.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class NidWebBrowserOAuthResponse_LoginInfoJsonAdapter(moshi: Moshi) : JsonAdapter<NidWebBrowserOAuthResponse.LoginInfo>() {
    /**
     * Indexes 0 to 6 follow this order and pick the branches in fromJson; "inapp_view" is 4 and
     * "timestamp" is 6.
     */
    private val options = JsonReader.Options.of("issue_datetype", "code", "text", "title", "inapp_view", "redirect_url", "timestamp")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "issueDateType")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "inappView")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "timestamp")

    override fun fromJson(reader: JsonReader): NidWebBrowserOAuthResponse.LoginInfo {
        var issueDateType: String? = null
        var code: String? = null
        var text: String? = null
        var title: String? = null
        var inappView: String? = null
        var redirectUrl: String? = null
        // Held as a nullable Long so an absent timestamp can be told apart from any numeric value,
        // including 0.
        var timestamp: Long? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null on a required field fails at once through unexpectedNull instead of
                // reaching the missing-property check.
                0 -> issueDateType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("issueDateType", "issue_datetype", reader)
                1 -> code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
                2 -> text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text", "text", reader)
                3 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                // A null or absent inapp_view or redirect_url both end up as null in the result.
                4 -> inappView = nullableStringAdapter.fromJson(reader)
                5 -> redirectUrl = nullableStringAdapter.fromJson(reader)
                6 -> timestamp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp", "timestamp", reader)
                -1 -> {
                    // Skipping both name and value lets unknown keys, such as newly added server
                    // fields, pass without breaking parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Named arguments bind each local to its property regardless of constructor order; the
        // required checks run in argument order, so the first absent key among issue_datetype,
        // code, text, title and timestamp is the one reported.
        return NidWebBrowserOAuthResponse.LoginInfo(
            issueDateType = issueDateType ?: throw Util.missingProperty("issueDateType", "issue_datetype", reader),
            code = code ?: throw Util.missingProperty("code", "code", reader),
            text = text ?: throw Util.missingProperty("text", "text", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader),
            inappView = inappView,
            redirectUrl = redirectUrl,
            timestamp = timestamp ?: throw Util.missingProperty("timestamp", "timestamp", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: NidWebBrowserOAuthResponse.LoginInfo?) {
        // Null input throws; wrap in nullSafe to serialize a null LoginInfo.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("issue_datetype")
        stringAdapter.toJson(writer, value.issueDateType)
        writer.name("code")
        stringAdapter.toJson(writer, value.code)
        writer.name("text")
        stringAdapter.toJson(writer, value.text)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("inapp_view")
        nullableStringAdapter.toJson(writer, value.inappView)
        writer.name("redirect_url")
        nullableStringAdapter.toJson(writer, value.redirectUrl)
        writer.name("timestamp")
        longAdapter.toJson(writer, value.timestamp)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(NidWebBrowserOAuthResponse.LoginInfo)"
}
