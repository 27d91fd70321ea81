/*
 * Shares one cookie source with an Apache DefaultHttpClient. addFeature replaces the client's own
 * cookie store with one that keeps nothing, then registers a single handler as both request and
 * response interceptor. On each response the handler passes the Set-Cookie values, or the
 * Set-Cookie2 values when there are none, to the CookieSyncContext under the target host name. On
 * each request it asks the context for that host's cookie string and adds it as a Cookie header,
 * so cookies are held only by the context.
 */
package com.nhn.pwe.android.common.http;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

public class CookieSyncHttpClientFeatureAdder {

	/**
	 * The tag is taken from the inner handler class, so log lines carry that class name.
	 */
	private final static String TAG = ApacheClientCookieHandler.class.getSimpleName();
	private final CookieSyncContext cookieSyncContext;

	public CookieSyncHttpClientFeatureAdder(CookieSyncContext cookieSyncContext) {
		this.cookieSyncContext = cookieSyncContext;
	}

	public void addFeature(DefaultHttpClient httpClient) {
		ApacheClientCookieHandler interceptor;
		// With an empty store the client's built-in cookie handling neither keeps nor resends
		// cookies, so the only Cookie header comes from the interceptor below.
		httpClient.setCookieStore(new DummyCookieStore());
		interceptor = new ApacheClientCookieHandler(cookieSyncContext);
		// The same instance serves both directions; each call to addFeature adds another pair of
		// interceptors to the client.
		httpClient.addRequestInterceptor(interceptor);
		httpClient.addResponseInterceptor(interceptor);
	}

	private class ApacheClientCookieHandler implements HttpRequestInterceptor, HttpResponseInterceptor {

		private CookieSyncContext context;

		public ApacheClientCookieHandler(CookieSyncContext context) {
			this.context = context;
		}

		@Override
		public void process(HttpResponse response, HttpContext httpContext) throws HttpException, IOException {
			String domain = getDomain(httpContext);
			// Set-Cookie2 is read only when no Set-Cookie header exists, so a response carrying
			// both hands over just the Set-Cookie values.
			Header[] headers = response.getHeaders("Set-Cookie");
			if (headers == null || headers.length == 0) {
				headers = response.getHeaders("Set-Cookie2");
				if (headers == null || headers.length == 0) {
					return;
				}
			}
			List<String> cookieInfo = new ArrayList<String>();
			for (Header header : headers) {
				cookieInfo.add(header.getValue());
			}
			// Each header value is passed whole, attributes included, and is keyed by host name
			// alone, without port or path.
			context.persistCookie(domain, cookieInfo);
			Log.d(TAG, "persisteCookie from apacheClient cookie count = " + cookieInfo.size());
		}

		@Override
		public void process(HttpRequest request, HttpContext httpContext) throws HttpException, IOException {
			String domain = getDomain(httpContext);
			String cookieValue = context.getCookie(domain);
			// A null result leaves the request untouched; any non-null string, even an empty one,
			// is added as a Cookie header.
			if (cookieValue != null) {
				request.addHeader("Cookie", cookieValue);
			}
			Log.d(TAG, "addCookie from apacheClient domain = " + domain);
		}

		private String getDomain(HttpContext context) {
			// Relies on the client having set the target host attribute during execution; the cast
			// and getHostName assume it is present.
			HttpHost host = (HttpHost) context.getAttribute(ExecutionContext.HTTP_TARGET_HOST);
			return host.getHostName();
		}
	}

	/**
	 * Every method is a no-op: getCookies returns the shared immutable empty list, and
	 * clearExpired reports true without removing anything.
	 */
	private class DummyCookieStore implements CookieStore {

		@Override
		public void addCookie(Cookie arg0) {
		}

		@Override
		public void clear() {

		}

		@Override
		public boolean clearExpired(Date arg0) {
			return true;
		}

		@Override
		public List<Cookie> getCookies() {
			return Collections.EMPTY_LIST;
		}
	}

}
