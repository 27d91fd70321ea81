package com.nhn.webkit;

/**
 * The web engine's view client (InAppBaseWebViewClient on the platform's is one).
 */
public interface WebViewClient {
}
