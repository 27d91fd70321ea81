/*
 * Adds the logged-in account to the device account store for simple login. The account id is
 * userInfo.effectiveId when it is non-empty, otherwise the passed id. The account is added only
 * after a successful login whose type is simple and saves tokens, when this is not another signing
 * app, and when NidAccountManager accepts the id.
 */
package app.login.domain

import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.login.LoginDefine
import com.navercorp.nid.login.NaverLoginSdk
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.domain.vo.NidLoginInfo
import auth.Credentials
import auth.user.NidUserInfo
import login.api.LoginApi

class SaveSimpleLoginToken(private val repository: LoginApi) {

    fun saveSimpleLoginToken(id : String, loginType: LoginType, loginInfo: NidLoginInfo, userInfo: NidUserInfo, loginToken: Credentials?) {
        var known = id

        if (userInfo.effectiveId.isNotEmpty()) {
            known = userInfo.effectiveId
        }

        if (loginInfo.isLoginSuccess && loginType.isSimpleLogin && !LoginDefine.isOtherSigningApp && loginType.isSaveSimpleToken
            && NidAccountManager.isAbleAddingSimpleLoginAccount(NidAppContext.ctx, known)
        ) {
            // Token and secret each fall back to the value already stored for this id, then to a
            // placeholder built from service code and SDK version, so addAccount never gets
            // null or empty.
            var token = loginToken?.token
            // Example: with a null loginToken and no token stored for the id, token becomes
            // "EmptyBy" + serviceCode + "_" + version.
            if (token.isNullOrEmpty()) token = NidAccountManager.getToken(known)
            if (token.isNullOrEmpty()) {
                token = ("EmptyBy" + NaverLoginSdk.serviceCode) + "_" + NaverLoginSdk.version
            }
            var tokenSecret = loginToken?.tokenSecret
            if (tokenSecret.isNullOrEmpty()) tokenSecret = NidAccountManager.getTokenSecret(known)
            if (tokenSecret.isNullOrEmpty()) {
                tokenSecret = ("EmptyBy" + NaverLoginSdk.serviceCode) + "_" + NaverLoginSdk.version
            }

            // tokenSecret is resolved independently of token, so a stored secret can end up paired
            // with a placeholder token, or the reverse.
            repository.addAccount(known, token, tokenSecret)
        }
    }
}
