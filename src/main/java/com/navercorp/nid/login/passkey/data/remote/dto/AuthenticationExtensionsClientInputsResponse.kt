/*
 * Describes the extensions block of a passkey request as read from JSON. It holds optional
 * credProps and uvm flags, an appid object carrying an id, and a largeBlob object with support,
 * read and write entries. Every field is nullable, so absent keys read as null.
 */
package com.navercorp.nid.login.passkey.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthenticationExtensionsClientInputsResponse(
    @Json(name = "credProps")
    val credProps: Boolean?,
    @Json(name = "appid")
    val appId: AppIdResponse?,
    @Json(name = "largeBlob")
    val largeBlob: AuthenticationExtensionsLargeBlobInputsResponse?,
    @Json(name = "uvm")
    val uvm: Boolean?,
) {
    @JsonClass(generateAdapter = true)
    data class AppIdResponse(
        @Json(name = "id")
        val id: String?,
    )

    @JsonClass(generateAdapter = true)
    data class AuthenticationExtensionsLargeBlobInputsResponse(
        @Json(name = "support")
        val support: String?,
        @Json(name = "read")
        val read: Boolean?,
        @Json(name = "write")
        val write: String?,
    )
}
