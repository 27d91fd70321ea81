/*
 * Sends local broadcasts, limited to the app's own package, that announce the start and finish of
 * login and logout. Start broadcasts carry account identifiers and a cookie as extras, while
 * finish broadcasts carry only the action. Each send is wrapped in runCatching, so any failure is
 * swallowed and the caller never sees an exception.
 */
package com.navercorp.nid.login.ext

import android.content.Context
import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.navercorp.nid.account.NaverAccount
import com.navercorp.nid.login.LoginDefine
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.cookie.NidCookieManager

internal fun Context.sendLoginFinishBroadcast() {
    runCatching {
        val intent = Intent("com.nhn.android.nid.login.finished")
        intent.setPackage(packageName)
        LocalBroadcastManager.getInstance(this)
            .sendBroadcast(intent)
    }
}

internal fun Context.sendLoginStartBroadcast(tryFullId: String?) {
    runCatching {
        val intent = Intent("com.nhn.android.nid.login.started")

        NidLoginManager.apply {
            // Extras are added only when a session already exists; otherwise the started broadcast
            // goes out with just its action.
            if (isLoggedIn()) {
                intent.putExtra("id", getEffectiveId())
                intent.putExtra(
                    "fid",
                    NaverAccount.getRidOfNaverEmail(getNaverFullId())
                )
                // try_id comes from the attempted full id passed in, while id and fid describe the
                // account that is currently logged in.
                intent.putExtra(
                    "try_id",
                    NaverAccount.getEffectiveIdFromFullId(NaverAccount.getRidOfNaverEmail(tryFullId))
                )
                intent.putExtra(
                    "cookie",
                    NidCookieManager.getInstance()
                        .getNidCookie(LoginDefine.MANAGING_NNB)
                )
            }
        }
        intent.setPackage(packageName)
        LocalBroadcastManager.getInstance(this)
            .sendBroadcast(intent)
    }
}

internal fun Context.sendLogoutFinishBroadcast() {
    runCatching {
        val intent = Intent("com.nhn.android.nid.logout.finished")
        intent.setPackage(packageName)
        LocalBroadcastManager.getInstance(this)
            .sendBroadcast(intent)
    }
}

internal fun Context.sendLogoutStartBroadcast(fullId: String?) {
    runCatching {
        val intent = Intent("com.nhn.android.nid.logout.started")
        // Unlike the login start broadcast, these extras are attached unconditionally and come
        // from the fullId argument rather than the current session.
        intent.putExtra("id", NaverAccount.getEffectiveIdFromFullId(fullId))
        intent.putExtra("fid", NaverAccount.getRidOfNaverEmail(fullId))
        intent.putExtra(
            "cookie",
            NidCookieManager.getInstance()
                .getNidCookie(LoginDefine.MANAGING_NNB)
        )
        intent.setPackage(packageName)
        LocalBroadcastManager.getInstance(this)
            .sendBroadcast(intent)
    }
}
