package com.nhn.webkit;

/**
 * A web view's history list.
 */
public interface WebBackForwardList {
    int getCurrentIndex();

    int getSize();
}
