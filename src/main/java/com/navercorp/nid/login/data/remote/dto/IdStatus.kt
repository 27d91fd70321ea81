/*
 * Describes one id with optional confidence and availability flags; every field is nullable, so
 * absent or null JSON values are accepted.
 */
package com.navercorp.nid.login.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IdStatus(
    @Json(name = "id") val id: String?,
    @Json(name = "isConfidentId") val isConfidentId: Boolean?,
    @Json(name = "isAvailable") val isAvailable: Boolean?,
)
