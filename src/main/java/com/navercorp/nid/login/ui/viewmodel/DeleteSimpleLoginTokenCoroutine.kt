/*
 * Removes an account's simple-login token and passes it to deleteToken, then backs up and reloads
 * the ID list; a missing token or secret stops it silently.
 */
package com.navercorp.nid.login.ui.viewmodel

import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.NidLoginManager

suspend fun NidSimpleLoginModalViewModel.deleteSimpleLoginTokenCoroutine(id: String, source: String) {
  val accessToken = NidAccountManager.getToken(id) ?: return
  val secret = NidAccountManager.getTokenSecret(id) ?: return

  removeAccount.removeToken(id)
  // The token is removed before this call, and the result is only logged.
  val deleted = deleteToken(accessToken, secret, source, true)
  NidLog.d("NidSimpleLoginModalViewModel", "deleteToken : $deleted")

  NidLoginManager.backup()
  fetchSimpleLoginIdList()
}
