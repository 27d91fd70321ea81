package com.navercorp.nid.login.api.model

import com.google.gson.annotations.SerializedName
import com.navercorp.nid.login.network.model.AdditionalUserInfo
import com.squareup.moshi.Json

/**
 * The accounts a BS token restores: the logged-in user and the simple-login token of each account
 * kept with it.
 */
data class LoginBSTokenDto(
    @SerializedName("user_info") @Json(name = "user_info") val userInfo: AdditionalUserInfo,
    @SerializedName("simple_token_list") @Json(name = "simple_token_list") val simpleTokenList: List<SimpleToken> = emptyList(),
) {
    data class SimpleToken(
        @SerializedName("id") @Json(name = "id") val id: String,
        @SerializedName("simple_token") @Json(name = "simple_token") val simpleToken: String?,
        @SerializedName("simple_token_secret") @Json(name = "simple_token_secret") val simpleTokenSecret: String?,
        @SerializedName("confident_id") @Json(name = "confident_id") val confidentId: String? = null,
    )
}
