package com.navercorp.nid.login.api;

import android.os.AsyncTask;

import com.navercorp.nid.log.NidLog;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Runs the SDK's blocking login calls off the main thread and keeps track of them: whether one is
 * running (isBusy) and stopping them (cancel).
 */
public class LoginApiController {

    private static final String TAG = "LoginApiController";

    private static final Set<Task<?>> running = Collections.synchronizedSet(new HashSet<>());

    public static boolean isBusy() {
        return !running.isEmpty();
    }

    /** Cancels every running call; a call that already ended is left alone. */
    public static void cancel() {
        synchronized (running) {
            for (Task<?> task : running) {
                task.cancel(true);
            }
            running.clear();
        }
    }

    /** One call as a background task. */
    public static class Task<T> extends AsyncTask<Void, Void, T> {
        private final Callable<T> callable;

        Task(Callable<T> callable) {
            this.callable = callable;
        }

        @Override
        protected void onPreExecute() {
            running.add(this);
        }

        @Override
        protected T doInBackground(Void... voids) {
            try {
                return callable.call();
            } catch (Exception e) {
                NidLog.w(TAG, e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(T result) {
            running.remove(this);
        }

        @Override
        protected void onCancelled(T result) {
            running.remove(this);
        }
    }

    public static class TaskBuilder {
        public <T> Task<T> build(Callable<T> callable) {
            return new Task<>(callable);
        }
    }
}
