/*
 * Bridges java.net's CookieHandler to NidCookieManager. get adds the stored cookie string for the
 * request URI as one Cookie header. put has NidCookieManager pick the cookies out of the answer's
 * headers and stores them under that URI. setDefaultCookieManager installs one instance for the
 * whole process.
 */
package com.navercorp.nid.login.cookie;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The process-wide java.net cookie handler over NidCookieManager: once set as the default, the
 * URL connections carry the login cookies and keep the ones the answers set by themselves.
 */
public class CustomCookieManager extends CookieHandler {

    public static void setDefaultCookieManager() {
        // The check keeps an installed instance of this class in place; any other default handler
        // is replaced.
        if (!isDefaultCookieManager()) {
            CookieHandler.setDefault(new CustomCookieManager());
        }
    }

    public static boolean isDefaultCookieManager() {
        return CookieHandler.getDefault() instanceof CustomCookieManager;
    }

    @Override
    public Map<String, List<String>> get(URI uri, Map<String, List<String>> requestHeaders) throws IOException {
        Map<String, List<String>> headers = new HashMap<>();
        String cookie = NidCookieManager.getInstance().getCookie(uri.toString());
        // With no stored cookie the map stays empty, so no Cookie header is added.
        if (cookie != null && !cookie.isEmpty()) {
            List<String> values = new ArrayList<>();
            values.add(cookie);
            headers.put("Cookie", values);
        }
        return headers;
    }

    @Override
    public void put(URI uri, Map<String, List<String>> responseHeaders) throws IOException {
        List<String> cookies = NidCookieManager.getInstance().getCookieFromHeader(responseHeaders);
        // An answer that sets no cookies leaves the store untouched.
        if (!cookies.isEmpty()) {
            NidCookieManager.getInstance().setCookie(uri.toString(), cookies);
        }
    }
}
