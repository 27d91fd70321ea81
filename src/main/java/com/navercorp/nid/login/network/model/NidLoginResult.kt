/*
 * Turns the login server's reply into a result object and, on success, writes the account details
 * to the stored preferences. setLoginResult takes the HTTP status and headers. It passes the
 * response cookies to the cookie handler and stamps the device time. processAfterRefreshCookie
 * then reads the parsed body. It maps the result code to a LoginResultType with fromString, works
 * out the two account ids, and writes them to NidLoginPreferenceManager under the conditions it
 * checks. The LoginResultType flags decide what callers see from isLoginSuccess and isLoginFail.
 */
package com.navercorp.nid.login.network.model

import androidx.annotation.Keep
import com.navercorp.nid.account.NaverAccount
import com.navercorp.nid.login.api.model.LoginErrorCode
import com.navercorp.nid.login.cookie.NidCookieHandler
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.preference.NidLoginPreferenceManager
import okhttp3.Headers

@Keep
class NidLoginResult {

    /**
     * Starts at 200 and is replaced only by setLoginResult.
     */
    var statusCode: Int = 200
    var resultText: String? = null
    var redirectUrl: String? = null
    var inAppViewUrl: String? = null
    var effectiveId: String? = null
    var naverFullId: String? = null
    var deviceTimestamp: String? = null
    var resultTitle: String? = null
    /**
     * Stays UNKNOWN_FAIL, which counts as an internal error, until processAfterRefreshCookie maps
     * the server code.
     */
    var resultType: LoginResultType = LoginResultType.UNKNOWN_FAIL

    /**
     * effectiveId starts as the full id and naverFullId as the effective id. Each then falls back
     * to the other argument when empty, and a group effectiveId is finally turned into its
     * effective form. Example: effective "abc" with full id "x" gives naverFullId "abc", because
     * the full id is two characters or fewer, and effectiveId "x".
     */
    private fun processAfterLoginForId(serverEffectiveId: String?, serverNaverFullId: String?) {
        this.effectiveId = serverNaverFullId

        this.naverFullId =
            if (NaverAccount.isGroupId(serverEffectiveId) ||
                serverNaverFullId.orEmpty().isEmpty() ||
                serverNaverFullId.orEmpty().length <= 2
            ) {
                serverEffectiveId
            } else {
                serverNaverFullId
            }

        if (this.naverFullId.orEmpty().isEmpty() == true) {
            this.naverFullId = serverNaverFullId
        }

        if (this.effectiveId.orEmpty().isEmpty()) {
            this.effectiveId = serverEffectiveId
        }

        if (NaverAccount.isGroupId(this.effectiveId)) {
            this.effectiveId = NaverAccount.getEffectiveIdFromFullId(this.effectiveId)
        }
    }

    /**
     * LOGIN_WARNING counts as success here even though it also asks for a web view.
     */
    val isLoginSuccess: Boolean
        get() = this.resultType.isSuccess

    /**
     * False both for success and for the six internal-error types, so a CANCEL or CONNECTION_FAIL
     * result is neither a success nor a failure.
     */
    val isLoginFail: Boolean
        get() = !this.resultType.isSuccess && !this.resultType.isInternalError

    /**
     * Walks the types in declaration order and returns the first match. A match is the name or
     * message ignoring case, or a case-sensitive name prefix; anything else yields UNKNOWN_FAIL.
     * Because of the order, "SUCCESS" matches REFRESHCOOKIE_SUCCESS by its message "Success"
     * before SUCCESS is reached. "TOKEN_EXPIRE_1" matches TOKEN_EXPIRE by prefix.
     */
    fun fromString(str: String): LoginResultType {
        val loginResultTypes = LoginResultType.values()
        for (resultType in loginResultTypes) {
            when {
                str.equals(resultType.name, ignoreCase = true) -> return resultType
                str.equals(resultType.message, ignoreCase = true) -> return resultType
                str.startsWith(resultType.name) -> return resultType
            }
        }
        return LoginResultType.UNKNOWN_FAIL
    }

