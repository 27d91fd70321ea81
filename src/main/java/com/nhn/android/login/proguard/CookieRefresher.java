package com.nhn.android.login.proguard;

import android.content.Context;

import com.navercorp.nid.login.api.NaverNidConnection;
import com.navercorp.nid.login.api.callback.CommonConnectionCallBack;

/**
 * Refresh of the login cookies, sent by the login SDK the app builds (NaverNidConnection).
 */
public final class CookieRefresher {

    private CookieRefresher() {
    }

    /**
     * @param timeoutMs timeout of the request in milliseconds
     */
    public static void requestRefresh(Context context, String url, boolean isBlocking, String tag,
            CommonConnectionCallBack callback, int timeoutMs) {
        NaverNidConnection.refreshCookie(context, url, isBlocking, tag, callback, timeoutMs);
    }
}
