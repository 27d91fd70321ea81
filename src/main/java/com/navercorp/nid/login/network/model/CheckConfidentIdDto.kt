package com.navercorp.nid.login.network.model

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json

/**
 * The answer of the confident-id check: "success" and the ids that have one.
 */
data class CheckConfidentIdDto(
    @SerializedName("ret_msg") @Json(name = "ret_msg") val retMsg: String? = null,
    @SerializedName("ret_data") @Json(name = "ret_data") val retData: List<String>? = null,
)
