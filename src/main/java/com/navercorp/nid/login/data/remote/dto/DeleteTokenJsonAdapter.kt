/*
 * Converts DeleteToken to and from JSON with Moshi by delegating the two nested objects to the
 * LoginInfo and UserInfo adapters. fromJson reads keys in any order, fills local nullable slots
 * and skips unknown keys. It constructs the result only after checking that both slots were
 * filled. toJson writes login_info before additional_user_info and rejects a null value.
 */
package com.navercorp.nid.login.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DeleteTokenJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DeleteToken>() {
    /**
     * selectName returns 0 for login_info and 1 for additional_user_info, which are the when
     * branches below.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("login_info", "additional_user_info")

    /**
     * Nested adapters come from the Moshi instance, so the LoginInfo and UserInfo formats are
     * defined by whatever adapters it supplies.
     */
    private val loginInfoAdapter: JsonAdapter<LoginInfo> =
        moshi.adapter(LoginInfo::class.java, emptySet(), "loginInfo")

    private val userInfoAdapter: JsonAdapter<UserInfo> =
        moshi.adapter(UserInfo::class.java, emptySet(), "userInfo")

    override fun fromJson(reader: JsonReader): DeleteToken {
        var loginInfo: LoginInfo? = null
        var userInfo: UserInfo? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A present but null nested object fails here with unexpectedNull; an absent one
                // fails after the loop with missingProperty.
                0 ->
                    loginInfo =
                        loginInfoAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("loginInfo", "login_info", reader)

                1 ->
                    userInfo =
                        userInfoAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("userInfo", "additional_user_info", reader)

                -1 -> {
                    // The unmatched name is still pending, so it and its whole value, including
                    // nested objects, are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // An object missing either key, such as {"login_info":{...}} alone, throws here instead of
        // producing a partial DeleteToken.
        return DeleteToken(
            loginInfo = loginInfo ?: throw Util.missingProperty("loginInfo", "login_info", reader),
            userInfo = userInfo ?: throw Util.missingProperty("userInfo", "additional_user_info", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: DeleteToken?,
    ) {
        // Null is refused rather than written as JSON null; nullSafe() is needed to allow it.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("login_info")
        loginInfoAdapter.toJson(writer, value.loginInfo)

        writer.name("additional_user_info")
        userInfoAdapter.toJson(writer, value.userInfo)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(DeleteToken)"
}
