/*
 * Tracks whether the app as a whole is in the foreground by watching every activity's lifecycle
 * through one process-wide instance, and tells listeners when that state flips. init must be
 * called with the Application first; until then nothing is tracked. The app becomes active on any
 * activity's start while inactive, and becomes inactive only when the last paused activity stops
 * with no other activity started or resumed in between. Ids of tasks this app rooted are recorded
 * and marked in saved instance state so they can be restored when activities are recreated.
 */
package com.nhn.pwe.android.common.system;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppActiveStateMonitor {

    private static final String BUNDLE_KEY_IS_MY_OWN_TASK_ACTIVITY = "keyForIsMyOwnTaskActivity";

    public interface AppActiveStateListener {
        void onActivated(Activity activity, boolean isMyOwnTaskActivity, boolean isFirstTaskActivity);

        void onDeactivated(Activity activity);
    }

    private static final AppActiveStateMonitor INSTANCE = new AppActiveStateMonitor();
    /**
     * Copy-on-write, so a listener can add or remove itself inside a callback without disturbing
     * the loop that is running.
     */
    private List<AppActiveStateListener> listeners = new CopyOnWriteArrayList<AppActiveStateListener>();
    /**
     * Tasks whose root activity was created fresh here, or recreated with the saved flag; sent to
     * listeners as isMyOwnTaskActivity.
     */
    private Set<Integer> myOwnTaskIds = new HashSet<Integer>();
    private boolean isDisabledLogging;
    private boolean isAppActive;
    private boolean isFirstTaskLaunching;
    /**
     * The activity most recently paused, held weakly so it is not kept alive; any create, start or
     * resume clears it.
     */
    private WeakReference<Activity> suspect;

    private AppActiveStateMonitor() {
    }

    public static AppActiveStateMonitor getInstance() {
        return INSTANCE;
    }

    public void init(Application application, boolean isDisabledLogging) {
        this.isDisabledLogging = isDisabledLogging;
        application.registerActivityLifecycleCallbacks(activityLifecycleCallback);
    }

    public void addListener(AppActiveStateListener listener) {
        listeners.add(listener);
    }

    public void removeListener(AppActiveStateListener listener) {
        listeners.remove(listener);
    }

    private boolean isMyOwnTask(int taskId) {
        return myOwnTaskIds.contains(taskId);
    }

    private void activityLog(Activity activity, String text) {
        log(activity.getClass().getSimpleName() + " >> " + text);
    }

    private void log(String text) {
        if (!isDisabledLogging) {
            Log.d(getClass().getSimpleName(), text);
        }
    }

    private void putActivityToSuspect(Activity activity) {
        suspect = new WeakReference<Activity>(activity);
    }

    private Activity getActivityFromSuspect() {
        return suspect == null ? null : suspect.get();
    }

    private void resetSuspect() {
        if (suspect != null) {
            suspect = null;
        }
    }

    private void checkAppActivated(Activity started) {
        // Starts caused by a configuration change are ignored, so they don't count as coming to
        // the foreground.
        if (!isAppActive && !started.isChangingConfigurations()) {
            isAppActive = true;
            for (AppActiveStateListener listener : listeners) {
                listener.onActivated(started, isMyOwnTask(started.getTaskId()), isFirstTaskLaunching);
            }
            log("!!!!become activated!!!! >> task id: " + started.getTaskId() + " is my task: " + isMyOwnTask(started.getTaskId()) + " is initial launched: " + isFirstTaskLaunching);
            // Set only when the first own task is rooted, so only the first activation after that
            // reports a first launch.
            if (isFirstTaskLaunching) {
                isFirstTaskLaunching = false;
            }
        } else {
            log("still active state. >> task id: " + started.getTaskId());
        }
    }

    private void checkAppDeactivated(Activity stopped) {
        // When A opens B, A pauses, B starts and clears the suspect, then A stops, so the state
        // stays active; pressing Home pauses and then stops the same activity, which matches and
        // deactivates.
        if (isAppActive && getActivityFromSuspect() == stopped && !stopped.isChangingConfigurations()) {
            isAppActive = false;
            for (AppActiveStateListener listener : listeners) {
                listener.onDeactivated(stopped);
            }
            log("!!!!become deactivated!!!! >> " + suspect.get().getClass().getSimpleName() + " has gone to BG task id: " + stopped.getTaskId());
            resetSuspect();
        } else {
            log(isAppActive ? "still active state." : "still inactive state. >> task id: " + stopped.getTaskId());
        }
    }

    public boolean isActiveState() {
        return isAppActive;
    }

    private Application.ActivityLifecycleCallbacks activityLifecycleCallback = new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activityLog(activity, "onCreate!: savedInstanceState is " + ((savedInstanceState == null) ? "null" : "not null"));

            // The first fresh root activity (empty set) sets isFirstTaskLaunching and forces the
            // inactive state, so the onStart that follows reports activation.
            if (savedInstanceState == null && activity.isTaskRoot()) {
                activityLog(activity, "ㄴㄴ This is root activity in task(Id: " + activity.getTaskId() + ")");
                int taskId = activity.getTaskId();
                if (taskId >= 0) {
                    if (myOwnTaskIds.size() == 0) {
                        isFirstTaskLaunching = true;
                        isAppActive = false;
                    }
                    myOwnTaskIds.add(taskId);
                }

            } else if (savedInstanceState != null && savedInstanceState.getBoolean(BUNDLE_KEY_IS_MY_OWN_TASK_ACTIVITY)) {
                // A recreated activity carries the flag written in onActivitySaveInstanceState,
                // which adds its task back after the set was lost with the process.
                int taskId = activity.getTaskId();
                if (taskId >= 0) {
                    myOwnTaskIds.add(taskId);
                }
            }
            resetSuspect();
        }

        @Override
        public void onActivityStarted(Activity activity) {
            activityLog(activity, "onStart!");
            checkAppActivated(activity);
            resetSuspect();
        }

        @Override
        public void onActivityResumed(Activity activity) {
            activityLog(activity, "onResume!");
            resetSuspect();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            activityLog(activity, "onPause!");
            putActivityToSuspect(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            activityLog(activity, "onStop!");
            checkAppDeactivated(activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            activityLog(activity, "onSaveInstanceState!");
            // Only activities in recorded own tasks get the flag that onActivityCreated reads back
            // on recreation.
            if (isMyOwnTask(activity.getTaskId())) {
                outState.putBoolean(BUNDLE_KEY_IS_MY_OWN_TASK_ACTIVITY, true);
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activityLog(activity, "onDestroy!");
        }
    };

}
