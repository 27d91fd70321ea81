package com.nhn.pwe.android.mail.core.common.base;

/**
 * Runs the tasks handed to it at a time of its choosing.
 */
public interface TaskSchedulable {

    void scheduleTask(Runnable task);
}
