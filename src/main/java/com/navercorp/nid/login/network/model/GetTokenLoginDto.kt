package com.navercorp.nid.login.network.model

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json

import com.navercorp.nid.login.data.remote.dto.OAuth
import com.navercorp.nid.login.data.remote.dto.RSAKey

/**
 * The answer of a login that issues a simple-login token: verdict, user, token pair and the next RSA key.
 */
data class GetTokenLoginDto(
    @SerializedName("login_info") @Json(name = "login_info") val loginInfo: LoginInfo,
    @SerializedName("additional_user_info") @Json(name = "additional_user_info") val additionalUserInfo: AdditionalUserInfo,
    @SerializedName("oauth_v1_result") @Json(name = "oauth_v1_result") val oauth: OAuth? = null,
    @SerializedName("rsakey") @Json(name = "rsakey") val rsaKey: RSAKey? = null,
)
