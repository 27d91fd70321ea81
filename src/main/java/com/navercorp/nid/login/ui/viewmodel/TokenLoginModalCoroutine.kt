/*
 * Finishes a passkey login in the login modal once the credential has been verified. It keeps the
 * ID/password modal login's order: network check, broadcast of the attempt, byPasskey2, then the
 * ID, RSA key, credential and OAuth token handlers, the post-login step and afterLogin.
 */
package com.navercorp.nid.login.ui.viewmodel

import app.login.broadcast.LoginBroadcaster
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.api.LoginType
import login.entrypoint.NidLoginEntryPoint
import passkey.VerifyCredentialResult

/**
 * Passkey login from an already verified credential. The type is always GET_TOKEN and the ID is
 * empty, since the account comes from verifyCredentialResult.
 */
internal suspend fun NidLoginModalViewModel.tokenLoginModalCoroutine(
  broadcastSender: LoginBroadcaster,
  verifyCredentialResult: VerifyCredentialResult,
  entryPoint: NidLoginEntryPoint
) {
  // Returns before any broadcast or request when offline.
  if (!isNetworkConnected()) {
    return
  }
  val loginType = LoginType.GET_TOKEN
  val loginId = ""
  processBeforeLoginByLoginType.notifyLoginResult(
      id = loginId,
      loginType = loginType,
      broadcastSender = broadcastSender
  )
  val result = getLoginResultAndToken.byPasskey2(
      id = loginId,
      verifyCredentialResult = verifyCredentialResult,
      entryPoint = entryPoint
  )

  NidLog.d("NidLoginModalViewModel", "userInfo : ${result?.userInfo}")
  NidLog.d("NidLoginModalViewModel", "loginInfo : ${result?.loginInfo}")
  NidLog.d("NidLoginModalViewModel", "oauth : ${result?.oAuth}")
  NidLog.d("NidLoginModalViewModel", "rsaKey : ${result?.rsaKey}")

  // A null or error result shows the unknown-error message; a missing userInfo or loginInfo ends
  // the flow without one.
  if (result == null || result.isError) {
    showUnknownErrorMessage()
    return
  }
  val userInfo = result.userInfo ?: return
  val loginInfo = result.loginInfo ?: return

  // The stored passkey record flag is cleared when the login succeeds.
  if (loginInfo.isLoginSuccess) {
    managePasskeyAuthRecord.updateSucceedRecord(false)
  }
  loginProcessAssociatedWithID(userInfo)
  loginProcessAssociatedWithRSAKey(result.rsaKey)
  loginProcessAssociatedWithCredentials(loginType = loginType, userInfo = userInfo, loginInfo = loginInfo)
  // The OAuth token from the result is saved under the empty ID, together with userInfo and
  // loginInfo.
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
  // afterLogin is reached only when the result is not an error and both infos are present.
  afterLogin(
      loginType = loginType,
      loginInfo2 = loginInfo
  )
}
