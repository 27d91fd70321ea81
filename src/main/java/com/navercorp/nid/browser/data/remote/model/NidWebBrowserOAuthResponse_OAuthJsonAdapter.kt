/*
 * Maps the oauth_v1_result object to OAuth, which carries a token and a token secret that are both
 * optional. fromJson accepts the keys in any order and ignores unknown ones. An empty JSON object
 * still builds OAuth(null, null). toJson writes both keys.
 */
package com.navercorp.nid.browser.data.remote.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class NidWebBrowserOAuthResponse_OAuthJsonAdapter(moshi: Moshi) : JsonAdapter<NidWebBrowserOAuthResponse.OAuth>() {
    private val options = JsonReader.Options.of("token", "token_secret")
    /**
     * One adapter serves both fields, since each is a nullable string.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "token")

    override fun fromJson(reader: JsonReader): NidWebBrowserOAuthResponse.OAuth {
        var token: String? = null
        var tokenSecret: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> token = stringAdapter.fromJson(reader)
                1 -> tokenSecret = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Arguments are positional, so the token must stay first and the secret second to match
        // the constructor.
        return NidWebBrowserOAuthResponse.OAuth(token, tokenSecret)
    }

    override fun toJson(writer: JsonWriter, value: NidWebBrowserOAuthResponse.OAuth?) {
        // A null OAuth throws here; callers use nullSafe to write null.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("token")
        stringAdapter.toJson(writer, value.token)
        writer.name("token_secret")
        stringAdapter.toJson(writer, value.tokenSecret)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(NidWebBrowserOAuthResponse.OAuth)"
}
