package com.navercorp.nid.login.ui.viewmodel

import app.login.broadcast.LoginBroadcaster
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.api.LoginType
import login.entrypoint.NidLoginEntryPoint
import passkey.VerifyCredentialResult

/**
 * Logs in with an already verified credential. No user id is known, so an empty string is used
 * throughout.
 */
internal suspend fun NidLoginActivityViewModel.GetTokenContinuation(callback: LoginBroadcaster, credentialResult: VerifyCredentialResult, captcha: NidLoginEntryPoint?) {
    if (!this.checkNetworkConnected()) {
        return
    }

    val loginType = LoginType.GET_TOKEN
    getLoginUseCase().start("", loginType, callback)

    val userId = ""
    val result = getTokenUseCase().byCredential(userId, credentialResult, captcha)
    NidLog.d("NidLoginActivityViewModel", "userInfo : ${result.userInfo}")
    NidLog.d("NidLoginActivityViewModel", "loginInfo : ${result.loginInfo}")
    NidLog.d("NidLoginActivityViewModel", "oauth : ${result.oauth != null}")
    NidLog.d("NidLoginActivityViewModel", "rsaKey : ${result.rsaKey}")
    // A failed result posts the generic error and saves nothing.
    if (result.isFailed) {
        postExceptionalError()
        return
    }

    val userInfo = result.userInfo ?: return
    val loginInfo = result.loginInfo ?: return

    // The verify state is reset only when the server does not demand a captcha.
    if (loginInfo.isCaptchaRequired().not()) {
        verifyRepository.update(false)
    }

    getIdUseCase().save(userInfo)
    getPasskeyUseCase().save(result.rsaKey)
    getDeviceUseCase().process(loginType = loginType, userInfo = userInfo, loginInfo = loginInfo)

    getSessionUseCase().save(userId, loginType, loginInfo, userInfo, result.oauth)
    getNameUseCase().process(userId, loginType, loginInfo, userInfo, callback)
    handleLoginResult(userId, loginType, userInfo, loginInfo)
}
