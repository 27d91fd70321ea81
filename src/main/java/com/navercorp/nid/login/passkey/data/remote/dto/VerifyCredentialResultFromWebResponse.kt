/*
 * Holds a verification result's fields, all nullable so absent keys decode to null; the JSON key
 * resultMsg maps to the property resultMessage.
 */
package com.navercorp.nid.login.passkey.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class VerifyCredentialResultFromWebResponse(
    @Json(name = "result") val result: String?,
    @Json(name = "status") val status: String?,
    @Json(name = "success") val success: Boolean?,
    @Json(name = "resultCode") val resultCode: Int?,
    @Json(name = "resultMsg") val resultMessage: String?,
)
