/*
 * Holds an OAuth token and token secret, mapped from snake_case JSON keys for both Gson and Moshi,
 * and wraps both values, nulls included, into Credentials.
 */
package com.navercorp.nid.login.data.remote.dto

import auth.Credentials
import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OAuth(
    @Json(name = "token") val token: String?,
    @SerializedName("token_secret") @Json(name = "token_secret") val tokenSecret: String?
) {
    fun toCredentials(): Credentials {
        return Credentials(token, tokenSecret)
    }
}
