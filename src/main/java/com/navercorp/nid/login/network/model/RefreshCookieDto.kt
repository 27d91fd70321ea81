package com.navercorp.nid.login.network.model

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json

/**
 * The answer of a cookie refresh: verdict and user.
 */
data class RefreshCookieDto(
    @SerializedName("login_info") @Json(name = "login_info") val loginInfo: LoginInfo,
    @SerializedName("additional_user_info") @Json(name = "additional_user_info") val additionalUserInfo: AdditionalUserInfo,
)
