/*
 * Moshi model of the web browser OAuth reply: login_info and additional_user_info must be present,
 * while oauth_v1_result and rsakey may be null. Generated adapters map each snake_case key to a
 * camelCase property.
 */
package com.navercorp.nid.browser.data.remote.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * NidWebBrowserOAuth 응답 모델
 */
@JsonClass(generateAdapter = true)
data class NidWebBrowserOAuthResponse(
    @Json(name = "login_info") val loginInfo: LoginInfo,
    @Json(name = "additional_user_info") val userInfo: UserInfo,
    @Json(name = "oauth_v1_result") val oauth: OAuth?,
    @Json(name = "rsakey") val rsaKey: RSAKey?,
) {
    /**
     * Only inapp_view and redirect_url may be null here; a missing required field makes the
     * generated adapter fail the whole parse.
     */
    @JsonClass(generateAdapter = true)
    data class LoginInfo(
        @Json(name = "issue_datetype") val issueDateType: String,
        @Json(name = "code") val code: String,
        @Json(name = "text") val text: String,
        @Json(name = "title") val title: String,
        @Json(name = "inapp_view") val inappView: String?,
        @Json(name = "redirect_url") val redirectUrl: String?,
        @Json(name = "timestamp") val timestamp: Long,
    )

    /**
     * Every user field is a nullable string, including flags such as adult and isgroup.
     */
    @JsonClass(generateAdapter = true)
    data class UserInfo(
        @Json(name = "id") val id: String?,
        @Json(name = "id_no") val idNo: String?,
        @Json(name = "id_type") val idType: String?,
        @Json(name = "junior") val junior: String?,
        @Json(name = "nbpterms") val nbpterms: String?,
        @Json(name = "private_sign") val privateSign: String?,
        @Json(name = "birthday") val birthday: String?,
        @Json(name = "adult") val adult: String?,
        @Json(name = "confidential_id") val confidentialId: String?,
        @Json(name = "realname") val realName: String?,
        @Json(name = "isgroup") val isGroup: String?,
    )

    /**
     * Both parts are nullable, so an object that is present may still lack either one.
     */
    @JsonClass(generateAdapter = true)
    data class OAuth(
        @Json(name = "token") val token: String?,
        @Json(name = "token_secret") val tokenSecret: String?,
    )

    /**
     * Key parts stay as strings, exactly as sent.
     */
    @JsonClass(generateAdapter = true)
    data class RSAKey(
        @Json(name = "nvalue") val nvalue: String?,
        @Json(name = "evalue") val evalue: String?,
        @Json(name = "keyname") val keyName: String?,
    )
}
