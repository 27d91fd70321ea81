/*
 * Debounces search-query input: each change replaces the pending query and restarts a 500 ms timer
 * on the main looper, and only when no further change arrives within that time is the latest query
 * passed to the listener. For example, typing "a" then "ab" 200 ms apart commits only "ab", 500 ms
 * after the second change.
 */
package com.nhn.pwe.android.mail.core.list.search.front;

import android.os.Handler;
import android.os.Looper;

public class MailSearchThrottle {

    private static final int THROTTLING_TIME = 500;
    private static final int THROTTLE_ID = 1;

    private OnSearchThrottleListener listener;
    private Handler throttleHandler = new Handler(Looper.getMainLooper());
    private SearchObject currentSearchObject = null;

    public MailSearchThrottle(OnSearchThrottleListener listener) {
        this.listener = listener;
    }

    // to make difference between equal query's
    static class SearchObject {
        public String queryString;

        public SearchObject(String queryString) {
            this.queryString = queryString;
        }

    }

    public void onQueryStringChanged(String queryString) {
        currentSearchObject = new SearchObject(queryString);
        // Removing the pending runnable first means at most one commit is waiting at any time.
        throttleHandler.removeCallbacks(commitQueryStringRunnable);
        throttleHandler.postDelayed(commitQueryStringRunnable, THROTTLING_TIME);
    }

    private Runnable commitQueryStringRunnable = new Runnable() {
        @Override
        public void run() {
            if (currentSearchObject != null) {
                listener.onQueryCommit(currentSearchObject.queryString);
            }
        }
    };

    public interface OnSearchThrottleListener {
        void onQueryCommit(String queryString);
    }
}
