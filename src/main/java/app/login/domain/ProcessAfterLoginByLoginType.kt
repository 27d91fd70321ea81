/*
 * Runs the follow-up work after a login attempt, chosen by login type and outcome. A successful
 * simple login saves the confident id; for SNS logins it syncs every logged-in account's confident
 * flag with the server, and for token types it records the last successful simple id. A failed
 * login with an OAuth fault invalidates the token. Afterwards it may broadcast the finish and call
 * NidLoginManager.backup.
 */
package app.login.domain

import app.login.broadcast.LoginBroadcaster
import auth.user.LoginInfo2
import auth.user.NidConfidentIdList
import auth.user.NidUserInfo
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.model.LoginResult
import login.api.LoginApi

internal class ProcessAfterLoginByLoginType(
    private val repository: LoginApi,
) {
    suspend fun process(
        loginId: String,
        loginType: LoginType,
        loginInfo: LoginInfo2,
        userInfo: NidUserInfo,
        broadcastSender: LoginBroadcaster,
    ) {
        // When the user info has an empty effective id, the login id is used instead. The
        // user-pair, terms-agreement and revoke calls below use this value.
        val id = userInfo.effectiveId.ifEmpty { loginId }
        if (loginInfo.isLoginSuccess) {
            if (loginType.isSimpleLogin()) {
                // No confident id is saved when confidentialId is null.
                userInfo.confidentialId?.let { value ->
                    repository.saveConfidentId(id, value)
                }
                // The server check covers every listed account, not only the one that just logged
                // in.
                val loggedIds = NidAccountManager.getAccountList()
                if (loginType == LoginType.SNS_LOGIN && loggedIds.isNotEmpty()) {
                    // The comma-joined account list, e.g. ["a", "b"] gives "a,b".
                    val idList = loggedIds.joinToString(",")
                    val data = repository.checkConfidentId(idList) as NidConfidentIdList
                    // Every logged-in account starts as "n"; ids reported by the server become "y".
                    val settings = loggedIds.associateWith { "n" }.toMutableMap()
                    data.idList.forEach {
                        // Ids the server returns that are not in the local account list are
                        // ignored rather than added.
                        if (settings[it] != null) {
                            settings[it] = "y"
                        }
                    }
                    repository.setConfidentIdToAccountManager(settings)
                }
                if (
                    loginType == LoginType.GET_TOKEN || loginType == LoginType.TOKEN
                ) {
                    repository.saveLastSuccessSimpleId(id)
                }
            }
        } else if (
            loginInfo.isLoginFail &&
            loginType.isMakeTokenInvalidWhenAuthFail() &&
            LoginResult.LoginResultType.OAUTH_FAULT == loginInfo.resultCode
        ) {
            repository.invalidateToken(id)
        }

        // The finish broadcast comes after the success or failure handling above, whatever the
        // outcome.
        if (loginType.isSaveResult()) {
            broadcastSender.sendLoginFinishBroadcast()
        }
        if (loginInfo.isLoginSuccess && loginType != LoginType.BS_TOKEN_LOGIN) {
            NidLoginManager.backup()
        }
    }
}
