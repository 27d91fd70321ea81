/*
 * Posted by AppActiveCheckActivity.onPause; when run, it reports pause for the held activity
 * through the activity's reflective checker call.
 */
package com.navercorp.nid.legacy.activity;

public final class PauseCheckRunnable implements Runnable {

    public final AppActiveCheckActivity activity;

    public PauseCheckRunnable(AppActiveCheckActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        AppActiveCheckActivity.invokeActiveChecker(activity, "pause");
    }
}
