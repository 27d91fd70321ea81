package com.navercorp.nid.account

import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.AccountManagerCallback
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.log.NidLog

/**
 * The simple-login accounts, kept in Android's AccountManager: one account a login id, with its
 * token and token secret as auth tokens and its facts (confident id, token time) as user data.
 */
object NidAccountManager {

    private const val TAG = "NidAccountManager"

    val ACCOUNT_TYPE: String
        get() = AccountTypeNames.accountType
    private const val TOKEN_TYPE = "token"
    private const val TOKEN_SECRET_TYPE = "token_secret"
    private const val KEY_TOKEN_CREATED = "token_created"
    private const val KEY_CONFIDENT_ID = "confident_id"
    private const val KEY_RESTORED_BST = "restored_bst"
    private const val KEY_LAST_REQ_CHECK_CONFIDENT_ID = "last_req_check_confident_id"

    /** At most this many ids are kept for simple login. */
    private const val MAX_ACCOUNT_COUNT = 3

    private val ctx: Context get() = NidAppContext.getCtx()

    private fun manager(context: Context = ctx): AccountManager = AccountManager.get(context)

    private fun accounts(context: Context = ctx): Array<Account> =
        runCatching { manager(context).getAccountsByType(ACCOUNT_TYPE) }.getOrElse {
            NidLog.w(TAG, it)
            emptyArray()
        }

    private fun find(id: String?, context: Context = ctx): Account? =
        if (id.isNullOrEmpty()) null else accounts(context).firstOrNull { it.name == id }

    @JvmStatic
    fun init() {
        NidLog.d(TAG, "init() | accounts : ${getAccountCount()}")
    }

    @JvmStatic
    fun getAccountList(): List<String> = accounts().map { it.name }

    @JvmStatic
    fun getAccountCount(): Int = accounts().size

    @JvmStatic
    fun getToken(id: String?): String? = find(id)?.let { manager().peekAuthToken(it, TOKEN_TYPE) }

    @JvmStatic
    fun getTokenSecret(id: String?): String? = find(id)?.let { manager().peekAuthToken(it, TOKEN_SECRET_TYPE) }

    @JvmStatic
    fun isValidToken(id: String?): Boolean = !getToken(id).isNullOrEmpty() && !getTokenSecret(id).isNullOrEmpty()

    @JvmStatic
    fun getTokenCreatedTimeStamp(id: String?): Long =
        find(id)?.let { manager().getUserData(it, KEY_TOKEN_CREATED)?.toLongOrNull() } ?: 0L

    /** Adds the id (or updates it) with a new token pair. */
    @JvmStatic
    fun setAccountOnManager(context: Context, id: String?, token: String?, tokenSecret: String?): Boolean {
        if (id.isNullOrEmpty() || token.isNullOrEmpty() || tokenSecret.isNullOrEmpty()) return false
        val manager = manager(context)
        val account = find(id, context) ?: Account(id, ACCOUNT_TYPE).also {
            if (!manager.addAccountExplicitly(it, null, null)) {
                NidLog.e(TAG, "setAccountOnManager() | addAccountExplicitly failed")
                return false
            }
        }
        manager.setAuthToken(account, TOKEN_TYPE, token)
        manager.setAuthToken(account, TOKEN_SECRET_TYPE, tokenSecret)
        manager.setUserData(account, KEY_TOKEN_CREATED, System.currentTimeMillis().toString())
        manager.setUserData(account, KEY_RESTORED_BST, null)
        return true
    }

    /** Drops the token pair of the id; the id stays in the list. */
    @JvmStatic
    fun invalidateToken(id: String?) {
        val account = find(id) ?: return
        manager().invalidateAuthToken(ACCOUNT_TYPE, manager().peekAuthToken(account, TOKEN_TYPE))
        manager().invalidateAuthToken(ACCOUNT_TYPE, manager().peekAuthToken(account, TOKEN_SECRET_TYPE))
        manager().setAuthToken(account, TOKEN_TYPE, null)
        manager().setAuthToken(account, TOKEN_SECRET_TYPE, null)
    }