    fun processAfterRefreshCookie(
        result: RefreshCookieDto
    ) {
        this.resultType = fromString(result.loginInfo.code)
        this.resultTitle = result.loginInfo.title
        this.resultText = result.loginInfo.text
        this.redirectUrl = result.loginInfo.redirectUrl
        // Adds appclose=on with the right separator: "/page?a=1" becomes "/page?a=1&appclose=on",
        // and "/page" becomes "/page?appclose=on".
        result.loginInfo.inappView?.let {
            this.inAppViewUrl = if (it.contains('?')) {
                "$it&appclose=on"
            } else {
                "$it?appclose=on"
            }
        }

        // Read before processAfterLoginForId so the stored id can be compared with the newly
        // derived one below.
        val beforeEffectiveId = NidLoginPreferenceManager.accountInfoEffectiveId
        val serverNaverFullId = result.additionalUserInfo.id
        // The first argument is the effectiveId this object already holds, not a value from the
        // response.
        processAfterLoginForId(this.effectiveId, serverNaverFullId)

        // Preferences are touched only if an NID cookie exists, an effective id was already
        // stored, and the result is not an internal error.
        if (NidCookieManager.getInstance().isExistNidCookie() &&
            !beforeEffectiveId.isNullOrEmpty() &&
            !resultType.isInternalError
        ) {
            if (isLoginSuccess) {
                // 이전의 effectiveId를 저장하고 있었던 아이디일 때 계정 정보를 갱신한다.
                if (beforeEffectiveId == this.effectiveId) {
                    NidLoginPreferenceManager.apply {
                        accountInfoResultId = result.additionalUserInfo.id
                        accountInfoEffectiveId = this@NidLoginResult.effectiveId
                        accountInfoNaverFullId = this@NidLoginResult.naverFullId
                        // These flags are true only for "yes" in any letter case; null or any
                        // other value stores false.
                        accountInfoIsJunior =
                            "yes".equals(result.additionalUserInfo.junior, ignoreCase = true)
                        accountInfoIsAdult =
                            "yes".equals(result.additionalUserInfo.adult, ignoreCase = true)
                        accountInfoIsRealName =
                            "yes".equals(result.additionalUserInfo.realname, ignoreCase = true)
                        accountInfoIsNbpTerms =
                            "yes".equals(result.additionalUserInfo.nbpterms, ignoreCase = true)
                        accountInfoBirthday = result.additionalUserInfo.birthday
                        accountInfoMe2dayId = result.additionalUserInfo.me2day
                        accountInfoPrivateSign = result.additionalUserInfo.privateSign
                        accountInfoIdType = result.additionalUserInfo.idType
                        accountInfoIdNo = result.additionalUserInfo.idNo

                        loginResultInfoResultCode = this@NidLoginResult.resultType.name
                        // 서버 시간
                        loginResultInfoServerTimestamp = result.loginInfo.timestamp.toString()
                        // 클라이언트 시간
                        loginResultInfoDeviceTimestamp = deviceTimestamp
                    }
                }
            } else if (this.isLoginFail) {
                // 실패 시 처리 방향 재검토
            }
        }
    }

    /**
     * The header multimap is filtered to cookies by NidCookieManager, and the handler then applies
     * them. The device time is whole seconds: 12_345_678 ms becomes "12345".
     */
    fun setLoginResult(statusCode: Int, headers: Headers) {
        this.statusCode = statusCode
        val cookieList = ArrayList<String>()
        val cookies = NidCookieManager.getInstance().getCookieFromHeader(headers.toMultimap())
        cookieList.addAll(cookies)
        NidCookieHandler.handleSetCookieHeader(cookieList)
        this.deviceTimestamp = (System.currentTimeMillis() / 1_000).toString()
    }

    @Keep
    enum class LoginResultType(
        val message: String,
        val isSuccess: Boolean,
        val isInternalError: Boolean,
        val isNeedShowWebView: Boolean,
        val errorCode: LoginErrorCode,
    ) {
        REFRESHCOOKIE_SUCCESS("Success", true, false, false, LoginErrorCode.COMMON_ERROR_NONE),
        REFRESHCOOKIE_FAIL("Failure", false, false, false, LoginErrorCode.COMMON_ERROR_NONE),
        SUCCESS("SUCCESS", true, false, false, LoginErrorCode.COMMON_ERROR_NONE),
        LOGIN_WARNING("LoginWarning", true, false, true, LoginErrorCode.COMMON_ERROR_NONE),
        LOGIN_FAULT("LoginFault", false, false, true, LoginErrorCode.COMMON_ERROR_NONE),
        REQUIRE_INFO("RequireInfo", false, false, true, LoginErrorCode.COMMON_ERROR_NONE),
        OAUTH_FAULT("OauthFault", false, false, false, LoginErrorCode.COMMON_ERROR_NONE),
        TOKEN_EXPIRE("TokenExpire", false, false, false, LoginErrorCode.COMMON_ERROR_NONE),
        TOKEN_DELETE("TokenDelete", false, false, false, LoginErrorCode.COMMON_ERROR_NONE),
        TIME_STAMP_EXPIRE("TimeStampExpire", false, false, false, LoginErrorCode.COMMON_ERROR_NONE),
        NONCE_CONFILICT("NonceConflict", false, false, false, LoginErrorCode.COMMON_ERROR_NONE),
        SYSTEM_FAULT("SystemFault", false, false, true, LoginErrorCode.COMMON_ERROR_NONE),
        BAD_REQUEST("BadRequest", false, false, false, LoginErrorCode.COMMON_ERROR_NONE),

        /**
         * From here on, every type is an internal error and carries its own error code rather than
         * COMMON_ERROR_NONE.
         */
        UNKNOWN_FAIL("UnknownFail", false, true, false, LoginErrorCode.COMMON_SIGNIN_EXCEPTIONAL_ERROR),
        CANCEL("Cancel", false, true, false, LoginErrorCode.COMMON_SIGNIN_USER_CANCEL_ERROR),
        CONNECTION_FAIL("ConnectionFail", false, true, false, LoginErrorCode.COMMON_SIGNIN_CONNECTION_FAIL),
        CONNECTION_TIMEOUT("ConnectionTimeout", false, true, false, LoginErrorCode.COMMON_SIGNIN_CONNECTION_TIMEOUT),
        NO_PEER_CERTIFICATE("NoPeerCertificate", false, true, false, LoginErrorCode.COMMON_NO_PEER_CERTIFICATE_ERROR),
        XML_PARSING_FAIL("XMLParsingFail", false, true, false, LoginErrorCode.COMMON_SIGNIN_XML_PARSING_ERROR),
    }
}
