package com.navercorp.nid.login.ui.viewmodel

import app.login.broadcast.LoginBroadcaster
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.api.LoginType
import login.entrypoint.NidLoginEntryPoint
import passkey.VerifyCredentialResult

/**
 * Passkey login from an already verified credential. The type is always GET_TOKEN and the ID is
 * empty, since the account comes from accountInfo.
 */
suspend fun NidLoginModalViewModel.tokenLoginModalCoroutine(
  loginSource: LoginBroadcaster,
  accountInfo: VerifyCredentialResult,
  reqParam: NidLoginEntryPoint
) {
  if (!isNetworkConnected()) {
    return
  }
  val loginType = LoginType.GET_TOKEN
  val loginId = ""
  processBeforeLoginByLoginType.notifyLoginResult(
      tag = loginId,
      loginType = loginType,
      loginSource = loginSource
  )
  val result = getLoginResultAndToken.byPasskey2(
      id = loginId,
      accountInfo = accountInfo,
      reqParam = reqParam
  )

  NidLog.d("NidLoginModalViewModel", "userInfo : ${result.userInfo}")
  NidLog.d("NidLoginModalViewModel", "loginInfo : ${result.loginInfo}")
  NidLog.d("NidLoginModalViewModel", "oauth : ${result.oauth}")
  NidLog.d("NidLoginModalViewModel", "rsaKey : ${result.rsaKey}")

  // An error shows the generic message and stops. A null userInfo or loginInfo stops without a
  // message.
  if (result.isError) {
    showUnknownErrorMessage()
    return
  }
  val userInfo = result.userInfo ?: return
  val loginInfo = result.loginInfo ?: return

  // The stored passkey record flag is cleared only when the returned login info has no passkey
  // record.
  if (!loginInfo.hasPasskeyAuthRecord()) {
    managePasskeyAuthRecord.update(false)
  }
  loginProcessAssociatedWithID.process(userInfo)
  loginProcessAssociatedWithRSAKey.process(result.rsaKey)
  loginProcessAssociatedWithCredentials.process(loginType = loginType, userInfo = userInfo, loginInfo = loginInfo)
  loginProcessAssociatedWithOAuth.process(
      loginId = loginId,
      loginType = loginType,
      loginInfo = loginInfo,
      userInfo = userInfo,
      oauth = result.oauth
  )
  processAfterLoginByLoginType.process(
      id = loginId,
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
