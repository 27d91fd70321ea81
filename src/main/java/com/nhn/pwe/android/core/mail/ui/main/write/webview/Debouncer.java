package com.nhn.pwe.android.core.mail.ui.main.write.webview;

import android.os.Handler;

/**
 * Runs an action once after a burst of triggers has settled: each trigger restarts the delay, and
 * two runs are at least the minimum interval apart.
 */
public class Debouncer {

    private final String name;
    private final Runnable action;
    private final Handler handler;
    private final long minIntervalMs;
    private final long delayMs;
    private final MonotonicClock clock = MonotonicClock.INSTANCE;
    private long lastRunTime = -1;

    private final Runnable runner = new Runnable() {
        @Override
        public void run() {
            long sinceLastRun = clock.now() - lastRunTime;
            if (lastRunTime >= 0 && sinceLastRun < minIntervalMs) {
                handler.postDelayed(this, minIntervalMs - sinceLastRun);
                return;
            }
            lastRunTime = clock.now();
            action.run();
        }
    };

    public Debouncer(String name, Runnable action, Handler handler, long minIntervalMs, long delayMs) {
        this.name = name;
        this.action = action;
        this.handler = handler;
        this.minIntervalMs = minIntervalMs;
        this.delayMs = delayMs;
    }

    /**
     * Schedules the action after the delay, dropping a run still pending from an earlier trigger.
     */
    public void trigger() {
        handler.removeCallbacks(runner);
        handler.postDelayed(runner, delayMs);
    }

    @Override
    public String toString() {
        return "Debouncer(" + name + ")";
    }
}
