package com.navercorp.nid.login.api.callback;

/**
 * Hears one call of the SDK that hands back a result of type T.
 */
public interface INaverLoginCallBack<T> {
    void onRequestStart();

    void onResult(T result);

    void onExceptionOccured(Exception e);
}
