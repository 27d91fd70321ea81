package com.navercorp.nid.login.ui.viewmodel

import app.login.broadcast.LoginBroadcaster
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.R
import com.navercorp.nid.login.api.LoginRequestReasonForStatistics
import com.navercorp.nid.login.api.LoginType
import login.entrypoint.NidLoginEntryPoint

/**
 * Runs one id/password login. Each early return (no network, a failed result or an incomplete one)
 * skips every save step below.
 */
internal suspend fun NidLoginActivityViewModel.LoginFlowContinuation(loginId: String?, callback: LoginBroadcaster, password: String?, token: String?, reason: String?, reasonForStatistics: LoginRequestReasonForStatistics?, keepSignedIn: Boolean, forceCookie: Boolean, captcha: NidLoginEntryPoint?) {
    if (!checkNetworkConnected()) {
        return
    }

    // Reset before any token request is made.
    verifyRepository.update(false)

    // Auth-only mode requests a token without a cookie and shows its own progress text.
    val loginType = if (isAuthOnly()) LoginType.GET_TOKEN_NOCOOKIE else LoginType.GET_TOKEN
    when {
        LoginType.GET_TOKEN_NOCOOKIE == loginType -> count.value = R.string.nid_login_progress_auth_only
        else -> count.value = R.string.nid_login_progress
    }
    getLoginUseCase().start(loginId, loginType, callback)

    // Captcha state is read after start() and passed into the token request.
    val credentialState = getCaptchaUseCase().getState()

    val result = getTokenUseCase().byIdPassword2(loginId, password, credentialState, token, reason, reasonForStatistics, keepSignedIn, forceCookie, captcha)
    NidLog.d("NidLoginActivityViewModel", "result.loginInfo : ${result.loginInfo}")
    NidLog.d("NidLoginActivityViewModel", "result.userInfo : ${result.userInfo}")
    NidLog.d("NidLoginActivityViewModel", "result.oauth : ${result.oauth != null}")
    NidLog.d("NidLoginActivityViewModel", "result.rsaKey : ${result.rsaKey}")
    if (result.isFailed) {
        postExceptionalError()
        return
    }

    // A result that did not fail but lacks userInfo or loginInfo ends the flow silently, with no
    // error posted.
    val userInfo = result.userInfo ?: return
    val loginInfo = result.loginInfo ?: return

    if (loginInfo.isCaptchaRequired()) {
        verifyRepository.update(false)
    }

    getIdUseCase().save(userInfo)
    getPasskeyUseCase().save(result.rsaKey)
    // Cookie forcing here follows keepSignedIn. The forceCookie argument only reaches the token
    // request.
    getDeviceUseCase().process(forceCookie = !keepSignedIn, loginType, userInfo, loginInfo)

    getSessionUseCase().save(loginId, loginType, loginInfo, userInfo, result.oauth)
    getNameUseCase().process(loginId, loginType, loginInfo, userInfo, callback)
    handleLoginResult(userId = loginId, type = loginType, userInfo, loginInfo)
}
