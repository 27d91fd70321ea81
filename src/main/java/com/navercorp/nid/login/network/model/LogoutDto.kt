package com.navercorp.nid.login.network.model

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json

/**
 * The answer of a logout: the verdict.
 */
data class LogoutDto(
    @SerializedName("login_info") @Json(name = "login_info") val loginInfo: LoginInfo,
)
