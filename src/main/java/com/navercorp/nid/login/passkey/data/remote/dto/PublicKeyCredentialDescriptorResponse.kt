package com.navercorp.nid.login.passkey.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** PublicKeyCredentialDescriptor 스키마 */
@JsonClass(generateAdapter = true)
data class PublicKeyCredentialDescriptorResponse(
    @Json(name = "type") val type: String?,
    @Json(name = "id") val id: String?,
    @Json(name = "transports") val transports: List<String>?,
)
