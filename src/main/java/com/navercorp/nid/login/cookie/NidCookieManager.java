/*
 * Reads and writes the login cookies in the WebView's process-wide CookieManager under the URL
 * from nidUrl(), and keeps no copy of them here: every getter parses the store's cookie string
 * again through valueOf. Writes go through setCookie(String, String), which flushes after each
 * cookie. Removal writes the same name with an empty value and Max-Age=0, and valueOf treats an
 * emptied cookie as absent.
 */
package com.navercorp.nid.login.cookie;

import android.content.Context;
import android.webkit.CookieManager;

import com.navercorp.nid.base.network.NidRetrofit;
import com.navercorp.nid.log.NidLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The login cookies (NID_AUT, NID_SES) and the browser cookie (NNB), kept in the WebView's
 * CookieManager so that the SDK's calls, the app's calls and its web views share them.
 */
public class NidCookieManager {

    private static final String TAG = "NidCookieManager";

    public static final String NID_URL = "https://nid.naver.com";

    /** NID_URL, or the login server that NidRetrofit's host setting (nid.api.host) names. */
    public static String nidUrl() {
        String host = System.getProperty(NidRetrofit.NID_HOST_OVERRIDE_PROPERTY);
        // A null or empty property falls back to NID_URL. Otherwise trailing slashes are stripped,
        // so a host written with one or two trailing "/" gives the same cookie URL as the bare
        // host.
        return host == null || host.isEmpty() ? NID_URL : host.replaceAll("/+$", "");
    }
    public static final String NID_AUT = "NID_AUT";
    public static final String NID_SES = "NID_SES";
    public static final String NNB = "NNB";
    private static final String COOKIE_DOMAIN = ".naver.com";

    /**
     * Created lazily under the class lock in getInstance. It has no fields of its own, so all
     * callers share the one WebView store.
     */
    private static NidCookieManager instance;

    private NidCookieManager() {
    }

    public static synchronized NidCookieManager getInstance() {
        if (instance == null) {
            instance = new NidCookieManager();
        }
        return instance;
    }

    private CookieManager manager() {
        return CookieManager.getInstance();
    }

    public void init() {
        manager().setAcceptCookie(true);
    }

    /** Cookies live in the WebView's store. */
    public boolean isWebkit() {
        return true;
    }

    public String getCookie(String url) {
        return manager().getCookie(url);
    }

    public void setCookie(String url, String cookie) {
        if (url == null || cookie == null) {
            return;
        }
        manager().setCookie(url, cookie);
        // Flushes after every cookie so each write reaches persistent storage on its own. A list
        // of n cookies therefore costs n flushes.
        manager().flush();
    }

    public void setCookie(String url, List<String> cookies) {
        if (cookies == null) {
            return;
        }
        for (String cookie : cookies) {
            setCookie(url, cookie);
        }
    }

    /** The Set-Cookie values of response headers. */
    public ArrayList<String> getCookieFromHeader(Map<String, List<String>> headers) {
        ArrayList<String> cookies = new ArrayList<>();
        if (headers == null) {
            return cookies;
        }
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            // Header names are compared ignoring case, and a null key or a null value list is
            // skipped. With no matching header the result is an empty list, never null.
            if (entry.getKey() != null && entry.getValue() != null
                    && (entry.getKey().equalsIgnoreCase("Set-Cookie") || entry.getKey().equalsIgnoreCase("Set-Cookie2"))) {
                cookies.addAll(entry.getValue());
            }
        }
        return cookies;
    }

    private String valueOf(String name) {
        String all = getCookie(nidUrl());
        if (all == null) {
            return null;
        }
        // Example: "NID_AUT=abc; NNB=X1" splits into "NID_AUT=abc" and " NNB=X1", and the second
        // is trimmed before matching. Names compare exactly and case-sensitively, and the first
        // match wins. A part with no "=", or with "=" at index 0, is skipped.
        for (String part : all.split(";")) {
            String pair = part.trim();
            int eq = pair.indexOf('=');
            // An emptied cookie (a removal the store keeps as "NAME=") counts as absent.
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return eq + 1 < pair.length() ? pair.substring(eq + 1) : null;
            }
        }
        return null;
    }

    /** "NID_AUT=..; NID_SES=.." (with "; NNB=.." when asked and present), or "" when logged out. */
    public String getNidCookie(boolean withNNB) {
        String aut = valueOf(NID_AUT);
        String ses = valueOf(NID_SES);
        StringBuilder builder = new StringBuilder();
        // The pair is written only when both login cookies are present. Example: aut "a", ses "b",
        // NNB "c" with withNNB true give "NID_AUT=a; NID_SES=b; NNB=c". With aut missing, the same
        // call gives just "NNB=c".
        if (aut != null && ses != null) {
            builder.append(NID_AUT).append('=').append(aut).append("; ").append(NID_SES).append('=').append(ses);
        }
        String nnb = withNNB ? valueOf(NNB) : null;
        if (nnb != null) {
            if (builder.length() > 0) {
                builder.append("; ");
            }
            builder.append(NNB).append('=').append(nnb);
        }
        return builder.toString();
    }

    public String getAllNidCookie() {
        String all = getCookie(nidUrl());
        return all == null ? "" : all;
    }

    public boolean isExistNidCookie() {
        return valueOf(NID_AUT) != null && valueOf(NID_SES) != null;
    }

    public boolean hasNidCookie() {
        return isExistNidCookie();
    }

    public boolean isExistNNBCookie() {
        return valueOf(NNB) != null;
    }

    public void removeNidCookie() {
        // Rewrites each cookie with an empty value and Max-Age=0 under the same domain and path,
        // which ends it in the store. NNB is left as it is.
        String expired = "=; Domain=" + COOKIE_DOMAIN + "; Path=/; Max-Age=0";
        setCookie(nidUrl(), NID_AUT + expired);
        setCookie(nidUrl(), NID_SES + expired);
        NidLog.d(TAG, "removeNidCookie() | exist : " + isExistNidCookie());
    }

    public void removeSessionCookie() {
        // The null callback means no notice when removal finishes. This removes every cookie
        // without an expiry, not only the login ones, and then flushes.
        manager().removeSessionCookies(null);
        manager().flush();
    }

    /** Gives the browser an NNB cookie once, when it has none. */
    public void setNNBCookie(Context context, String svc) {
        if (isExistNNBCookie()) {
            return;
        }
        // The value is a random UUID's 32 hex digits with the dashes dropped, cut to the first 13
        // and upper-cased. Max-Age is 10*365*24*3600 = 315,360,000 seconds, which is ten 365-day
        // years.
        String value = UUID.randomUUID().toString().replace("-", "").substring(0, 13).toUpperCase();
        setCookie(nidUrl(), NNB + "=" + value + "; Domain=" + COOKIE_DOMAIN + "; Path=/; Max-Age=" + (10L * 365 * 24 * 3600));
    }
}
