/*
 * Completes a login through an external identity provider. After a network check it announces an
 * SNS_LOGIN to the callback and requests a token with the provider type, client id, redirect uri
 * and tokens. A null or error result calls postExceptionalError, and a missing userInfo or
 * loginInfo simply returns. Otherwise the id, passkey, device, session and name use cases run in
 * turn, and handleLoginResult comes last.
 */
package com.navercorp.nid.login.ui.viewmodel

import app.login.broadcast.LoginBroadcaster
import com.navercorp.nid.idp.domain.vo.NidIDPType
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.api.LoginType

internal suspend fun NidLoginActivityViewModel.SnsLoginContinuation(callback: LoginBroadcaster, idpType: NidIDPType, clientId: String?, redirectUri: String?, idToken: String, forceCookie: Boolean, idpToken: String?) {
    if (!this.checkNetworkConnected()) {
        return
    }

    val loginType = LoginType.SNS_LOGIN
    loginUseCase.notifyLoginResult("", loginType, callback)

    val userId = ""
    val result = tokenUseCase.byIdpAccessToken2(idpType, clientId, redirectUri, idToken, forceCookie, idpToken)
    NidLog.d("NidLoginActivityViewModel", "userInfo : ${result?.userInfo}")
    NidLog.d("NidLoginActivityViewModel", "loginInfo : ${result?.loginInfo}")
    NidLog.d("NidLoginActivityViewModel", "oauth : ${result?.oAuth != null}")
    NidLog.d("NidLoginActivityViewModel", "rsaKey : ${result?.rsaKey}")
    if (result == null || result.isError) {
        postExceptionalError()
        return
    }

    val userInfo = result.userInfo ?: return
    val loginInfo = result.loginInfo ?: return

    // No verify record is updated here, unlike the id/password and passkey flows.
    idUseCase(userInfo)
    passkeyUseCase(result.rsaKey)
    deviceUseCase(loginType = loginType, userInfo = userInfo, loginInfo = loginInfo)

    sessionUseCase.saveSimpleLoginToken(userId, loginType, loginInfo, userInfo, result.oAuth)
    nameUseCase.process(userId, loginType, loginInfo, userInfo, callback)
    handleLoginResult(userId, loginType, userInfo, loginInfo)
}
