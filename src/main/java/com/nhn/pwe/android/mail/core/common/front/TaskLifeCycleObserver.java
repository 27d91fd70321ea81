/*
 * Tracks whether the app's task is in the foreground or background by listening to resume and stop
 * for every activity of the Application, and reports the transitions through the callbacks. init
 * must be called before anything is observed, and destroy undoes it. On resume, the stored flags
 * decide the event. The first resume records the task id. A resume after a background flag is
 * reported as foreground. Any other resume by a different activity is reported as a top-activity
 * change. On stop, a screen-off state marks the task as backgrounded at once by power saving.
 * Otherwise, after 50 ms, the top running task and foreground process are compared with the app.
 */
package com.nhn.pwe.android.mail.core.common.front;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.nhn.pwe.android.mail.core.common.utils.NLog;
import com.nhn.pwe.android.mail.core.common.utils.UIUtils;
import com.nhn.pwe.android.mail.core.common.utils.Utils;

import java.util.List;

public class TaskLifeCycleObserver implements Application.ActivityLifecycleCallbacks {

    private Application application;
    private TaskLifeCycleObserverCallbacks callbacks;

    /**
     * Stays false until the first resume that obtains top task info. Until then, every such resume
     * takes the first-time branch.
     */
    private boolean validTaskId = false;
    private int appTaskId = -1;
    /**
     * Holds the hashCode of the last resumed activity and is compared on the next resume to detect
     * a different activity on top.
     */
    private int topActivityId = -1;
    /**
     * Written only together with byPowerSaving through setTaskInBackground.
     */
    private boolean taskInBackground = false;
    private boolean byPowerSaving = false;

    public interface TaskLifeCycleObserverCallbacks {
        void onTaskInForeground(Activity activity, boolean byPowerSaving);

        void onTaskInBackground(Activity activity, boolean byPowerSaving);

        void onTaskTopActivityChanged(Activity activity);
    }

    public TaskLifeCycleObserver(Application application, TaskLifeCycleObserverCallbacks callbacks) {
        this.application = application;
        this.callbacks = callbacks;
    }

    /**
     * Registers for callbacks from all activities of the application. Pair it with destroy, or the
     * application keeps a reference to this observer.
     */
    public void init() {
        application.registerActivityLifecycleCallbacks(this);
    }

    public void destroy() {
        application.unregisterActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ActivityManager.RunningTaskInfo topTaskInfo = getTopTaskInfo();

        // Without top task info, the resume is ignored completely and no flag or id changes.
        if (topTaskInfo == null) {
            return;
        }

        // The flag is read before setTaskInBackground(false, false) clears it. This lets the
        // foreground callback report whether the preceding background state came from the screen
        // turning off.
        boolean taskInBackgroundByPowerSaving = isTaskInBackgroundByPowerSaving();
        if (validTaskId) {
            if (isTaskInBackground()) {
                setTaskInBackground(false, false);

                // The task id is recorded again on each return to the foreground, so the later
                // stop check compares against the current task.
                appTaskId = topTaskInfo.id;
                NLog.d("TaskLifeCycle", "TaskLifeObserver (activated) : onTaskInForeground : TaskID : " + appTaskId
                        + " TopActivity : " + activity.getComponentName());
                callbacks.onTaskInForeground(activity, taskInBackgroundByPowerSaving);
            } else if (topActivityId != activity.hashCode()) {
                NLog.d("TaskLifeCycle", "TaskLifeObserver (activated) : onTaskTopActivityChanged : TaskID : "
                        + appTaskId + " TopActivity : " + activity.getComponentName());
                // In multi-window mode, a different activity resuming is reported as foreground
                // rather than as a top-activity change.
                if (UIUtils.isInMultiWindowMode(activity)) {
                    callbacks.onTaskInForeground(activity, taskInBackgroundByPowerSaving);
                } else {
                    callbacks.onTaskTopActivityChanged(activity);
                }
            }
            // Only this branch records topActivityId. The first resume leaves it at -1, so the
            // next resume is reported as a change unless its hashCode happens to be -1.
            topActivityId = activity.hashCode();
        } else {
            appTaskId = topTaskInfo.id;
            validTaskId = true;
            NLog.d("TaskLifeCycle", "TaskLifeObserver (activated) : onTaskInForeground : TaskID : " + appTaskId
                    + " TopActivity : " + activity.getComponentName());

            callbacks.onTaskInForeground(activity, taskInBackgroundByPowerSaving);
        }
    }

