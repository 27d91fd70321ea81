package com.nhn.android.inappwebview.ui;

/**
 * The title bar with the load progress that an in-app web view screen may show above the page
 * (InAppWebViewFragment keeps one; none is made by default).
 */
public class InAppWebViewProgressTitleBar {
}
