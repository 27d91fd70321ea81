package com.nhn.webkit;

/**
 * A web view's settings (InAppWebViewSettings on the platform's is one).
 */
public interface WebSettings {
    String getUserAgentString();

    void setUserAgentString(String useragent);

    void setBuiltInZoomControls(boolean enable);
}
