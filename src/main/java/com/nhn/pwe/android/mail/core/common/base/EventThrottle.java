/*
 * Lets at most one event through per 500 ms window. The first call closes the gate and posts a
 * main-looper task that reopens it.
 */
package com.nhn.pwe.android.mail.core.common.base;

import android.os.Handler;
import android.os.Looper;

public class EventThrottle {
    private final static int EVENT_DELAY_IN_MILLS = 500;
    private Handler handler;
    private boolean idle;

    public EventThrottle() {
        handler = new Handler(Looper.getMainLooper());

        idle = true;
    }

    /**
     * Example: calls at 0 and 200 ms return true then false, and a call at 600 ms returns true.
     */
    public boolean shouldIDealWithThisEvent() {
        if (idle) {
            idle = false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    idle = true;
                }
            }, EVENT_DELAY_IN_MILLS);
            return true;
        }

        return false;
    }
}
