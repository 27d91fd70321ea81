/*
 * Creates thread pools for background work, naming each thread after its pool and giving it
 * minimum priority. Each call builds a new pool, so a caller that wants to share one must keep the
 * returned executor.
 */
package com.nhn.pwe.android.mail.core.provider;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MailThreadExecutorFactory {

    static class MailThreadFactory implements ThreadFactory {

        private String name;

        public MailThreadFactory(String name) {
            this.name = name;
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r);
            // Example: a thread with id 57 in the network pool is named "NetworkTaskExecutor:57".
            thread.setName(name + ":" + thread.getId());
            thread.setPriority(Thread.MIN_PRIORITY);
            return thread;
        }

    }

    private static final long TIMED_WORKER_KEEP_ALIVE_TIME = 60;
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * With 4 processors the core size is 5 and the maximum is 9.
     */
    private static final int NETWORK_TASK_EXECUTOR_CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int NETWORK_TASK_EXECUTOR_MAX_POOL_SIZE = CPU_COUNT * 2 + 1;

    public static Executor getNetworkTaskExecutor() {
        // The queue has no bound, so once all core threads are busy ThreadPoolExecutor queues new
        // tasks rather than starting threads up to the maximum; the zero keep-alive applies only
        // to threads above the core size.
        return new ThreadPoolExecutor(
                NETWORK_TASK_EXECUTOR_CORE_POOL_SIZE,
                NETWORK_TASK_EXECUTOR_MAX_POOL_SIZE,
                0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new MailThreadFactory("NetworkTaskExecutor"));
    }

    public static Executor getLocalTaskExecutor() {
        // No core threads and a SynchronousQueue: each task goes straight to an idle thread or to
        // a newly started one without queueing, and a thread left idle for 60 seconds exits.
        return new ThreadPoolExecutor(
                0,
                Integer.MAX_VALUE,
                TIMED_WORKER_KEEP_ALIVE_TIME, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(),
                new MailThreadFactory("LocalTaskExecutor"));
    }

}
