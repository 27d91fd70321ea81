package com.nhn.pwe.android.common.http;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.net.CookieHandler;

/**
 * Shares the web views' cookie store with the app's HTTP connections: readies the cookie
 * manager for the context and, when asked, makes the cookie-syncing handler the process's
 * default CookieHandler, so URL connections send and keep the same cookies as the web views.
 */
public class CookieSyncSupport {

    private final CookieSyncContext cookieSyncContext = new DefaultCookieSyncContext();

    public CookieSyncSupport(Context context, boolean installAsDefaultCookieHandler) {
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().setAcceptCookie(true);
        if (installAsDefaultCookieHandler) {
            CookieHandler.setDefault(new CookieSyncUrlConnectionHandler(cookieSyncContext));
        }
    }

    public CookieSyncContext getCookieSyncContext() {
        return cookieSyncContext;
    }
}
