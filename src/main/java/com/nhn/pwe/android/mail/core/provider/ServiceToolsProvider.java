/*
 * Gives process-wide access to shared executors, a JSON converter, image and Picasso caches, a
 * Volley request queue, an OkHttp client, a main-thread handler and a timer. Each object other
 * than the executors sits in its own nested holder class, which the JVM initializes on the first
 * access through its getter, so each is created lazily and only once even with concurrent callers.
 * The request queue and the Picasso LruCache read ContextProvider's context while they are built,
 * so ContextProvider must be initialized before their first getter call.
 */
package com.nhn.pwe.android.mail.core.provider;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nhn.pwe.android.mail.core.common.front.ImageLruCache;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.picasso.LruCache;

import java.util.Timer;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * Single shared instances such as executors, network clients and caches.
 */
public class ServiceToolsProvider {

    /**
     * Both executors are built when this class loads, not lazily like the holders.
     */
    private static Executor networkTaskExecutor = MailThreadExecutorFactory.getNetworkTaskExecutor();
    private static Executor localTaskExecutor = MailThreadExecutorFactory.getLocalTaskExecutor();

    public static Executor getDefaultExecutor() {
        return networkTaskExecutor;
    }

    /**
     * Replaces the executor that both getDefaultExecutor and getNetworkTaskExecutor return,
     * because they read the same field.
     */
    public static void setDefaultExecutor(Executor networkTaskExecutor) {
        ServiceToolsProvider.networkTaskExecutor = networkTaskExecutor;
    }

    public static Executor getNetworkTaskExecutor() {
        return networkTaskExecutor;
    }

    public static Executor getLocalTaskExecutor() {
        return localTaskExecutor;
    }

    public static Gson getGson() {
        return GsonHolder.INSTANCE;
    }

    public static ImageLruCache getImageLruCache() {
        return ImageLruCacheHolder.INSTANCE;
    }

    public static RequestQueue getRequestQueue() {
        return RequestQueueHolder.INSTANCE;
    }

    public static Handler getMainLooperHandler() {
        return MailLooperHanlderHolder.INSTANCE;
    }

    public static Timer getTimer() {
        return TimerHolder.INSTATNCE;
    }

    public static OkHttpClient getOkHttpClient() {
        return OkHttpClientHolder.INSTANCE;
    }

    public static LruCache getLruCache() {
        return LruCacheHolder.INSTANCE;
    }

    private static class GsonHolder {
        private static Gson INSTANCE = new GsonBuilder().create();
    }

    private static class ImageLruCacheHolder {
        /**
         * 12 * 1024 * 1024 = 12,582,912, passed as the cache's size.
         */
        static int cacheSize = 12 * 1024 * 1024;
        private static ImageLruCache INSTANCE = new ImageLruCache(cacheSize);
    }

    private static class RequestQueueHolder {
        private static final RequestQueue INSTANCE =
                Volley.newRequestQueue(ContextProvider.getContext());
    }

    private static class MailLooperHanlderHolder {
        /**
         * Runnables posted to this handler run on the main thread.
         */
        public static final Handler INSTANCE = new Handler(Looper.getMainLooper());
    }

    private static class TimerHolder {
        /**
         * The second argument false makes the timer's thread a non-daemon thread.
         */
        public static final Timer INSTATNCE = new Timer("mailTimer", false);
    }

    private static class OkHttpClientHolder {
        public static final OkHttpClient INSTANCE;
        public static final int CONNECT_TIMEOUT_MILLIS = 15 * 1000;
        public static final int READ_TIMEOUT_MILLIS = 20 * 1000;
        static {
            INSTANCE = new OkHttpClient();
            INSTANCE.setConnectTimeout(CONNECT_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
            INSTANCE.setReadTimeout(READ_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
        }
    }

    private static class LruCacheHolder {
        private static final LruCache INSTANCE = new LruCache(ContextProvider.getContext());
    }

}
