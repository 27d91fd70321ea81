package com.nhn.pwe.android.core.mail.ui.main.write.webview;

import android.os.SystemClock;

/**
 * A clock that only moves forward (milliseconds since boot, not counting deep sleep), for
 * measuring intervals between events.
 */
public final class MonotonicClock {

    public static final MonotonicClock INSTANCE = new MonotonicClock();

    private MonotonicClock() {
    }

    public long now() {
        return SystemClock.uptimeMillis();
    }
}
