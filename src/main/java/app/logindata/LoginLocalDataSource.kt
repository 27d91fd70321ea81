/*
 * Implements LoginSessionManager by passing each call on to preference stores or an account
 * manager wrapper; it keeps no state of its own. Values from a login attempt, such as tokens, ids,
 * the provider and the RSA key, go to NidLoginPreferenceManager or IDPPreferenceManager. Calls
 * that add, remove or change accounts go to NidAccountManager or the platform AccountManager. Most
 * methods are a single read or write; only addAccount and removeAccount handle failure themselves,
 * one with a toast and one with a log entry. removeAccount is the one suspend method because it
 * waits for the platform's removal result off the calling thread.
 */
package app.logindata

import android.accounts.Account
import android.accounts.AccountManager
import app.login.remote.LoginSessionManager
import auth.user.CredentialState
import com.navercorp.nid.login.domain.vo.NidLoginInfo
import auth.user.NidUserInfo
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.nelo.NidNelo
import com.navercorp.nid.idp.IDPPreferenceManager
import com.navercorp.nid.login.R
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.preference.NidLoginPreferenceManager
import com.navercorp.nid.utils.AppUtil
import com.navercorp.nid.utils.NidSystemInfo
import com.navercorp.nid.utils.NidTimestamp
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoginLocalDataSource : LoginSessionManager {

    /**
     * Reads the value that saveLastTryAccessToken writes; both use IDPPreferenceManager, not
     * NidLoginPreferenceManager.
     */
    override fun loadLastTryAccessToken(): String? = IDPPreferenceManager.lastTryAccessToken
    /**
     * The issue time is stored with the key so that getNidRSAKeyIssueTime can report it later;
     * deleteNidRSAKey clears the key through this same setter.
     */
    override fun saveNidRSAKey(key: String, e: String, n: String, issueTime: Long){
        NidLoginPreferenceManager.setRSAKey(key, e, n, issueTime)
    }

    override fun saveLastSuccessSimpleId(id: String) {
        NidLoginPreferenceManager.lastSuccessSimpleId = id
    }

    override fun saveNidLoginResult(userInfo: NidUserInfo, loginInfo: NidLoginInfo) {
        NidLoginPreferenceManager.setNidLoginResult(userInfo, loginInfo)
    }

    override fun saveLastLoginData(naverFullId: String, loginType: LoginType) {
        NidLoginPreferenceManager.setLastLoginData(naverFullId, loginType)
    }

    /**
     * A SecurityException becomes a toast that names the authenticator app. runCatching swallows
     * any other failure with no toast and no log, so the caller cannot tell that the account was
     * not added.
     */
    override fun addAccount(id: String, token: String, tokenSecret: String) {
        val ctx = NidAppContext.getCtx()
        runCatching {
            NidAccountManager.setAccountOnManager(ctx, id, token, tokenSecret)
        }.onFailure { e ->
            if (e is SecurityException) {
                // The resource string is used as a format pattern, with the authenticator app's
                // name as its only argument.
                NidAppContext.toast(
                    String.format(
                        ctx.getString(R.string.X0),
                        NidAccountManager.getAuthenticatorAppName(ctx)
                    )
                )
            }
        }
    }

    override fun getLoginType(): LoginType = NidLoginPreferenceManager.lastTryLoginType

    override fun invalidateTokenOnAccount(id: String) {
        NidAccountManager.invalidateToken(id)
    }

    override fun getNidRSAKeyIssueTime(): Long {
        return NidLoginPreferenceManager.rsaKeyIssueTime
    }

    /**
     * The id and the current timestamp are written together, so the stored time belongs to this
     * success.
     */
    override fun saveLastLoginSuccessId(effectiveId: String) {
        NidLoginPreferenceManager.lastLoginSuccessId = effectiveId
        NidLoginPreferenceManager.lastLoginSuccessTimestamp = NidTimestamp.current()
    }

    override fun saveLastLoginFailed(loginFailType: com.navercorp.nid.login.api.model.LoginErrorType) {
        NidLoginPreferenceManager.lastLoginFailed = loginFailType
    }

    /**
     * The last argument is true only when the account manager already holds at least one account;
     * with a count of 0 it is false.
     */
    override fun saveConfidentId(effectiveId: String, confidentId: String) {
        NidAccountManager.setHasConfidentId(
            NidAppContext.getCtx(),
            effectiveId,
            true,
            confidentId,
            NidAccountManager.getAccountCount() > 0
        )
    }

    override fun getAccountList(): ArrayList<String> {
        // A null list from NidAccountManager becomes an empty ArrayList, so callers never get
        // null. The result is a new copy that callers may change.
        return ArrayList(NidAccountManager.getAccountList() ?: emptyList())
    }

    /**
     * The map is copied into a new HashMap before it is handed on, so later changes to the
     * caller's map do not reach the account manager.
     */
    override fun setConfidentIdToAccountManager(confidentIdMap: Map<String, String>) {
        NidAccountManager.setHasConfidentId(
            NidAppContext.getCtx(),
            HashMap(confidentIdMap)
        )
    }

    /**
     * Clearing writes empty strings and an issue time of 0 through the same setter that
     * saveNidRSAKey uses, rather than calling a separate remove.
     */
    override fun deleteNidRSAKey() {
        NidLoginPreferenceManager.setRSAKey("", "", "", 0L)
    }

    override fun saveLastTrySimpleId(id: String) {
        NidLoginPreferenceManager.lastTrySimpleId = id
    }

    override fun isSameLoginEnv(): Boolean = NidLoginPreferenceManager.isSameLoginEnv
    override fun initEffectiveId() {
        NidLoginPreferenceManager.accountInfoEffectiveId = null
    }

    override fun saveLastRequestRefreshTime() {
        NidLoginPreferenceManager.lastReqRefreshTime = NidTimestamp.current()
    }

    /**
     * CredentialState is built in the order n, e, key name, which differs from the key, e, n order
     * of saveNidRSAKey. Each null part becomes "", so the result never holds null.
     */
    override fun loadNidRSAKey(): CredentialState {
        val rsaKey = NidLoginPreferenceManager.RSAKey
        return CredentialState(rsaKey.nValue ?: "", rsaKey.eValue ?: "", rsaKey.keyName ?: "")
    }

    override fun disableSingleSignOn() {
        // The flag is written only when it is currently set, so a repeat call while it is already
        // false writes nothing.
        if (NidLoginPreferenceManager.needSSOLogin) NidLoginPreferenceManager.needSSOLogin = false
    }

    override fun initNaverFullId() {
        NidLoginPreferenceManager.accountInfoNaverFullId = null
    }

    override fun saveLastTryAccessToken(accessToken: String?) {
        IDPPreferenceManager.lastTryAccessToken = accessToken
    }

    override fun saveLastTryUserId(userId: String?) {
        IDPPreferenceManager.lastTryUserId = userId
    }

    override fun loadLastTryUserId(): String? = IDPPreferenceManager.lastTryUserId

    override fun saveLastTryIDProvider(providerName: String) {
        IDPPreferenceManager.lastTryIdProvider = providerName
    }

    override fun loadLastTryIDProvider(): String? = IDPPreferenceManager.lastTryIdProvider

    /**
     * When battery optimization is on and this app is not the authenticator, the account is
     * removed directly and the method returns at once. Otherwise removeAccount is started and its
     * future is awaited.
     */
    override suspend fun removeAccount(nidFullId: String) {
        val context = NidAppContext.getCtx()
        val authenticatorName = NidAccountManager.getAuthenticatorPackageName(context)
        val currentAppName = AppUtil.getApplicationName(context)
        // True only when the application name string equals the authenticator package name string.
        val inAuthenticatorApp = currentAppName == authenticatorName
        val accountManager = AccountManager.get(context)
        // The account is matched by this full id together with the shared account type.
        val account = Account(nidFullId, com.navercorp.nid.account.AccountTypeNames.accountType)

        val checkBatteryOptimization = NidSystemInfo.isBatteryOptimization()
        if (checkBatteryOptimization && !inAuthenticatorApp) {
            accountManager.removeAccountExplicitly(account)
            return
        }

        // No callback or handler is passed, because the result is read from the returned future
        // instead.
        val future = accountManager.removeAccount(account, null, null, null)

        runCatching {
            // future.result blocks, so it is read on Dispatchers.IO to keep the caller's thread
            // free.
            withContext(Dispatchers.IO) {
                future.result // blocking
            }
        }.onFailure { e ->
            if (e is CancellationException) throw e
            NidNelo.warn(TAG, "\n                    removeAccount failed: ${e.message}\n                ".trimIndent())
        }
    }

    companion object {
        const val TAG = "NidLoginLocalDataSource"
    }
}
