package com.nhn.android.inappwebview.listeners;

/**
 * A scrolling view that hides the toolbar: its scroll offset as the trigger computes it.
 */
public interface ToolbarHideTrigger {
    int computeVerticalScrollOffsetFromTrigger();

    void setScrollChangeListener(OnWebViewScrollChangedListener l);

    int getMaxScroll();
}
