/*
 * Removes a saved account from the simple login screen. It shows a progress message, then asks
 * NidAccountManager on the IO dispatcher to remove the ID, passing two callbacks. One callback
 * reads a Boolean result and the other reads a Bundle's "booleanResult" entry. Both then switch to
 * the main dispatcher to refresh the view, hide progress and toast on failure. If isChecked is
 * true, they also request a server logout for that ID with the stored cookies.
 */
package com.navercorp.nid.login.simple

import android.accounts.AccountManagerCallback
import android.os.Bundle

import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.R
import com.navercorp.nid.login.api.NaverLoginConnection
import com.navercorp.nid.login.cookie.NidCookieManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun simpleLoginFlow(
    activity: NidSimpleLoginActivity,
    isChecked: Boolean,
    id: String
) {
    activity.showProgress(
        resId = R.string.simple_login_removing_account_progress
    )
    // 계정 삭제 결과를 받아 메인 스레드에서 화면 갱신
    val hasRemovedCallback = AccountManagerCallback<Boolean> { future ->
        var hasRemoved = false
        // Any throwable leaves hasRemoved false, which triggers the failure toast below. Only
        // Exception subtypes are logged.
        try {
            hasRemoved = future.result
        } catch (exception: Throwable) {
            if (exception is Exception) {
                NidLog.w("NidSimpleLoginActivity", exception)
            }
        }

        // UI work is launched in a new Main-dispatcher scope, which is not tied to the activity's
        // lifecycle.
        CoroutineScope(
            context = Dispatchers.Main
        ).launch {
            activity.updateView()
            activity.hideProgress()
            if (!hasRemoved) {
                NidAppContext.toast(
                    resId = R.string.simple_login_remove_account_failed
                )
            }
            // The logout request is sent whether or not the removal succeeded.
            if (isChecked) {
                NaverLoginConnection.requestLogout(
                    activity,
                    NidCookieManager.getInstance().getAllNidCookie(),
                    id,
                    false,
                    true,
                    null,
                    null
                )
            }
        }
    }
    val hasRemovedCallback1 = AccountManagerCallback<Bundle> { future ->
        var hasRemoved = false
        try {
            val bundle = future.result
            // A missing key leaves hasRemoved false, so it counts as a failure.
            if (bundle.containsKey("booleanResult")) {
                hasRemoved = bundle.getBoolean("booleanResult")
            }
        } catch (exception: Throwable) {
            if (exception is Exception) {
                NidLog.w("NidSimpleLoginActivity", exception)
            }
        }
        CoroutineScope(
            context = Dispatchers.Main
        ).launch {
            activity.updateView()
            activity.hideProgress()

            if (!hasRemoved) {
                NidAppContext.toast(
                    resId = R.string.simple_login_remove_account_failed
                )
            }

            if (isChecked) {
                NaverLoginConnection.requestLogout(
                    activity,
                    NidCookieManager.getInstance().getAllNidCookie(),
                    id,
                    false,
                    true,
                    null,
                    null
                )
            }
        }
    }

    // The removal call runs on the IO dispatcher. View updates happen only in the callbacks above.
    withContext(
        Dispatchers.IO
    ) {
        NidAccountManager.removeAccount(
            activity,
            id,
            true,
            hasRemovedCallback,
            hasRemovedCallback1,
            null
        )
    }
}
