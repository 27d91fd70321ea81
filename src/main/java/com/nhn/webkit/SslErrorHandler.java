package com.nhn.webkit;

/**
 * Answers a page's SSL error: go on loading or cancel.
 */
public interface SslErrorHandler {
    void cancel();

    void proceed();
}
