/*
 * Routes URLConnection cookie traffic through a CookieSyncContext by extending
 * java.net.CookieHandler. put stores a response's Set-Cookie values, or the Set-Cookie2 values
 * when there are none, under the URI host. get returns a map with a single Cookie entry built from
 * the context's string for that host, or a shared empty map when the context has nothing.
 */
package com.nhn.pwe.android.common.http;

import android.util.Log;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.URI;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class CookieSyncUrlConnectionHandler extends CookieHandler {

	private final static String TAG = CookieSyncUrlConnectionHandler.class.getSimpleName();
	/**
	 * This one map instance is returned for every host without cookies, so callers must not add to
	 * it.
	 */
	private static final Map<String, List<String>> EMPTY = new HashMap<String, List<String>>();
	@SuppressWarnings("all")
	private final CookieSyncContext context;

	public CookieSyncUrlConnectionHandler(CookieSyncContext context) {
		this.context = context;
	}

	@Override
	public void put(URI uri, Map<String, List<String>> responseHeaders) throws IOException {
		String domain = uri.getHost();
		List<String> cookieInfo = responseHeaders.get("Set-Cookie");
		// A missing or empty Set-Cookie list falls back to Set-Cookie2; if that is also absent,
		// nothing is stored.
		if (cookieInfo == null || cookieInfo.isEmpty()) {
			cookieInfo = responseHeaders.get("Set-Cookie2");
			if (cookieInfo == null || cookieInfo.isEmpty()) {
				return;
			}
		}
		context.persistCookie(domain, cookieInfo);
		Log.d(TAG, "persisteCookie from urlConnection host = " + domain + " cookie count = " + cookieInfo.size());
	}

	@Override
	public Map<String, List<String>> get(URI uri, Map<String, List<String>> requestHeaders) throws IOException {
		String host = uri.getHost();
		String cookieValue = context.getCookie(host);
		// Both null and empty strings lead to EMPTY, so no blank Cookie header is produced.
		if (cookieValue != null && !StringUtils.isEmpty(cookieValue)) {
			Map<String, List<String>> cookieOut = new HashMap<String, List<String>>();
			// The whole cookie string becomes one list element, so the connection sends one Cookie
			// header.
			List<String> cookie = Arrays.asList(cookieValue);
			cookieOut.put("Cookie", cookie);
			Log.d(TAG, "addCookie from urlConnection host = " + host);
			return cookieOut;
		}

		return EMPTY;
	}
}
