/*
 * Holds the login_info object of a login or logout response as Moshi binds it from JSON, and turns
 * it into the domain NidLoginInfo. The @Json names fix the wire keys, and toModel changes the
 * types and adds a second timestamp taken on the device.
 */
package com.navercorp.nid.login.data.remote.dto

import com.navercorp.nid.login.api.model.LoginResult.LoginResultType
import com.navercorp.nid.utils.NidTimestamp
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.navercorp.nid.login.domain.vo.NidLoginInfo

@JsonClass(generateAdapter = true)
data class LoginInfo(
    @Json(name = "issue_datetype")
    val issueDateType: String,
    @Json(name = "code")
    val code: String,
    @Json(name = "text")
    val text: String?,
    @Json(name = "title")
    val title: String?,
    @Json(name = "inapp_view")
    val inAppView: String?,
    @Json(name = "redirect_url")
    val redirectUrl: String?,
    @Json(name = "timestamp")
    val timestamp: Long,
) {

    /**
     * [code], [timestamp] 데이터 타입 변경을 위해 직접 생성
     */
    fun toModel(): NidLoginInfo {
        // The raw code string is mapped here; how an unrecognised code is treated is up to
        // LoginResultType.fromString.
        val loginResultType: LoginResultType = LoginResultType.fromString(code)
        val loginResultTimestamp: String = timestamp.toString()
        // Read when toModel runs, so converting the same LoginInfo twice can give different
        // deviceTimestamp values.
        val loginInfoTimestamp: String = NidTimestamp.string()

        return with(this) {
            NidLoginInfo(
                issueDateType = issueDateType,
                resultCode = loginResultType,
                text = text,
                title = title,
                inAppView = inAppView,
                redirectUrl = redirectUrl,
                serverTimestamp = loginResultTimestamp,
                deviceTimestamp = loginInfoTimestamp,
            )
        }
    }
}
