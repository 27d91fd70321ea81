/*
 * Converts the browser OAuth response into the login module's LoginResult. It copies the login
 * info, user info, OAuth token pair and RSA key into separate result entries.
 */
package com.navercorp.nid.browser.data.repository.mapper

import com.navercorp.nid.browser.data.remote.model.NidWebBrowserOAuthResponse
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.network.model.AdditionalUserInfo
import com.navercorp.nid.login.network.model.LoginInfo
import com.navercorp.nid.login.data.remote.dto.OAuth
import com.navercorp.nid.login.data.remote.dto.RSAKey

internal object NidWebBrowserMapper {
    const val TAG = "NidWebBrowserMapper"

    /**
     * NidWebBrowserOAuthResponse를 LoginResult로 변환한다.
     */
    fun toLoginResult(response: NidWebBrowserOAuthResponse?): LoginResult? {
        // There are three outcomes. A null response gives a LoginResult marked EXCEPTION_FAIL, a
        // code other than "Success" gives null, and anything else gives a filled LoginResult.
        val loginResult = LoginResult()
        NidLog.d(TAG, "toLoginResult() | reponse : $response")

        if (response != null) {
            // The comparison is exact and case-sensitive, so a code of "success" also returns
            // null.
            if (response.loginInfo.code != "Success") {
                NidLog.d(TAG, "toLoginResult() | reponse.loginInfo.code is NOT \"Success\"")
                return null
            }

            loginResult.setLoginResultData(
                LoginInfo(
                    response.loginInfo.issueDateType,
                    response.loginInfo.code,
                    response.loginInfo.text,
                    response.loginInfo.title,
                    response.loginInfo.inappView,
                    response.loginInfo.redirectUrl,
                    response.loginInfo.timestamp
                )
            )
            // The last AdditionalUserInfo argument is always passed as null here.
            loginResult.setLoginResultData(
                AdditionalUserInfo(
                    response.userInfo.id,
                    response.userInfo.idNo,
                    response.userInfo.idType,
                    response.userInfo.junior,
                    response.userInfo.nbpterms,
                    response.userInfo.privateSign,
                    response.userInfo.birthday,
                    response.userInfo.adult,
                    response.userInfo.confidentialId,
                    response.userInfo.realName,
                    response.userInfo.isGroup,
                    null
                )
            )
            // oauth and rsaKey may be null. The safe calls then store entries whose fields are all
            // null instead of skipping them.
            loginResult.setLoginResultData(OAuth(response.oauth?.token, response.oauth?.tokenSecret))
            loginResult.setLoginResultData(
                RSAKey(
                    response.rsaKey?.nvalue,
                    response.rsaKey?.evalue,
                    response.rsaKey?.keyName
                )
            )
            return loginResult
        } else {
            // Unlike the non-success case, a missing response still gives a non-null result that
            // carries the failure code and message.
            loginResult.setResultCode(ResponseData.ResponseDataStat.EXCEPTION_FAIL, "response is null")
            return loginResult
        }
    }
}
