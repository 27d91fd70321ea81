/*
 * Runs an ID/password login from the login modal. It checks the network, clears the passkey
 * success record, broadcasts the attempt, loads an RSA key and sends the credentials through
 * byIdPassword2. A good result then goes, in a fixed order, to the ID, RSA key, credential and
 * OAuth token handlers, the post-login step and afterLogin. A null, error or incomplete result
 * ends the flow early.
 */
package com.navercorp.nid.login.ui.viewmodel

import app.login.broadcast.LoginBroadcaster
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.api.LoginRequestReasonForStatistics
import com.navercorp.nid.login.api.LoginType
import login.entrypoint.NidLoginEntryPoint

internal suspend fun NidLoginModalViewModel.modalLoginCoroutine(
    simpleLogin: Boolean,
    id: String,
    broadcastSender: LoginBroadcaster,
    password: String,
    otp: String?,
    locale: String,
    statistics: LoginRequestReasonForStatistics?,
    entryPoint: NidLoginEntryPoint
) {
    // With no network it returns before any record update, broadcast or request.
    if (!isNetworkConnected()) {
        return
    }
    managePasskeyAuthRecord.updateSucceedRecord(false)
    // simpleLogin true selects GET_TOKEN_NOCOOKIE and also sets checkAuth below; false selects
    // GET_TOKEN.
    val loginType = if (simpleLogin) LoginType.GET_TOKEN_NOCOOKIE else LoginType.GET_TOKEN
    processBeforeLoginByLoginType.notifyLoginResult(
        id = id,
        loginType = loginType,
        broadcastSender = broadcastSender
    )
    val rsaKey = loadNidRSAKey()
    val result = getLoginResultAndToken.byIdPassword2(
        id = id,
        password = password,
        credentialState = rsaKey,
        otp = otp,
        locale = locale,
        statistics = statistics,
        checkAuth = simpleLogin,
        nvLong = true,
        entryPoint = entryPoint
    )
    NidLog.d("NidLoginModalViewModel", "result.loginInfo : ${result?.loginInfo}")
    NidLog.d("NidLoginModalViewModel", "result.userInfo : ${result?.userInfo}")
    NidLog.d("NidLoginModalViewModel", "result.oauth : ${result?.oAuth != null}")
    NidLog.d("NidLoginModalViewModel", "result.rsaKey : ${result?.rsaKey}")

    // Only a null or error result shows the unknown-error message; a missing userInfo or loginInfo
    // below returns silently.
    if (result == null || result.isError) {
        showUnknownErrorMessage()
        return
    }
    val userInfo = result.userInfo ?: return
    val loginInfo = result.loginInfo ?: return
    if (loginInfo.isLoginSuccess) {
        managePasskeyAuthRecord.updateSucceedRecord(false)
    }
    // 로그인 결과 처리
    loginProcessAssociatedWithID(userInfo)
    loginProcessAssociatedWithRSAKey(result.rsaKey)
    // A full login (simpleLogin false) passes true here, and a simple login passes false.
    loginProcessAssociatedWithCredentials(
        replaceAlreadyLoggedInId = !simpleLogin,
        loginType = loginType,
        userInfo = userInfo,
        loginInfo = loginInfo
    )
    loginProcessAssociatedWithOAuth.saveSimpleLoginToken(
        id = id,
        loginType = loginType,
        loginInfo = loginInfo,
        userInfo = userInfo,
        loginToken = result.oAuth
    )
    processAfterLoginByLoginType.process(
        loginId = id,
        loginType = loginType,
        loginInfo = loginInfo,
        userInfo = userInfo,
        broadcastSender = broadcastSender
    )
    // afterLogin runs last, after every handler above has received the same loginInfo.
    afterLogin(
        loginType = loginType,
        loginInfo2 = loginInfo
    )
}
