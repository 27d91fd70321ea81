package com.navercorp.nid.login.data.remote.dto

import auth.user.CredentialState
import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Response model for the RSA public key parameters.
 */
@JsonClass(generateAdapter = true)
data class RSAKey(
    @Json(name = "nvalue") val nvalue: String?,
    @Json(name = "evalue") val evalue: String?,
    @SerializedName("keyname") @Json(name = "keyname") val keyName: String?
) {
    /**
     * Converts the response to key parameters, using built-in defaults for missing values.
     */
    fun toKeyParams(): CredentialState {
        // Each field falls back on its own, so a response carrying only some values mixes server
        // and built-in parameters. An empty string is not null, so it is kept.
        return CredentialState(flag = nvalue ?: "BC8472497A3B88BD4E1190377B4B9AFCE7BC56D64D3D53554109EAA769FD602CE5A25433B6175E34F2495510966CD7A00FE3ADBA9533C0D474F3F38C0280EB4EF8EB5AA8B3DAA43B99E7BBAAF387F965643DF4FF03F492DBCD97F8CA0BF7BEBAD2698F5CD383ED638D8957549D79CC5CE40364B1F3AB88F5CB4E33886C7468AB",
            etp = evalue ?: "10001",
            version = keyName ?: "100007220")
    }
}
