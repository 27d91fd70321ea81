package com.navercorp.nid.login.ui.viewmodel

import app.login.broadcast.LoginBroadcaster
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.api.LoginRequestReasonForStatistics
import com.navercorp.nid.login.api.LoginType
import login.entrypoint.NidLoginEntryPoint

/**
 * Runs an ID/password login and applies its result. It returns with no message when offline, and
 * silently when the result has no userInfo or loginInfo.
 */
suspend fun NidLoginModalViewModel.modalLoginCoroutine(
    simpleLogin: Boolean,
    id: String,
    loginSource: LoginBroadcaster,
    encryptedId: String,
    session: String,
    nvlong: String,
    statType: LoginRequestReasonForStatistics,
    usingQRButton: Boolean,
    param: NidLoginEntryPoint
) {
    if (!isNetworkConnected()) {
        return
    }
    managePasskeyAuthRecord.update(false)
    // simpleLogin selects GET_TOKEN_NOCOOKIE over GET_TOKEN. The same type is passed to every
    // later step.
    val loginType = if (simpleLogin) LoginType.GET_TOKEN_NOCOOKIE else LoginType.GET_TOKEN
    processBeforeLoginByLoginType.notifyLoginResult(
        tag = id,
        loginType = loginType,
        loginSource = loginSource
    )
    // Loaded before the request because byIdPassword2 takes the key as input.
    val rsaKey = loadNidRSAKey.load()
    val result = getLoginResultAndToken.byIdPassword2(
        id = id,
        encryptedId = encryptedId,
        rsaKey = rsaKey,
        session = session,
        nvlong = nvlong,
        statType = statType,
        simpleLogin = simpleLogin,
        usingQRButton = usingQRButton,
        param = param
    )
    NidLog.d("NidLoginModalViewModel", "result.loginInfo : ${result.loginInfo}")
    NidLog.d("NidLoginModalViewModel", "result.userInfo : ${result.userInfo}")
    NidLog.d("NidLoginModalViewModel", "result.oauth : ${result.oauth}")
    NidLog.d("NidLoginModalViewModel", "result.rsaKey : ${result.rsaKey}")

    // An error shows the generic message and stops before any result is stored.
    if (result.isError) {
        showUnknownErrorMessage()
        return
    }
    val userInfo = result.userInfo ?: return
    val loginInfo = result.loginInfo ?: return
    if (loginInfo.hasPasskeyAuthRecord()) {
        managePasskeyAuthRecord.update(false)
    }
    // 로그인 결과 처리
    loginProcessAssociatedWithID.process(userInfo)
    loginProcessAssociatedWithRSAKey.process(result.rsaKey)
    // Credentials are updated only for non-simple logins.
    loginProcessAssociatedWithCredentials.process(
        shouldUpdateCrendetials = !simpleLogin,
        loginType = loginType,
        userInfo = userInfo,
        loginInfo = loginInfo
    )
    loginProcessAssociatedWithOAuth.process(
        loginId = id,
        loginType = loginType,
        loginInfo = loginInfo,
        userInfo = userInfo,
        oauth = result.oauth
    )
    processAfterLoginByLoginType.process(
        id = id,
        loginType = loginType,
        loginInfo = loginInfo,
        userInfo = userInfo,
        loginSource = loginSource
    )
    afterLogin(
        loginType = loginType,
        loginInfo = loginInfo
    )
}
