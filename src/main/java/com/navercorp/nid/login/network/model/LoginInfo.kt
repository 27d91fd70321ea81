package com.navercorp.nid.login.network.model

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json

/**
 * The server's verdict on a login call (the answer's "login_info"), read by Gson or Moshi.
 */
data class LoginInfo(
    @SerializedName("issue_datetype") @Json(name = "issue_datetype") val issueDateType: String? = null,
    @SerializedName("code") @Json(name = "code") val code: String = "",
    @SerializedName("text") @Json(name = "text") val text: String? = null,
    @SerializedName("title") @Json(name = "title") val title: String? = null,
    @SerializedName("inapp_view") @Json(name = "inapp_view") val inappView: String? = null,
    @SerializedName("redirect_url") @Json(name = "redirect_url") val redirectUrl: String? = null,
    @SerializedName("timestamp") @Json(name = "timestamp") val timestamp: Long = 0L,
)
