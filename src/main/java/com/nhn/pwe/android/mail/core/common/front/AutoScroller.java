/*
 * Scrolls a ScrollView continuously up or down by repeating a delayed Handler message until it is
 * stopped. moveToTop and moveToBottom set the direction and start one chain of messages.
 * handleMessage scrolls one step and schedules the next, and stopToMove ends the chain by
 * switching to idle.
 */
package com.nhn.pwe.android.mail.core.common.front;

import android.os.Handler;
import android.os.Message;
import android.widget.ScrollView;

public class AutoScroller extends Handler {

    /**
     * Each step moves 30 px every 40 ms, which is about 750 px per second.
     */
    private static final int SCROLL_DISTANCE_FACTOR = 30;
    private static final int SCROLL_INTERVAL = 40;

    private enum ScrollerState {
        STATE_IDLE,
        STATE_MOVE_TO_TOP,
        STATE_MOVE_TO_BOTTOM
    }

    private ScrollView targetScrollView;
    private ScrollerState scrollerState = ScrollerState.STATE_IDLE;

    public AutoScroller(ScrollView targetScrollView) {
        this.targetScrollView = targetScrollView;
    }

    public void moveToTop() {
        if (scrollerState == ScrollerState.STATE_MOVE_TO_TOP) {
            return;
        }
        scrollerState = ScrollerState.STATE_MOVE_TO_TOP;
        // A step still pending from an earlier chain is dropped, so only one chain runs. The first
        // step comes after 100 ms, and each step then schedules the next one.
        removeMessages(0);
        sendEmptyMessageDelayed(0, 100);
    }

    public void moveToBottom() {
        if (scrollerState == ScrollerState.STATE_MOVE_TO_BOTTOM) {
            return;
        }
        scrollerState = ScrollerState.STATE_MOVE_TO_BOTTOM;
        removeMessages(0);
        sendEmptyMessageDelayed(0, 100);
    }

    /**
     * The pending message is not removed. When it arrives it finds the idle state, scrolls nothing
     * and schedules no further step, which ends the chain.
     */
    public void stopToMove() {
        if (scrollerState == ScrollerState.STATE_IDLE) {
            return;
        }

        scrollerState = ScrollerState.STATE_IDLE;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (scrollerState) {
            case STATE_MOVE_TO_TOP:
                targetScrollView.scrollBy(0, -SCROLL_DISTANCE_FACTOR);
                sendEmptyMessageDelayed(0, SCROLL_INTERVAL);
                break;
            case STATE_MOVE_TO_BOTTOM:
                targetScrollView.scrollBy(0, SCROLL_DISTANCE_FACTOR);
                sendEmptyMessageDelayed(0, SCROLL_INTERVAL);
                break;
        }
    }
}
