/*
 * Defers UI callbacks while closed and runs them at once while open. Only the most recent callback
 * added while closed is kept; each new one replaces the previous, and open runs that single task
 * and clears it. Every task checks that the activity is still alive before running.
 */
package com.nhn.pwe.android.mail.core.activity;

import android.app.Activity;

import com.nhn.pwe.android.mail.core.common.utils.NLog;
import com.nhn.pwe.android.mail.core.common.utils.UIUtils;

public class UICallbackThrottle {

    private CallbackTask lastTask = null;
    /**
     * Starts false, so callbacks added before the first open are deferred.
     */
    private boolean opened;

    private Activity activity;

    public UICallbackThrottle(MailMainActivity activity) {
        this.activity = activity;
    }

    public void open() {
        NLog.d("LifeCycle", "UICallbackThrottle : opened");
        opened = true;
        if (lastTask != null) {
            // Only the last task added while closed runs; any earlier ones were overwritten in
            // addToThrottle.
            lastTask.doTask();
        }
        lastTask = null;
    }

    public void close() {
        NLog.d("LifeCycle", "UICallbackThrottle : closed");
        opened = false;
    }

    public void addToThrottle(Runnable runnable, String logKey) {
        NLog.d("LifeCycle", "UICallbackThrottle : add : " + logKey);
        CallbackTask task = new CallbackTask(runnable, logKey);
        if (opened) {
            task.doTask();
        } else {
            // Replaces any task already waiting, so repeated callbacks while closed collapse into
            // the latest one.
            lastTask = task;
        }
    }

    private class CallbackTask {

        private Runnable runnable;
        private String description;

        public CallbackTask(Runnable runnable, String description) {
            this.runnable = runnable;
            this.description = description;
        }

        public void doTask() {
            NLog.d("LifeCycle", "UICallbackThrottle : do task : " + description);

            // The runnable is skipped if the activity is no longer alive.
            if (UIUtils.isActivityAlive(activity))
                runnable.run();
        }
    }
}
