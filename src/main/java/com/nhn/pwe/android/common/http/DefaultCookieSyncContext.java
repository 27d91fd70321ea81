/*
 * Backs CookieSyncContext with the Android WebView CookieManager, so cookies stored from HTTP
 * responses are visible to WebViews and the reverse. It syncs once after each batch of cookies is
 * stored and drops expired cookies before each read.
 */
package com.nhn.pwe.android.common.http;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.util.List;

public class DefaultCookieSyncContext implements CookieSyncContext {
	@Override
	public void persistCookie(String host, List<String> cookies) {
		for (String cookie : cookies) {
			CookieManager.getInstance().setCookie(host, cookie);
		}
		CookieSyncManager.getInstance().sync();
	}

	@Override
	public String getCookie(String host) {
		CookieManager.getInstance().removeExpiredCookie();
		return CookieManager.getInstance().getCookie(host);
	}
}
