/*
 * Reads and writes local login state for the login flow: tokens, IDs, the RSA key, timestamps and
 * login results held in the NidLoginPreferenceManager and IDPPreferenceManager singletons, plus
 * device accounts through NidAccountManager and the Android AccountManager. The class keeps no
 * state of its own, so separate instances share every value. Most methods are one synchronous read
 * or write. removeAccount is the one suspend method, because its future-based removal blocks until
 * the result arrives.
 */
package com.navercorp.nid.login.data.local

import android.accounts.Account
import android.accounts.AccountManager
import android.os.Build
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.AccountDefine
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.idp.IDPPreferenceManager
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.R
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.model.LoginFailType
import com.navercorp.nid.login.domain.vo.NidLoginInfo
import com.navercorp.nid.login.domain.vo.NidRSAKey
import auth.user.NidUserInfo
import com.navercorp.nid.preference.NidLoginPreferenceManager
import com.navercorp.nid.utils.AppUtil
import com.navercorp.nid.utils.NidSystemInfo
import com.navercorp.nid.utils.NidTimestamp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class NidLoginLocalDataSource {
    //  local region
    fun disableSingleSignOn() {
        // The flag is written only when it is currently true, so a call when it is already false
        // makes no write.
        if (NidLoginPreferenceManager.needSSOLogin) {
            NidLoginPreferenceManager.needSSOLogin = false
        }
    }

    fun saveLastTryAccessToken(tryAccessToken: String?) {
        IDPPreferenceManager.lastTryAccessToken = tryAccessToken
    }

    fun loadLastTryAccessToken(): String? {
        return IDPPreferenceManager.lastTryAccessToken
    }

    fun saveLastTryUserId(tryUserId: String?) {
        IDPPreferenceManager.lastTryUserId = tryUserId
    }

    fun loadLastTryUserId(): String? {
        return IDPPreferenceManager.lastTryUserId
    }

    fun loadLastTryIDProvider(): String? {
        return IDPPreferenceManager.lastTryIdProvider
    }

    fun saveLastTryIDProvider(providerName: String) {
        IDPPreferenceManager.lastTryIdProvider = providerName
    }

    fun saveLastTrySimpleId(id: String) {
        NidLoginPreferenceManager.lastTrySimpleId = id
    }

    fun saveLastSuccessSimpleId(id: String) {
        NidLoginPreferenceManager.lastSuccessSimpleId = id
    }

    fun saveLastRequestRefreshTime() {
        NidLoginPreferenceManager.lastReqRefreshTime = NidTimestamp.current()
    }

    fun loadNidRSAKey(): NidRSAKey {
        // Maps the stored key fields one to one, by name, onto the domain NidRSAKey.
        return NidLoginPreferenceManager.getRSAKey().let {
            NidRSAKey(
                publicKey = it.publicKey,
                exponent = it.exponent,
                publicKeyName = it.publicKeyName,
            )
        }
    }

    fun getNidRSAKeyIssueTime(): Long {
        return NidLoginPreferenceManager.rsaKeyIssueTime
    }

    fun saveNidRSAKey(
        key: String,
        e: String,
        n: String,
        issueTime: Long,
    ) {
        // Arguments go on in the same order, and the issue time is stored together with the key.
        NidLoginPreferenceManager.setRSAKey(key, e, n, issueTime)
    }

    fun saveNidLoginResult(
        userInfo: NidUserInfo,
        loginInfo: NidLoginInfo,
    ) {
        NidLoginPreferenceManager.setNidLoginResult(userInfo, loginInfo)
    }

    fun initEffectiveId() {
        NidLoginPreferenceManager.accountInfoEffectiveId = null
    }

    fun initNaverFullId() {
        NidLoginPreferenceManager.accountInfoNaverFullId = null
    }

    fun setConfidentIdToAccountManager(confidentIdMap: Map<String, String>) {
        val ctx = NidAppContext.ctx

        // The map is copied into a new HashMap, so later changes to the caller's map do not reach
        // the account manager.
        NidAccountManager.setHasConfidentId(
            ctx,
            HashMap(confidentIdMap),
        )
    }

    fun saveConfidentId(effectiveId: String, confidentId: String) {
        val ctx = NidAppContext.ctx

        // The last argument is true only when NidAccountManager reports more than zero accounts.
        NidAccountManager.setHasConfidentId(
            ctx,
            effectiveId,
            true,
            confidentId,
            (NidAccountManager.getAccountCount() > 0),
        )
    }

    fun saveLastLoginSuccessId(effectiveId: String) {
        // The ID and the current timestamp are saved together, so the two describe the same
        // successful login.
        NidLoginPreferenceManager.lastLoginSuccessId = effectiveId
        NidLoginPreferenceManager.lastLoginSuccessTimestamp = NidTimestamp.current()
    }

    fun addAccount(
        id: String,
        token: String,
        tokenSecret: String
    ) {
        val ctx = NidAppContext.ctx

        // Any exception from registering the account is caught here. A SecurityException shows a
        // toast naming the authenticator app, and every other exception is dropped without notice.
        runCatching {
            NidAccountManager.setAccountOnManager(
                ctx,
                id,
                token,
                tokenSecret,
            )
        }.exceptionOrNull().also { exception ->
            when (exception) {
                null -> Unit
                is SecurityException -> {
                    NidAppContext.toast(String.format(
                        ctx.getString(R.string.nid_simple_id_security_exception),
                        NidAccountManager.getAuthenticatorAppName(ctx))
                    )
                }

                else -> Unit
            }
        }
    }

    suspend fun removeAccount(id: String) {
        val ctx = NidAppContext.ctx
        // The authenticator package name is compared with AppUtil.getApplicationName to decide
        // whether this app owns the authenticator.
        val authenticatorPkgName = NidAccountManager.getAuthenticatorPackageName(ctx)
        val authenticatorApplication = AppUtil.getApplicationName(ctx) == authenticatorPkgName
        val accountManager = AccountManager.get(ctx)
        val targetAccount = Account(id, AccountDefine.ACCOUNT_TYPE)

        // Explicit removal is chosen only on API 22 or later, with battery optimization on and
        // this app not the authenticator. For example, on API 21 the deprecated overload is always
        // used, whatever the battery state.
        if (
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 &&
            NidSystemInfo.isBatteryOptimization() &&
            !authenticatorApplication
        ) {
            // removeAccountExplicitly returns straight away with a boolean that is ignored here,
            // so this branch writes no log.
            accountManager.removeAccountExplicitly(targetAccount)
        } else {
            val result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                val accountFuture = accountManager.removeAccount(targetAccount, null, null, null)

                // Reading the future's result blocks until the removal finishes, so the wait runs
                // on the IO dispatcher and not on the caller's thread.
                withContext(Dispatchers.IO) {
                    accountFuture.result
                }
            } else {
                @Suppress("DEPRECATION")
                val accountFuture =  accountManager.removeAccount(targetAccount, null, null)

                withContext(Dispatchers.IO) {
                    accountFuture.result
                }
            }
            // The logged result is a Bundle on the API 22 path and a Boolean on the older path.
            NidLog.d(TAG, "result : $result")
        }
    }

    fun invalidateTokenOnAccount(id: String) {
        NidAccountManager.invalidateToken(id)
    }

    fun saveLastLoginFailed(loginFailType: LoginFailType) {
        NidLoginPreferenceManager.setLastLoginFailed(loginFailType)
    }

    fun deleteNidRSAKey() {
        // The stored key is overwritten with empty fields and an issue time of 0, not removed.
        NidLoginPreferenceManager.setRSAKey("", "", "", 0)
    }

    fun saveLastLoginData(
        naverFullId: String,
        loginType: LoginType,
    ) {
        NidLoginPreferenceManager.setLastLoginData(naverFullId, loginType)
    }

    companion object {
        /**
         * Log tag used by removeAccount.
         */
        const val TAG = "NidLoginLocalDataSource"
    }
}
