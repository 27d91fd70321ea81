package com.nhn.webkit;

/**
 * Handed to a web view's captureScreen, to be given the picture it takes.
 */
public interface ScreenCaptureListener {
}
