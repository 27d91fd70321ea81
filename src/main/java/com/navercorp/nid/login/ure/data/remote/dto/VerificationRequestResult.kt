/*
 * Moshi-mapped result of a verification request: a required success flag and a nullable txId.
 */
package com.navercorp.nid.login.ure.data.remote.dto

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class VerificationRequestResult(
    @param:Json(name = "success") val success: Boolean,
    @param:Json(name = "txId") val txId: String?,
)
