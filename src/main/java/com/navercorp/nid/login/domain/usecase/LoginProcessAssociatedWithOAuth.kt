/*
 * Registers the account from a successful simple login with the account manager, using the
 * repository, so its token and token secret are kept. It does nothing unless the login succeeded,
 * the login type is a simple login that saves its token, LoginDefine.isOtherSigningApp is false,
 * and NidAccountManager accepts this id.
 */
package com.navercorp.nid.login.domain.usecase

import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.login.LoginDefine
import com.navercorp.nid.login.NaverLoginSdk
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.domain.repository.NidLoginRepository
import com.navercorp.nid.login.domain.vo.NidLoginInfo
import auth.Credentials
import auth.user.NidUserInfo

class LoginProcessAssociatedWithOAuth(private val repository: NidLoginRepository) {

    operator fun invoke(id: String, loginType: LoginType, loginInfo: NidLoginInfo, userInfo: NidUserInfo, auth: Credentials?) {
        // The user's effectiveId wins, and the passed id is used only when it is empty, e.g.
        // effectiveId "" and id "abc" gives "abc".
        val accountId = userInfo.effectiveId.ifEmpty { id }

        if (loginInfo.isLoginSuccess) {
            if (loginType.isSimpleLogin && LoginDefine.isOtherSigningApp.not() && loginType.isSaveSimpleToken) {
                if (NidAccountManager.isAbleAddingSimpleLoginAccount(NidAppContext.ctx, accountId)) {
                    // Fall back to the stored token, then to a placeholder naming the service and SDK version
                    val token = auth?.token.takeUnless { it.isNullOrEmpty() }
                        ?: NidAccountManager.getToken(accountId).takeUnless { it.isNullOrEmpty() }
                        ?: "EmptyBy${NaverLoginSdk.serviceCode}_${NaverLoginSdk.version}"

                    // The secret falls back on its own, so the token may come from auth while the
                    // secret comes from storage.
                    val tokenSecret = auth?.tokenSecret.takeUnless { it.isNullOrEmpty() }
                        ?: NidAccountManager.getTokenSecret(accountId).takeUnless { it.isNullOrEmpty() }
                        ?: "EmptyBy${NaverLoginSdk.serviceCode}_${NaverLoginSdk.version}"

                    // Both values are non-empty by this point, because the final fallback always
                    // has text.
                    repository.addAccount(accountId, token, tokenSecret)
                }
            }
        }
    }
}
