/*
 * Maps the OAuth response from the in-browser login flow into a LoginResult. toLoginResult returns
 * null when the login code is not "Success". Otherwise it copies login info, user info, the OAuth
 * token pair and the RSA key into one result through repeated setLoginResultData calls. A null
 * response is reported through the result's error code rather than as null.
 */
package nid.login.browser

import com.navercorp.nid.browser.data.remote.model.NidWebBrowserOAuthResponse
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.network.model.AdditionalUserInfo
import com.navercorp.nid.login.network.model.LoginInfo
import com.navercorp.nid.login.data.remote.dto.OAuth
import com.navercorp.nid.login.data.remote.dto.RSAKey

object NidWebBrowserMapper {

    /**
     * Log tag passed to every NidLog call in this mapper.
     */
    const val TAG = "NidWebBrowserMapper"

    /**
     * [NidWebBrowserOAuthResponse] 객체를 {@link LoginResult} 객체로 매핑합니다.
     *
     * @param response [NidWebBrowserOAuthResponse] 객체
     *
     * @return {@link LoginResult} 객체, loginInfo.code 가 "Success" 가 아니면 null
     */
    fun toLoginResult(response: NidWebBrowserOAuthResponse?): LoginResult? {
        // Created before the null check so the null-response branch below still has an object to
        // mark as failed and return.
        val result = LoginResult()

        NidLog.d(TAG, "toLoginResult() | reponse : $response")
        response?.run {
            // The literal is on the left, so a null code also counts as not "Success"; for
            // example, a code of "Fail" returns null, not a failed LoginResult.
            if ("Success" != loginInfo.getCode()) {
                NidLog.d(TAG, "toLoginResult() | reponse.loginInfo.code is NOT \"Success\"")
                return null
            }

            result.setLoginResultData(
                LoginInfo(
                    loginInfo.getIdx(),
                    loginInfo.getCode(),
                    loginInfo.getNewIp(),
                    loginInfo.getLastLogin(),
                    loginInfo.getLoginType(),
                    loginInfo.getLastLoginDevice(),
                    loginInfo.getLastLoginIp()
                )
            )

            result.setLoginResultData(
                AdditionalUserInfo(
                    userInfo.getNickname(),
                    userInfo.getProfileImage(),
                    userInfo.getImageType(),
                    userInfo.getFlag(),
                    userInfo.getEmail(),
                    userInfo.getBirthDay(),
                    userInfo.getLastLogin(),
                    userInfo.getAge(),
                    userInfo.getGender(),
                    userInfo.getId(),
                    userInfo.getPref(),
                    null
                )
            )

            // Safe calls let a response without oauth or rsaKey still produce OAuth and RSAKey
            // objects whose fields are null.
            result.setLoginResultData(
                OAuth(
                    oauth?.token,
                    oauth?.tokenSecret
                )
            )

            result.setLoginResultData(
                RSAKey(
                    rsaKey?.nvalue,
                    rsaKey?.evalue,
                    rsaKey?.keyName
                )
            )
        }
            ?: result.setResultCode(ResponseData.ResponseDataStat.EXCEPTION_FAIL, "response is null")
        return result
    }
}
