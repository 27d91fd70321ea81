package com.nhn.pwe.android.common.http;

import java.util.List;

/**
 * Where the HTTP clients keep the cookies of a host, shared with the web views.
 */
public interface CookieSyncContext {

    void persistCookie(String host, List<String> cookies);

    String getCookie(String host);
}
