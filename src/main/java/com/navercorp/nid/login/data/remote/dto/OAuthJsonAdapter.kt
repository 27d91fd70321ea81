/*
 * Reads and writes OAuth as a JSON object with the keys token and token_secret, sharing one String
 * adapter for both fields. fromJson walks the object's keys, keeps recognized values and discards
 * the rest, while toJson writes both keys in a fixed order.
 */
package com.navercorp.nid.login.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OAuthJsonAdapter(moshi: Moshi) : JsonAdapter<OAuth>() {
    /**
     * The index order here decides the when branches below: token is 0 and token_secret is 1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("token", "token_secret")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "token")

    override fun fromJson(reader: JsonReader): OAuth {
        reader.beginObject()
        var token: String? = null
        var tokenSecret: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // selectName does not consume an unmatched name, so the name and its value are
                    // skipped explicitly.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> token = stringAdapter.fromJson(reader)
                1 -> tokenSecret = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return OAuth(token, tokenSecret)
    }

    override fun toJson(writer: JsonWriter, value: OAuth?) {
        if (value != null) {
            writer.beginObject()
            writer.name("token")
            this.stringAdapter.toJson(writer, value.token)
            writer.name("token_secret")
            this.stringAdapter.toJson(writer, value.tokenSecret)
            writer.endObject()
            return
        }
        // Callers must pass a non-null value or wrap this adapter with nullSafe().
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    override fun toString(): String {
        return buildString(27) { append("GeneratedJsonAdapter(OAuth)") }
    }
}
