/*
 * Runs the id/password login. After a network check it clears the verify success record, picks the
 * login type and progress text, and announces the login to the callback. It then gets a captcha
 * state and requests a token with all the form values. A null or error result calls
 * postExceptionalError. Otherwise the result goes through the id, passkey, device, session and
 * name use cases and then handleLoginResult, all keyed by loginId.
 */
package com.navercorp.nid.login.ui.viewmodel

import app.login.broadcast.LoginBroadcaster
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.R
import com.navercorp.nid.login.api.LoginRequestReasonForStatistics
import com.navercorp.nid.login.api.LoginType
import login.entrypoint.NidLoginEntryPoint

internal suspend fun NidLoginActivityViewModel.LoginFlowContinuation(loginId: String, callback: LoginBroadcaster, password: String, token: String?, locale: String, reasonForStatistics: LoginRequestReasonForStatistics?, checkAuth: Boolean, nvLong: Boolean, entryPoint: NidLoginEntryPoint) {
    if (!checkNetworkConnected()) {
        return
    }

    verifyRepository.updateSucceedRecord(false)

    // With isAuthOnly true this gives GET_TOKEN_NOCOOKIE and the nid_login_progress_auth_only
    // text. With false it gives GET_TOKEN and nid_login_progress.
    val loginType = if (isAuthOnly) LoginType.GET_TOKEN_NOCOOKIE else LoginType.GET_TOKEN
    when {
        LoginType.GET_TOKEN_NOCOOKIE == loginType -> mutableCountLiveData.value = R.string.nid_login_progress_auth_only
        else -> mutableCountLiveData.value = R.string.nid_login_progress
    }
    loginUseCase.notifyLoginResult(loginId, loginType, callback)

    // The captcha use case's state is passed into the token request as credentialState.
    val credentialState = captchaUseCase()

    val result = tokenUseCase.byIdPassword2(loginId, password, credentialState, token, locale, reasonForStatistics, checkAuth, nvLong, entryPoint)
    NidLog.d("NidLoginActivityViewModel", "result.loginInfo : ${result?.loginInfo}")
    NidLog.d("NidLoginActivityViewModel", "result.userInfo : ${result?.userInfo}")
    NidLog.d("NidLoginActivityViewModel", "result.oauth : ${result?.oAuth != null}")
    NidLog.d("NidLoginActivityViewModel", "result.rsaKey : ${result?.rsaKey}")
    if (result == null || result.isError) {
        postExceptionalError()
        return
    }

    // A missing userInfo or loginInfo returns here without calling postExceptionalError.
    val userInfo = result.userInfo ?: return
    val loginInfo = result.loginInfo ?: return

    if (loginInfo.isLoginSuccess) {
        verifyRepository.updateSucceedRecord(false)
    }

    idUseCase(userInfo)
    passkeyUseCase(result.rsaKey)
    // Replacing the logged-in id follows checkAuth. nvLong only reaches the token request.
    deviceUseCase(!checkAuth, loginType, userInfo, loginInfo)

    sessionUseCase.saveSimpleLoginToken(loginId, loginType, loginInfo, userInfo, result.oAuth)
    nameUseCase.process(loginId, loginType, loginInfo, userInfo, callback)
    handleLoginResult(loginId, loginType, userInfo, loginInfo)
}
