/*
 * Throttles a burst of runnables so that the first call after an idle spell runs at once on the
 * caller's thread and later ones collapse into the most recent. That one runs on the main looper
 * 200 ms after the last call, or is forced by a Timer at most 1000 ms after the first deferred
 * call. The idle flag comes back 500 ms after the latest call. nextTask is locked because the
 * Timer thread also takes from it.
 */
package com.nhn.pwe.android.mail.core.common.base;

import android.os.Handler;
import android.os.Looper;

import java.util.Timer;
import java.util.TimerTask;

public class Throttle implements TaskSchedulable {
    private static final int MAX_DELAY_TIME_IN_MILLS = 1000;
    private static final int DELAY_TIME_PER_TASK_IN_MILLS = 200;
    private static final int TIME_TO_IDLE = 500;

    private Handler throttleHandler = new Handler(Looper.getMainLooper());
    private Timer timer = new Timer();
    private TaskForceExecutor taskForceExecutor = null;
    private Runnable nextTask = null;
    private boolean idle = true;

    @Override
    public void scheduleTask(Runnable task) {

        // Each call pushes the idle deadline back, so idle turns true only after 500 ms with no
        // calls.
        throttleHandler.removeCallbacks(idleChecker);
        // idling time 계산
        throttleHandler.postDelayed(idleChecker, TIME_TO_IDLE);

        // Example: calls at 0, 100 and 250 ms. The first runs at once. The second is stored and
        // then replaced by the third, which runs at 450 ms unless the timer forces it at 1100 ms.
        if (idle) {
            idle = false;
            task.run();
        } else {
            // Removing before reposting restarts the 200 ms wait, so a steady stream keeps
            // deferring; the force timer caps that.
            throttleHandler.removeCallbacks(taskExecutor);
            offerTask(task);
            throttleHandler.postDelayed(taskExecutor, DELAY_TIME_PER_TASK_IN_MILLS);
            // Only one force timer per burst; it is cleared when taskExecutor runs or the timer
            // fires.
            if (taskForceExecutor == null) {
                taskForceExecutor = new TaskForceExecutor();
                timer.schedule(taskForceExecutor, MAX_DELAY_TIME_IN_MILLS);
            }
        }
    }

    /**
     * Only one pending task is held; a newer offer overwrites the older, which then never runs.
     */
    private synchronized void offerTask(Runnable task) {
        nextTask = task;
    }

    /**
     * Taking and clearing under one lock ensures taskExecutor and TaskForceExecutor cannot both
     * get the same task.
     */
    private Runnable consumeTask() {
        Runnable task;
        synchronized (this) {
            task = nextTask;
            nextTask = null;
        }
        return task;
    }

    private Runnable taskExecutor = new Runnable() {
        @Override
        public void run() {

            if (taskForceExecutor != null) {
                taskForceExecutor.cancel();
                taskForceExecutor = null;
            }

            // get next task, and roll out..
            Runnable task = consumeTask();

            if (task != null) {
                task.run();
            }
        }
    };

    private Runnable idleChecker = new Runnable() {
        @Override
        public void run() {
            idle = true;
        }
    };

    class TaskForceExecutor extends TimerTask {
        private boolean canceled = false;

        @Override
        public boolean cancel() {
            canceled = true;
            return super.cancel();
        }

        @Override
        public void run() {
            // Clears the reference on the main thread only if it still points here, so a newer
            // timer is kept.
            throttleHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (taskForceExecutor == TaskForceExecutor.this) {
                        taskForceExecutor = null;
                    }
                }
            });

            // 이미 task 가 다 호출되어 cancel 된 상태임.
            if (!canceled) {
                Runnable task = consumeTask();

                // force-execute last task!
                if (task != null) {
                    // Posting keeps the task off the Timer thread.
                    throttleHandler.post(task);
                }
            }
        }
    }
}
