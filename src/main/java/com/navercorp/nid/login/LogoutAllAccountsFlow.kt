/*
 * Runs the logout for all accounts in a fixed order: it notifies the callback that logout has
 * started and broadcasts a local started event. It then runs clearAllAccountsOnLogout on the IO
 * dispatcher and broadcasts a finished event. Last, it shows a success toast and reports true.
 * Listeners get the finished event only after the suspend call returns.
 */
package com.navercorp.nid.login

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NaverAccount
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.callback.LogoutEventCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun logoutAllAccountsFlow(callback: LogoutEventCallback?, context: Context, loginId: String?) {
    callback?.onLogoutStart()

    // Broadcast failures are only logged, so the logout still goes on.
    try {
        val intent = Intent("com.nhn.android.nid.logout.started")
        intent.putExtra("id", NaverAccount.getEffectiveIdFromFullId(loginId))
        intent.putExtra("fid", NaverAccount.getRidOfNaverEmail(loginId))
        intent.putExtra("cookie", NidLoginManager.getCookie())
        intent.setPackage(context.packageName)
        val lbm: LocalBroadcastManager = LocalBroadcastManager.getInstance(context)
        lbm.sendBroadcast(intent)
    } catch (e: Exception) {
        NidLog.w("NidLoginManager", e)
    }

    withContext(Dispatchers.IO) {
        clearAllAccountsOnLogout(context, loginId)
    }

    try {
        val intent = Intent("com.nhn.android.nid.logout.finished")
        intent.setPackage(context.packageName)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    } catch (e: Exception) {
        NidLog.w("NidLoginManager", e)
    }
    // Success is reported only when a callback was given, and the toast is shown only then too.
    if (callback != null) {
        NidAppContext.toast(R.string.nid_logout_success)
        callback.onLogoutResult(true)
    }
}
