package com.nhn.webkit;

/**
 * Answers a page's HTTP authentication request.
 */
public interface HttpAuthHandler {
    void cancel();

    void proceed(String username, String password);

    boolean useHttpAuthUsernamePassword();
}
