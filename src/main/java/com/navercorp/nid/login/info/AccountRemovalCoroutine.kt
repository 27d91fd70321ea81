/*
 * Removes an account from the login info screen while a progress indicator shows, then reports the
 * outcome on the main thread. removeAccountWithCallbacks hands NidAccountManager two result
 * callbacks, one reading a Boolean future and one reading a Bundle future. Each handler works out
 * isSuccess, hides the progress indicator and shows a toast on failure. It then requests a logout
 * for fullId when isLogined is true, or refreshes the activity's login info otherwise. The removal
 * call itself runs on Dispatchers.IO.
 */
package com.navercorp.nid.login.info

import android.accounts.AccountManager
import android.accounts.AccountManagerCallback
import android.accounts.AccountManagerFuture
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

internal suspend fun CoroutineScope.removeAccountWithCallbacks(
  activity: NidLoginInfoActivity,
  isLogined: Boolean,
  fullId: String,
) {
  // Progress is shown before removal starts; each handler hides it on the main thread.
  activity.showProgress(R.string.account_removal_progress)

  val loginInfoCallback = NidLoginInfoCallback(activity)

  val removeResultCallback: AccountManagerCallback<Boolean> =
    AccountManagerCallback { future: AccountManagerFuture<Boolean> ->
      handleRemoveResult(activity, isLogined, fullId, loginInfoCallback, future)
    }

  val removeResultBundleCallback: AccountManagerCallback<Bundle> =
    AccountManagerCallback { future: AccountManagerFuture<Bundle> ->
      handleRemoveBundleResult(activity, isLogined, fullId, loginInfoCallback, future)
    }

  withContext(Dispatchers.IO) {
    NidAccountManager.removeAccount(
      activity,
      fullId,
      true,
      removeResultCallback,
      removeResultBundleCallback,
      null,
    )
  }
}

private fun CoroutineScope.handleRemoveResult(
  activity: NidLoginInfoActivity,
  isLogined: Boolean,
  fullId: String,
  loginInfoCallback: NidLoginInfoCallback,
  future: AccountManagerFuture<Boolean>,
) {
  // Starts false, so an exception from future.result counts as failure; only Exception throwables
  // are logged, and other Throwables are dropped without a log.
  var isSuccess = false
  runCatching {
    isSuccess = future.result
  }.onFailure {
    (it as? Exception)?.let { exception ->
      NidLog.w("NidLoginInfoActivity", exception)
    }
  }

  // Hiding progress, the failure toast and the follow-up action are launched in a fresh scope on
  // Dispatchers.Main.
  CoroutineScope(Dispatchers.Main).launch {
    activity.hideProgress()

    if (!isSuccess) {
      NidAppContext.toast(R.string.account_removal_failed)
    }

    // Logout or refresh runs even after a failed removal; the failure toast is the only
    // difference.
    if (isLogined) {
      NaverLoginConnection
        .requestLogout(
          activity,
          NidCookieManager.getInstance().allNidCookie,
          fullId,
          false,
          true,
          loginInfoCallback,
          null,
        )
    } else {
      activity.refreshLoginInfo()
    }
  }
}

private fun CoroutineScope.handleRemoveBundleResult(
  activity: NidLoginInfoActivity,
  isLogined: Boolean,
  fullId: String,
  loginInfoCallback: NidLoginInfoCallback,
  future: AccountManagerFuture<Bundle>,
) {
  var isSuccess = false
  runCatching {
    future.result.let {
      // A Bundle without KEY_BOOLEAN_RESULT leaves isSuccess false, so it is reported as a failure
      // just like an exception.
      if (it.containsKey(AccountManager.KEY_BOOLEAN_RESULT)) {
        isSuccess = it.getBoolean(AccountManager.KEY_BOOLEAN_RESULT)
      }
    }
  }.onFailure {
    (it as? Exception)?.let { exception ->
      NidLog.w("NidLoginInfoActivity", exception)
    }
  }

  CoroutineScope(Dispatchers.Main).launch {
    activity.hideProgress()

    if (!isSuccess) {
      NidAppContext.toast(R.string.account_removal_failed)
    }

    if (isLogined) {
      NaverLoginConnection
        .requestLogout(
          activity,
          NidCookieManager.getInstance().allNidCookie,
          fullId,
          false,
          true,
          loginInfoCallback,
          null,
        )
    } else {
      activity.refreshLoginInfo()
    }
  }
}
