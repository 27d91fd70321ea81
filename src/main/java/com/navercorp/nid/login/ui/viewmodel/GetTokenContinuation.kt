/*
 * Finishes a passkey login. After a network check it announces a GET_TOKEN login to the callback
 * and asks tokenUseCase for a token using the verified credential and entry point. A usable result
 * is fed through the id, passkey, device, session and name use cases, and handleLoginResult runs
 * last. A null or error result goes to postExceptionalError instead, and a missing userInfo or
 * loginInfo ends the flow with nothing further done.
 */
package com.navercorp.nid.login.ui.viewmodel

import app.login.broadcast.LoginBroadcaster
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.api.LoginType
import login.entrypoint.NidLoginEntryPoint
import passkey.VerifyCredentialResult

internal suspend fun NidLoginActivityViewModel.GetTokenContinuation(callback: LoginBroadcaster, credentialResult: VerifyCredentialResult, entryPoint: NidLoginEntryPoint) {
    if (!this.checkNetworkConnected()) {
        return
    }

    val loginType = LoginType.GET_TOKEN
    loginUseCase.notifyLoginResult("", loginType, callback)

    val userId = ""
    val result = tokenUseCase.byPasskey2(userId, credentialResult, entryPoint)
    NidLog.d("NidLoginActivityViewModel", "userInfo : ${result?.userInfo}")
    NidLog.d("NidLoginActivityViewModel", "loginInfo : ${result?.loginInfo}")
    // Only whether oAuth is present is logged, not its value.
    NidLog.d("NidLoginActivityViewModel", "oauth : ${result?.oAuth != null}")
    NidLog.d("NidLoginActivityViewModel", "rsaKey : ${result?.rsaKey}")
    if (result == null || result.isError) {
        postExceptionalError()
        return
    }

    val userInfo = result.userInfo ?: return
    val loginInfo = result.loginInfo ?: return

    // The verify state is reset when the login succeeds.
    if (loginInfo.isLoginSuccess) {
        verifyRepository.updateSucceedRecord(false)
    }

    idUseCase(userInfo)
    passkeyUseCase(result.rsaKey)
    deviceUseCase(loginType = loginType, userInfo = userInfo, loginInfo = loginInfo)

    sessionUseCase.saveSimpleLoginToken(userId, loginType, loginInfo, userInfo, result.oAuth)
    nameUseCase.process(userId, loginType, loginInfo, userInfo, callback)
    handleLoginResult(userId, loginType, userInfo, loginInfo)
}