    @Override
    public void onActivityStopped(final Activity activity) {
        // With the screen off, the task is marked background with byPowerSaving true at once,
        // without the delayed task check.
        if (!UIUtils.isScreenOn()) {
            setTaskInBackground(true, true);
            NLog.d("TaskLifeCycle", "TaskLifeObserver (deactivated) : onTaskInBackground : TaskID : " + appTaskId
                    + " TopActivity : " + activity.getComponentName());

            callbacks.onTaskInBackground(activity, isTaskInBackgroundByPowerSaving());
        } else {
            // The check is posted to the main looper 50 ms later, so it runs after this stop
            // callback has returned, instead of querying tasks during it.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    ActivityManager.RunningTaskInfo topTaskInfo = getTopTaskInfo();

                    if (topTaskInfo == null) {
                        NLog.w("TaskLifeCycle", "TaskLifeObserver (deactivated) : Failed to get top task info.");
                        return;
                    }
                    NLog.d("TaskLifeCycle", "TaskLifeObserver (deactivated) : appTaskId : " + appTaskId
                            + " TopTaskInfo.id : " + topTaskInfo.id);

                    // Another task on top means the app left the foreground. The flag is set with
                    // byPowerSaving false, so the callback receives false.
                    if (appTaskId != topTaskInfo.id) {
                        setTaskInBackground(true, false);

                        NLog.d("TaskLifeCycle", "TaskLifeObserver (deactivated) : onTaskInBackground : TaskID : "
                                + appTaskId + " TopActivity : " + activity.getComponentName());
                        callbacks.onTaskInBackground(activity, isTaskInBackgroundByPowerSaving());
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // getTopProcessName returns an empty string when it cannot tell. That
                        // never equals a package name, so an unknown state is reported as
                        // background.
                        if (!getTopProcessName().equalsIgnoreCase(activity.getPackageName())) {
                            setTaskInBackground(true, false);

                            NLog.d("TaskLifeCycle", "TaskLifeObserver (deactivated) : onTaskInBackground : TaskID : "
                                    + appTaskId + " TopActivity : " + activity.getComponentName());
                            callbacks.onTaskInBackground(activity, isTaskInBackgroundByPowerSaving());
                        }
                    }
                }
            }, 50);
        }
    }

    private void setTaskInBackground(boolean value, boolean byPowerSaving) {
        this.taskInBackground = value;
        this.byPowerSaving = byPowerSaving;
    }

    private boolean isTaskInBackground() {
        return this.taskInBackground;
    }

    private boolean isTaskInBackgroundByPowerSaving() {
        return this.byPowerSaving;
    }

    /**
     * TaskID, 현재 Foreground에 있는 TaskID를 반환한다.
     */
    private ActivityManager.RunningTaskInfo getTopTaskInfo() {
        ActivityManager mActivityManager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        if (mActivityManager == null) {
            return null;
        }
        // Requesting one task yields at most the most recent task, which is treated as the top
        // one.
        List<ActivityManager.RunningTaskInfo> tasks = mActivityManager.getRunningTasks(1);

        if (!Utils.isEmpty(tasks)) {
            return tasks.get(0);
        }

        return null;
    }

    /**
     * Returns "" when the service or process list is unavailable or no listed process is in the
     * foreground; the first listed foreground process is taken as the top one.
     */
    public String getTopProcessName() {
        ActivityManager mActivityManager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        if (mActivityManager == null) {
            return "";
        }
        List<ActivityManager.RunningAppProcessInfo> pids = mActivityManager.getRunningAppProcesses();
        if (Utils.isNotEmpty(pids)) {
            for (ActivityManager.RunningAppProcessInfo info : pids) {
                if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return info.processName;
                }
            }
        }
        return "";
    }

    /**
     * The remaining lifecycle callbacks carry no state here. Transitions are detected only from
     * resume and stop.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
