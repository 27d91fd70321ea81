/*
 * Converts the top-level login response between JSON and LoginResult, delegating each nested
 * object to an adapter Moshi supplies for its type. fromJson collects the four members in any
 * order and ignores unknown keys. It throws when login_info or additional_user_info is missing or
 * null. toJson writes the four keys in a fixed order.
 */
package com.navercorp.nid.login.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class LoginResultJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LoginResult>() {
    /**
     * Indexes 0 to 3 here match the branches in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options
            .of(
                "login_info",
                "additional_user_info",
                "oauth_v1_result",
                "rsakey",
            )

    /**
     * Nested parsing is delegated, so a missing code or timestamp inside login_info fails the
     * whole LoginResult.
     */
    private val loginInfoAdapter: JsonAdapter<LoginInfo> =
        moshi.adapter(LoginInfo::class.java, emptySet(), "loginInfo")

    private val userInfoAdapter: JsonAdapter<UserInfo> =
        moshi.adapter(UserInfo::class.java, emptySet(), "userInfo")

    /**
     * Typed nullable: oauth_v1_result and rsakey may be absent or null and end up as null in
     * LoginResult.
     */
    private val oAuthAdapter: JsonAdapter<OAuth?> =
        moshi.adapter(OAuth::class.java, emptySet(), "oAuth")

    private val rsaKeyAdapter: JsonAdapter<RSAKey?> =
        moshi.adapter(RSAKey::class.java, emptySet(), "rsaKey")

    override fun toString(): String =
        "GeneratedJsonAdapter(LoginResult)"

    override fun fromJson(reader: JsonReader): LoginResult {
        reader.beginObject()

        var loginInfo: LoginInfo? = null
        var userInfo: UserInfo? = null
        var oAuth: OAuth? = null
        var rsaKey: RSAKey? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown top-level keys are skipped along with their full nested value.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    loginInfo = loginInfoAdapter.fromJson(reader)

                    // An explicit null for login_info fails immediately; an absent key is caught
                    // later by missingProperty.
                    if (loginInfo == null) {
                        throw Util.unexpectedNull(
                            "loginInfo",
                            "login_info",
                            reader,
                        )
                    }
                }

                1 -> {
                    userInfo = userInfoAdapter.fromJson(reader)

                    if (userInfo == null) {
                        throw Util.unexpectedNull(
                            "userInfo",
                            "additional_user_info",
                            reader,
                        )
                    }
                }

                2 -> {
                    oAuth = oAuthAdapter.fromJson(reader)
                }

                3 -> {
                    rsaKey = rsaKeyAdapter.fromJson(reader)
                }
            }
        }

        // endObject comes before validation, so required-member errors are raised only after the
        // whole object is read.
        reader.endObject()

        // For example, an object with only login_info and additional_user_info gives oAuth = null
        // and rsaKey = null.
        return LoginResult(
            loginInfo = loginInfo ?: throw Util.missingProperty(
                "loginInfo",
                "login_info",
                reader,
            ),
            userInfo = userInfo ?: throw Util.missingProperty(
                "userInfo",
                "additional_user_info",
                reader,
            ),
            oAuth = oAuth,
            rsaKey = rsaKey,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: LoginResult?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Keys are written in option order; null oAuth or rsaKey entries are emitted or dropped
        // according to the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("login_info")
        loginInfoAdapter.toJson(writer, value_.loginInfo)

        writer.name("additional_user_info")
        userInfoAdapter.toJson(writer, value_.userInfo)

        writer.name("oauth_v1_result")
        oAuthAdapter.toJson(writer, value_.oAuth)

        writer.name("rsakey")
        rsaKeyAdapter.toJson(writer, value_.rsaKey)

        writer.endObject()
    }
}
