/*
 * Completes an SNS login from an identity-provider Intent in the login modal. After a network
 * check it broadcasts the attempt with an empty ID and asks byIdpIntent for the result. On success
 * it passes the result to the ID, RSA key, credential and OAuth token handlers, then to the
 * post-login step and afterLogin.
 */
package com.navercorp.nid.login.ui.viewmodel

import android.content.Intent
import app.login.broadcast.LoginBroadcaster
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.api.LoginType

internal suspend fun NidLoginModalViewModel.snsLoginModalCoroutine(
    broadcastSender: LoginBroadcaster,
    isFinishRequired: Boolean,
    intent: Intent?,
    shouldStoreId: Boolean,
    encKey: String?,
) {

    if (!isNetworkConnected()) {
        return
    }

    val loginType = LoginType.SNS_LOGIN
    // Every step below receives this empty ID rather than an account ID.
    val loginId = ""

    processBeforeLoginByLoginType.notifyLoginResult(loginId, loginType, broadcastSender)

    // isFinishRequired is passed as saveToPreference, shouldStoreId as requestingUpdateUserInfo,
    // and encKey as otp.
    val result = getLoginResultAndToken.byIdpIntent(
        id = loginId,
        saveToPreference = isFinishRequired,
        intent = intent,
        requestingUpdateUserInfo = shouldStoreId,
        otp = encKey
    )
    NidLog.d("NidLoginModalViewModel", "userInfo : ${result?.userInfo}")
    NidLog.d("NidLoginModalViewModel", "loginInfo : ${result?.loginInfo}")
    NidLog.d("NidLoginModalViewModel", "oauth : ${result?.oAuth}")
    NidLog.d("NidLoginModalViewModel", "rsaKey : ${result?.rsaKey}" )

    // A null or error result shows the unknown-error message; a missing userInfo or loginInfo
    // returns silently.
    if (result == null || result.isError) {
        showUnknownErrorMessage()
        return
    }
    val userInfo = result.userInfo ?: return
    val loginInfo = result.loginInfo ?: return

    // 로그인 결과 처리
    loginProcessAssociatedWithID(userInfo)
    loginProcessAssociatedWithRSAKey(result.rsaKey)
    loginProcessAssociatedWithCredentials(loginType = loginType, userInfo = userInfo, loginInfo = loginInfo)
    loginProcessAssociatedWithOAuth.saveSimpleLoginToken(
        id = loginId,
        loginType = loginType,
        loginInfo = loginInfo,
        userInfo = userInfo,
        loginToken = result.oAuth
    )
    processAfterLoginByLoginType.process(
        loginId = loginId,
        loginType = loginType,
        loginInfo = loginInfo,
        userInfo = userInfo,
        broadcastSender = broadcastSender
    )
    afterLogin(
        loginType = loginType,
        loginInfo2 = loginInfo
    )
}
