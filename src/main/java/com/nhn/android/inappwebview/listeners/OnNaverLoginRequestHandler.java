package com.nhn.android.inappwebview.listeners;

/**
 * Asked to log in or out when the page asks for it; true when it takes the request.
 */
public interface OnNaverLoginRequestHandler {
    boolean onRequestLogin(String targetPage, boolean isPageStarted, boolean currentPage);

    boolean onRequestLogout(String targetPage);
}
