/*
 * Converts a logout response between JSON and LogoutResult, using the same read loop as the login
 * response but with only the two required members. Both nested objects are parsed by
 * Moshi-supplied adapters, and unknown keys are skipped. fromJson fails when either member is null
 * or absent.
 */
package com.navercorp.nid.login.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class LogoutResultJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LogoutResult>() {
    /**
     * Index 0 is login_info and 1 is additional_user_info, matching fromJson's branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options
            .of(
                "login_info",
                "additional_user_info",
            )

    /**
     * login_info is parsed by the same LoginInfo adapter as in a login response, so its
     * required-field checks apply here as well.
     */
    private val loginInfoAdapter: JsonAdapter<LoginInfo> =
        moshi.adapter(LoginInfo::class.java, emptySet(), "loginInfo")

    private val userInfoAdapter: JsonAdapter<UserInfo> =
        moshi.adapter(UserInfo::class.java, emptySet(), "userInfo")

    override fun toString(): String =
        "GeneratedJsonAdapter(LogoutResult)"

    override fun fromJson(reader: JsonReader): LogoutResult {
        reader.beginObject()

        var loginInfo: LoginInfo? = null
        var userInfo: UserInfo? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Any other key, such as an oauth_v1_result sent with a logout, is skipped
                    // with its value rather than rejected.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    loginInfo = loginInfoAdapter.fromJson(reader)

                    // Null values fail here; absent keys fail after endObject through
                    // missingProperty.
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
            }
        }

        reader.endObject()

        // Key order in the input does not matter because the presence checks run only here, once
        // every key has been seen.
        return LogoutResult(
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
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: LogoutResult?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Always writes both keys in the same order as the options.
        writer.beginObject()
        writer.name("login_info")
        loginInfoAdapter.toJson(writer, value_.loginInfo)

        writer.name("additional_user_info")
        userInfoAdapter.toJson(writer, value_.userInfo)

        writer.endObject()
    }
}
