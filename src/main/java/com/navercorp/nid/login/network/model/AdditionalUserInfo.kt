package com.navercorp.nid.login.network.model

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json

/**
 * Who logged in (the answer's "additional_user_info"); the flags are "yes" or "no".
 */
data class AdditionalUserInfo(
    @SerializedName("id") @Json(name = "id") val id: String? = null,
    @SerializedName("id_no") @Json(name = "id_no") val idNo: String? = null,
    @SerializedName("id_type") @Json(name = "id_type") val idType: String? = null,
    @SerializedName("junior") @Json(name = "junior") val junior: String? = null,
    @SerializedName("nbpterms") @Json(name = "nbpterms") val nbpterms: String? = null,
    @SerializedName("private_sign") @Json(name = "private_sign") val privateSign: String? = null,
    @SerializedName("birthday") @Json(name = "birthday") val birthday: String? = null,
    @SerializedName("adult") @Json(name = "adult") val adult: String? = null,
    @SerializedName("confidential_id") @Json(name = "confidential_id") val confidentialId: String? = null,
    @SerializedName("realname") @Json(name = "realname") val realname: String? = null,
    @SerializedName("isgroup") @Json(name = "isgroup") val isGroup: String? = null,
    @SerializedName("same_login_env") @Json(name = "same_login_env") val sameLoginEnv: String? = null,
    @SerializedName("me2day") @Json(name = "me2day") val me2day: String? = null,
)
