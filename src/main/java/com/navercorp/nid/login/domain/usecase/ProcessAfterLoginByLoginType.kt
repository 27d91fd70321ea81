/*
 * Applies the repository and account-manager side effects that follow a login attempt, chosen by
 * the login type and the outcome. A successful simple login saves the confidential id and, for
 * SNS_LOGIN, marks each stored account against the server's list. An OAuth failure can invalidate
 * the token. Afterwards it may send the finish broadcast, and successful logins are backed up.
 */
package com.navercorp.nid.login.domain.usecase

import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.login.domain.repository.NidLoginRepository
import com.navercorp.nid.login.domain.vo.NidLoginInfo
import auth.user.NidUserInfo
import app.login.broadcast.LoginBroadcaster

class ProcessAfterLoginByLoginType(private val repository: NidLoginRepository) {

    suspend operator fun invoke(id: String, loginType: LoginType, loginInfo: NidLoginInfo, userInfo: NidUserInfo, broadcastSender: LoginBroadcaster) {
        val accountId = userInfo.effectiveId.ifEmpty { id }

        if (loginInfo.isLoginSuccess) {
            if (loginType.isSimpleLogin) {
                // This is keyed by effectiveId, not by the accountId fallback.
                userInfo.confidentialId?.let { confidentId -> repository.saveConfidentId(userInfo.effectiveId, confidentId) }

                val accountList = NidAccountManager.getAccountList()
                if (LoginType.SNS_LOGIN == loginType) {
                    if (accountList.isNotEmpty()) {
                        val nidCookie = NidCookieManager.getInstance().getNidCookie(true)
                        val checkConfidentId = repository.checkConfidentId(nidCookie, accountList.joinToString(","))
                        // Every local account starts as "n", and LinkedHashMap keeps the account
                        // manager's order.
                        val mapConfident = LinkedHashMap<String, String>().apply {
                            accountList.forEach { accountId -> put(accountId, "n") }
                        }

                        // Only ids already in the map are flipped, so accounts [a,b] with server
                        // ids [b,c] give {a=n, b=y}.
                        checkConfidentId.idList.forEach { accountId ->
                            mapConfident[accountId]?.run {
                                mapConfident[accountId] = "y"
                            }
                        }

                        repository.setConfidentIdToAccountManager(mapConfident)
                    }
                }

                if (LoginType.GET_TOKEN == loginType || LoginType.TOKEN == loginType) {
                    repository.saveLastSuccessSimpleId(accountId)
                }
            }
        } else if (loginInfo.isLoginFail) {
            if (loginType.isMakeTokenInvalidWhenAuthFail) {
                // Only an OAUTH_FAULT result invalidates the token; other failures leave it.
                if (LoginResult.LoginResultType.OAUTH_FAULT == loginInfo.resultCode) {
                    repository.invalidateToken(accountId)
                }
            }
        }

        // Sent after success or failure, under the same flag that gates the start broadcast in
        // ProcessBeforeLoginByLoginType.
        if (loginType.isSaveResult) {
            broadcastSender.sendLoginFinishBroadcast()
        }

        if (loginInfo.isLoginSuccess) {
            // Every successful login is backed up except BS_TOKEN_LOGIN.
            if (loginType != LoginType.BS_TOKEN_LOGIN) {
                NidLoginManager.backup()
            }
        }
    }
}
