/*
 * Holds the passkey client extension inputs as Moshi-mapped values. Each top-level field is
 * nullable, so a missing key becomes null.
 */
package com.navercorp.nid.login.passkey.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthenticationExtensionsClientInputs(
    @Json(name = "credProps")
    val credProps: Boolean?,
    @Json(name = "appid")
    val appId: AppId?,
    @Json(name = "largeBlob")
    val largeBlob: AuthenticationExtensionsLargeBlobInputs?,
    @Json(name = "uvm")
    val uvm: Boolean?
) {
    @JsonClass(generateAdapter = true)
    data class AppId(
        @Json(name = "id")
        val id: String
    )

    /**
     * Unlike the outer fields, read and write are non-null, so both must be present.
     */
    @JsonClass(generateAdapter = true)
    data class AuthenticationExtensionsLargeBlobInputs(
        @Json(name = "support")
        val support: String?,
        @Json(name = "read")
        val read: Boolean,
        @Json(name = "write")
        val write: String,
    )
}
