/*
 * Maps the rsakey object to RSAKey, whose three optional string fields are read from nvalue,
 * evalue and keyname. fromJson reads keys in any order, drops unknown ones and never throws for an
 * absent key, so an empty object gives RSAKey(null, null, null). toJson writes the three keys in
 * the fixed order of the options list.
 */
package com.navercorp.nid.browser.data.remote.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class NidWebBrowserOAuthResponse_RSAKeyJsonAdapter(moshi: Moshi) : JsonAdapter<NidWebBrowserOAuthResponse.RSAKey>() {
    /**
     * Indexes 0, 1 and 2 here select the nValue, eValue and keyName branches.
     */
    private val options = JsonReader.Options.of("nvalue", "evalue", "keyname")
    /**
     * A single nullable string adapter is shared by all three fields.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "nvalue")

    override fun fromJson(reader: JsonReader): NidWebBrowserOAuthResponse.RSAKey {
        var nValue: String? = null
        var eValue: String? = null
        var keyName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> nValue = stringAdapter.fromJson(reader)
                1 -> eValue = stringAdapter.fromJson(reader)
                2 -> keyName = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Positional arguments: swapping nValue and eValue here would silently swap them in the
        // result, since both are strings.
        return NidWebBrowserOAuthResponse.RSAKey(nValue, eValue, keyName)
    }

    override fun toJson(writer: JsonWriter, value: NidWebBrowserOAuthResponse.RSAKey?) {
        // Null input throws; wrap with nullSafe to write null.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("nvalue")
        stringAdapter.toJson(writer, value.nvalue)
        writer.name("evalue")
        stringAdapter.toJson(writer, value.evalue)
        writer.name("keyname")
        stringAdapter.toJson(writer, value.keyName)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(NidWebBrowserOAuthResponse.RSAKey)"
}
