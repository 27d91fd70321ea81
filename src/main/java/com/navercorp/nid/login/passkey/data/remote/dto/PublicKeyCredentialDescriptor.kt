/*
 * Models one credential descriptor whose type, id and transports are all required and keep their
 * JSON key names.
 */
package com.navercorp.nid.login.passkey.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PublicKeyCredentialDescriptor(
    @Json(name = "type") val type: String,
    @Json(name = "id") val id: String,
    @Json(name = "transports") val transports: List<String>
)
