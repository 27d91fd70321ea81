/*
 * Holds the enrollment result the server returns: a raw result string, status, success flag,
 * numeric code and message, each nullable.
 */
package com.navercorp.nid.login.passkey.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EnrollPasskeyResultResponse(
    @Json(name = "result")
    val result: String?,
    @Json(name = "status")
    val status: String?,
    @Json(name = "success")
    val success: Boolean?,
    @Json(name = "resultCode")
    val resultCode: Int?,
    @Json(name = "resultMsg")
    val resultMsg: String?,
)
