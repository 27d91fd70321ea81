/*
 * Logs in with a stored simple-login account chosen in the modal. After a network check and a
 * broadcast of the attempt, it exchanges the selected account's token through bySimpleLoginToken2.
 * The result goes to the ID, RSA key and credential handlers, then the post-login step, a reload
 * of the ID list and afterLogin.
 */
package com.navercorp.nid.login.ui.viewmodel

import app.login.broadcast.LoginBroadcaster
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.api.LoginRequestReasonForStatistics
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.model.LoginErrorCode
import login.entrypoint.NidLoginEntryPoint
import auth.user.SimpleLoginId

suspend fun NidSimpleLoginModalViewModel.simpleLoginModalCoroutine(
    id: String,
    loginType: LoginType,
    broadcastSender: LoginBroadcaster,
    selectedAccount: SimpleLoginId,
    locale: String,
    statistics: LoginRequestReasonForStatistics?,
    entryPoint: NidLoginEntryPoint
) {
    if (!isNetworkConnected()) {
        return
    }
    processBeforeLoginByLoginType.notifyLoginResult(
        id = id,
        loginType = loginType,
        broadcastSender = broadcastSender
    )
    // The token comes from selectedAccount.id, while the id parameter is used for the broadcast,
    // the post-login step and afterLogin.
    val loginToken = selectedAccount.id
    val result = getLoginResultAndToken.bySimpleLoginToken2(
        id = loginToken,
        locale = locale,
        statistics = statistics,
        entryPoint = entryPoint
    )
    NidLog.d("NidSimpleLoginModalViewModel", "result.loginInfo : ${result?.loginInfo}")
    NidLog.d("NidSimpleLoginModalViewModel", "result.userInfo : ${result?.userInfo}")
    NidLog.d("NidSimpleLoginModalViewModel", "result.rsaKey : ${result?.rsaKey}")
    NidLog.d("NidSimpleLoginModalViewModel", "result.oauth : ${result?.oAuth}")

    // An error result sets the message but does not return, so the flow still continues if
    // userInfo and loginInfo are present.
    if (result?.isError == true) {
        _errorMessage.value = LoginErrorCode.COMMON_SIGNIN_EXCEPTIONAL_ERROR.getValue(NidAppContext.ctx)
    }
    // A null result returns here without any message.
    val userInfo = result?.userInfo ?: return
    val loginInfo = result.loginInfo ?: return
    loginProcessAssociatedWithID(userInfo)
    loginProcessAssociatedWithRSAKey(result.rsaKey)
    loginProcessAssociatedWithCredentials(loginType = loginType, userInfo = userInfo, loginInfo = loginInfo)
    processAfterLoginByLoginType.process(
        loginId = id,
        loginType = loginType,
        loginInfo = loginInfo,
        userInfo = userInfo,
        broadcastSender = broadcastSender
    )
    fetchSimpleLoginIdList()
    afterLogin(
        id = id,
        loginType = loginType,
        loginInfo = loginInfo
    )
}
