/*
 * Checks whether the login SDK may start, initializes it and registers its state receiver. Both
 * initialize overloads run one fixed sequence of global setup. They differ only in the callback
 * passed to the background migration check. If the cookie manager reports webkit but WebkitSupport
 * is unavailable, setup stops early and sets isNotInitialized, which later makes registerCallback
 * throw.
 */
package com.navercorp.nid.login.ext

import android.content.Context
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.NidCoreFeatureModule
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.core.nelo.domain.datasource.LoginInfoService
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.LoginDefine
import com.navercorp.nid.login.LoginGlobalStatus
import com.navercorp.nid.login.NaverLoginSdk
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.broadcast.NidBroadcastReceiver
import com.navercorp.nid.login.broadcast.NidStateCallback
import com.navercorp.nid.login.cookie.CustomCookieManager
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.preference.NidLoginPreferenceManager
import com.navercorp.nid.utils.NetworkUtils
import com.navercorp.nid.webkit.WebkitSupport
import errors.SdkInitializationException

// Only the bundled SDK version or one of the listed packages may initialize.
fun NaverLoginSdk.checkVersionAllowed(context: Context): Boolean {
  // Passes when version equals the string initialize assigns or the package is listed; otherwise
  // it throws instead of returning false, so true is the only value returned.
  if (version != "8.6.0" && !context.packageName
      .let { packageName ->
        packageName in
          listOf(
            "com.navercorp.nid.sample",
            "com.nhn.android.search",
          )
      }
  ) {
    throw SdkInitializationException("Naver Login SDK's version can only be initialized if allowed.")
  }

  return true
}

fun NaverLoginSdk.enableAutofill() {
  isEnableAutofill = true
}

fun NaverLoginSdk.enableModalViewAutofill() {
  isEnableModalViewAutofill = true
}

internal fun NaverLoginSdk.createBroadcastReceiver() = NidBroadcastReceiver()

internal fun NaverLoginSdk.initialize(
  ctx: Context,
  svc: String,
  ckey: String,
  useNnb: Boolean,
) {
  NidAppContext.init(ctx.applicationContext)
  serviceCode = svc
  // Assigned before LoginDefine.VERSION below, so that global receives this same string.
  version = "8.6.0"

  // The core module reads the current id and idNo through this object on each call, so it sees the
  // value at that moment, not a snapshot.
  NidCoreFeatureModule.init(object : LoginInfoService {
    override fun id(): String? =
      NidLoginManager.getEffectiveId()

    override fun idNo(): String? =
      NidLoginManager.getIdNo()
  })
  val context = ctx.applicationContext

  LoginDefine.SVC = svc
  LoginDefine.LINK_URL_CKEY = ckey
  LoginDefine.VERSION = version

  NidCookieManager.getInstance().init()
  // This early return skips every later step, leaving login status, accounts, network, cookies,
  // migration and logging unset.
  if (NidCookieManager.getInstance().isWebkit) {
    if (!WebkitSupport.isAvailable(context)) {
      NaverLoginSdk.isNotInitialized = true
      return
    }
  }
  LoginGlobalStatus.init(context)
  NidAccountManager.init()

  NetworkUtils.setContext(context)

  LoginDefine.MANAGING_NNB = useNnb
  // An NNB cookie is created only when managing is on and none exists yet, so repeated
  // initialization keeps an existing cookie.
  if (useNnb && !NidCookieManager.getInstance().isExistNNBCookie) {
    NidCookieManager.getInstance().setNNBCookie(context, svc)
  }

  CustomCookieManager.setDefaultCookieManager()

  // Migration runs on a new background thread and is not awaited; initialize returns before it
  // finishes, with no callback in this overload.
  Thread { NidLoginPreferenceManager.checkNeedMigration(null) }.start()

  NidLog.init()
  NidLog.setPrefix("NID_LOG")
}

internal fun NaverLoginSdk.initialize(
  ctx: Context,
  svc: String,
  ckey: String,
  useNnb: Boolean,
  callback: NaverLoginSdk.MigrationCallback,
) {
  NidAppContext.init(ctx.applicationContext)
  serviceCode = svc
  version = "8.6.0"

  NidCoreFeatureModule.init(object : LoginInfoService {
    override fun id(): String? =
      NidLoginManager.getEffectiveId()

    override fun idNo(): String? =
      NidLoginManager.getIdNo()
  })
  val context = ctx.applicationContext

  LoginDefine.SVC = svc
  LoginDefine.LINK_URL_CKEY = ckey
  LoginDefine.VERSION = version

  NidCookieManager.getInstance().init()
  if (NidCookieManager.getInstance().isWebkit) {
    if (!WebkitSupport.isAvailable(context)) {
      NaverLoginSdk.isNotInitialized = true
      return
    }
  }
  LoginGlobalStatus.init(context)
  NidAccountManager.init()

  NetworkUtils.setContext(context)

  LoginDefine.MANAGING_NNB = useNnb
  if (useNnb && !NidCookieManager.getInstance().isExistNNBCookie) {
    NidCookieManager.getInstance().setNNBCookie(context, svc)
  }

  CustomCookieManager.setDefaultCookieManager()

  // Same sequence as the overload above; only this thread forwards the caller's callback to the
  // migration check.
  Thread { NidLoginPreferenceManager.checkNeedMigration(callback) }.start()

  NidLog.init()
  NidLog.setPrefix("NID_LOG")
}

internal fun NaverLoginSdk.registerCallback(
  context: Context,
  callback: NidStateCallback,
) {
  // Refuses registration after an aborted initialize, when the webkit check set isNotInitialized.
  if (NaverLoginSdk.isNotInitialized)
    throw SdkInitializationException("Login Sdk is not initialized.")

  createBroadcastReceiver().register(context, callback)
}

internal fun NaverLoginSdk.unRegisterCallback(
  context: Context,
) {
  createBroadcastReceiver().unregister(context)
}
