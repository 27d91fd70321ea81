/*
 * Sends in-app local broadcasts for the start and finish of login and logout, each limited to the
 * app's own package. Start broadcasts carry id, fid and cookie extras built with NaverAccount
 * helpers, and login start also carries try_id. Finish broadcasts carry no extras. Every sender
 * wraps its work in runCatching, so a failure while building or sending is swallowed and never
 * reaches the caller.
 */
package com.navercorp.nid.login.ext

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.navercorp.nid.account.NaverAccount
import com.navercorp.nid.login.LoginDefine
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.cookie.NidCookieManager

internal fun Context.sendLoginStartedBroadcast(tryId: String?) {
  runCatching {
    val intent = Intent("com.nhn.android.nid.login.started")

    // Extras are attached only when a user is already logged in; otherwise the started broadcast
    // goes out bare and tryId is ignored.
    if (NidLoginManager.isLoggedIn()) {
      intent.putExtra("id", NidLoginManager.getEffectiveId())
      intent.putExtra(
        "fid",
        NaverAccount.getRidOfNaverEmail(NidLoginManager.getNaverFullId())
      )
      // tryId goes through getRidOfNaverEmail first, then getEffectiveIdFromFullId.
      intent.putExtra(
        "try_id",
        NaverAccount.getEffectiveIdFromFullId(NaverAccount.getRidOfNaverEmail(tryId))
      )
      intent.putExtra(
        "cookie",
        NidCookieManager.getInstance().getNidCookie(LoginDefine.MANAGING_NNB)
      )
    }

    intent.setPackage(packageName)
    LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
  }.exceptionOrNull()
}

internal fun Context.sendLoginFinishedBroadcast() {
  runCatching {
    val intent = Intent("com.nhn.android.nid.login.finished")
    intent.setPackage(packageName)
    LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
  }.exceptionOrNull()
}

/**
 * Unlike login start, logout start always attaches extras, all derived from the given rid.
 */
internal fun Context.sendLogoutStartedBroadcast(rid: String?) {
  runCatching {
    val intent = Intent("com.nhn.android.nid.logout.started")
    intent.putExtra(
      "id",
      NaverAccount.getEffectiveIdFromFullId(rid)
    )
    intent.putExtra("fid", NaverAccount.getRidOfNaverEmail(rid))
    intent.putExtra(
      "cookie",
      NidCookieManager.getInstance().getNidCookie(LoginDefine.MANAGING_NNB)
    )
    intent.setPackage(packageName)
    LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
  }.exceptionOrNull()
}

internal fun Context.sendLogoutFinishedBroadcast() {
  runCatching {
    val intent = Intent("com.nhn.android.nid.logout.finished")
    intent.setPackage(packageName)
    LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
  }.exceptionOrNull()
}
