package com.nhn.android.login.proguard;

import android.os.AsyncTask;

import com.nhn.android.login.logger.Logger;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Background runner of the old login SDK's non-blocking calls (logout, SSO login): a task runs its
 * callable off the main thread; cancelAll cancels the tasks not yet finished.
 */
public final class AsyncTaskRunner {

    private static final Set<Task> RUNNING = Collections.synchronizedSet(new HashSet<Task>());

    private AsyncTaskRunner() {
    }

    public static void cancelAll() {
        synchronized (RUNNING) {
            for (Task task : RUNNING) {
                task.cancel(true);
            }
            RUNNING.clear();
        }
    }

    public static class Task extends AsyncTask<Void, Void, Boolean> {

        private Callable<Boolean> callable;

        public Task setCallable(Callable<Boolean> callable) {
            this.callable = callable;
            return this;
        }

        @Override
        protected void onPreExecute() {
            RUNNING.add(this);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                return callable == null ? Boolean.FALSE : callable.call();
            } catch (Exception e) {
                Logger.logException(e);
                return Boolean.FALSE;
            } finally {
                RUNNING.remove(this);
            }
        }

    }
}