    @JvmStatic
    fun removeAccount(activity: Activity?, id: String?, removeToken: Boolean): Boolean {
        val context = activity ?: ctx
        val account = find(id, context) ?: return false
        if (removeToken) {
            invalidateToken(id)
        }
        return manager(context).removeAccountExplicitly(account)
    }

    /**
     * Removes the account through the account manager: the outcome comes to bundleCallback
     * (callback is the old platform's Boolean form). False when the id is not kept here.
     */
    @JvmStatic
    fun removeAccount(
        activity: Activity?,
        id: String?,
        removeToken: Boolean,
        callback: AccountManagerCallback<Boolean>?,
        bundleCallback: AccountManagerCallback<Bundle>?,
        handler: Handler?,
    ): Boolean {
        val context = activity ?: ctx
        val account = find(id, context) ?: return false
        if (removeToken) {
            invalidateToken(id)
        }
        manager(context).removeAccount(account, activity, bundleCallback, handler)
        return true
    }

    @JvmStatic
    fun isAbleAddingSimpleLoginAccount(context: Context?): Boolean =
        accounts(context ?: ctx).size < MAX_ACCOUNT_COUNT

    /** True when the id is already kept, or there is room for one more. */
    @JvmStatic
    fun isAbleAddingSimpleLoginAccount(context: Context?, id: String?): Boolean =
        find(id, context ?: ctx) != null || isAbleAddingSimpleLoginAccount(context)

    /** The ids here are kept by this app itself: none is shared with another signing app. */
    @JvmStatic
    fun isSharedLoginId(id: String?): Boolean = false

    @JvmStatic
    fun isSimpleLoginVerified(context: Context?): Boolean = true

    @JvmStatic
    fun isAnyAuthenticatorOnInternalMem(context: Context?): Boolean = true

    @JvmStatic
    fun getAuthenticatorPackageName(context: Context?): String? = (context ?: ctx).packageName

    @JvmStatic
    fun getAuthenticatorAppName(context: Context?): String {
        val c = context ?: ctx
        return runCatching { c.packageManager.getApplicationLabel(c.applicationInfo).toString() }
            .getOrDefault(c.packageName)
    }

    @JvmStatic
    fun getSSOAccountId(): String? = getAccountList()?.firstOrNull { isValidToken(it) }

    @JvmStatic
    fun setRestoredBST(id: String?) {
        val account = find(id) ?: return
        manager().setUserData(account, KEY_RESTORED_BST, "true")
    }

    @JvmStatic
    fun hasConfidentId(): Boolean =
        accounts().any { !manager().getUserData(it, KEY_CONFIDENT_ID).isNullOrEmpty() }

    /** confidentIds: id to "y" for each id that has a confident id; the other kept ids lose theirs. */
    @JvmStatic
    fun setHasConfidentId(context: Context, confidentIds: HashMap<String, String>) {
        accounts(context).forEach { account ->
            val flag = confidentIds[account.name]
            saveConfidentId(context, account.name, if (flag.equals("y", true)) flag else null)
        }
    }

    @JvmStatic
    fun setHasConfidentId(
        context: Context,
        id: String?,
        hasConfidentId: Boolean,
        confidentId: String?,
        hasAccount: Boolean,
    ) {
        if (!hasAccount) return
        saveConfidentId(context, id, if (hasConfidentId) confidentId else null)
    }

    private fun saveConfidentId(context: Context, id: String?, confidentId: String?) {
        val account = find(id, context) ?: return
        val manager = manager(context)
        manager.setUserData(account, KEY_CONFIDENT_ID, confidentId)
        manager.setUserData(account, KEY_LAST_REQ_CHECK_CONFIDENT_ID, System.currentTimeMillis().toString())
    }

    @JvmStatic
    fun getLastReqCheckConfidentIdTimestamp(): Long =
        accounts().maxOfOrNull { manager().getUserData(it, KEY_LAST_REQ_CHECK_CONFIDENT_ID)?.toLongOrNull() ?: 0L } ?: 0L
}
