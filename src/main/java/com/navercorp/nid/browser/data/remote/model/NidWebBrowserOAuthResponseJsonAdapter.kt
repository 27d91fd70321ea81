/*
 * Converts the top-level login response between JSON and NidWebBrowserOAuthResponse by passing the
 * value under each of four keys to the adapter for the matching nested type. fromJson fills local
 * variables in whatever order the keys arrive. It then requires login_info and
 * additional_user_info, while oauth_v1_result and rsakey may stay null. toJson writes all four
 * keys in a fixed order. The nested adapters are looked up once from the Moshi instance given to
 * the constructor and reused on every call.
 */
package com.navercorp.nid.browser.data.remote.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class NidWebBrowserOAuthResponseJsonAdapter(moshi: Moshi) : JsonAdapter<NidWebBrowserOAuthResponse>() {

    /**
     * selectName returns each key's position in this list, so the when branches below must follow
     * the same order; for example "rsakey" yields 3 and lands in rsaKey.
     */
    private val options = JsonReader.Options.of(
        "login_info",
        "additional_user_info",
        "oauth_v1_result",
        "rsakey"
    )

    private val loginInfoAdapter: JsonAdapter<NidWebBrowserOAuthResponse.LoginInfo> =
        moshi.adapter(NidWebBrowserOAuthResponse.LoginInfo::class.java, emptySet(), "loginInfo")
    private val userInfoAdapter: JsonAdapter<NidWebBrowserOAuthResponse.UserInfo> =
        moshi.adapter(NidWebBrowserOAuthResponse.UserInfo::class.java, emptySet(), "userInfo")
    private val oauthAdapter: JsonAdapter<NidWebBrowserOAuthResponse.OAuth?> =
        moshi.adapter(NidWebBrowserOAuthResponse.OAuth::class.java, emptySet(), "oauth")
    private val rsaKeyAdapter: JsonAdapter<NidWebBrowserOAuthResponse.RSAKey?> =
        moshi.adapter(NidWebBrowserOAuthResponse.RSAKey::class.java, emptySet(), "rsaKey")

    override fun fromJson(reader: JsonReader): NidWebBrowserOAuthResponse {
        reader.beginObject()

        var loginInfo: NidWebBrowserOAuthResponse.LoginInfo? = null
        var userInfo: NidWebBrowserOAuthResponse.UserInfo? = null
        var oauth: NidWebBrowserOAuthResponse.OAuth? = null
        var rsaKey: NidWebBrowserOAuthResponse.RSAKey? = null

        // Keys may come in any order, and a repeated key overwrites the earlier value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> loginInfo = loginInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("loginInfo", "login_info", reader)
                1 -> userInfo = userInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userInfo", "additional_user_info", reader)
                2 -> oauth = oauthAdapter.fromJson(reader)
                3 -> rsaKey = rsaKeyAdapter.fromJson(reader)
                -1 -> {
                    // An unknown key (selectName gives -1) is dropped with its whole value so the
                    // reader stays aligned on the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A required key that never appeared throws here, after the whole object is consumed,
        // naming both the Kotlin property and the JSON key.
        return NidWebBrowserOAuthResponse(
            loginInfo ?: throw Util.missingProperty("loginInfo", "login_info", reader),
            userInfo ?: throw Util.missingProperty("userInfo", "additional_user_info", reader),
            oauth,
            rsaKey
        )
    }

    /**
     * Writing a null response throws; callers must wrap the adapter with nullSafe to emit a JSON
     * null.
     */
    override fun toJson(writer: JsonWriter, value: NidWebBrowserOAuthResponse?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("login_info")
        loginInfoAdapter.toJson(writer, value.loginInfo)
        writer.name("additional_user_info")
        userInfoAdapter.toJson(writer, value.userInfo)
        writer.name("oauth_v1_result")
        oauthAdapter.toJson(writer, value.oauth)
        writer.name("rsakey")
        rsaKeyAdapter.toJson(writer, value.rsaKey)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(NidWebBrowserOAuthResponse)"
}
