package com.nhn.webkit;

/**
 * The page script's touch events, handed to the web view through a JavaScript interface.
 */
public interface WebViewTouchJSInterface {
    void touchStartEvent();

    void touchMoveEvent();

    void touchEndEvent();

    void touchCancelEvent();
}
