package com.nhn.webkit;

/**
 * A web view's settings (InAppWebViewSettings on the platform's is one).
 */
public interface WebSettings {
}
