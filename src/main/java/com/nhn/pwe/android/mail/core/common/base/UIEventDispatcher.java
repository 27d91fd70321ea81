/*
 * Process-wide singleton wrapping an Otto Bus bound to the main thread, plus a main-looper
 * Handler. post(Object) delivers straight away on the calling thread, which must be the main
 * thread. The delayed and queued variants hop onto the main looper first.
 */
package com.nhn.pwe.android.mail.core.common.base;

import android.os.Handler;
import android.os.Looper;

import com.nhn.pwe.android.mail.core.common.utils.NLog;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

public class UIEventDispatcher {

    /**
     * The holder class creates the instance lazily on the first getInstance call, by class-loading
     * rules.
     */
    private static class UIEventDispatcherHolder {
        public static UIEventDispatcher INSTANCE = new UIEventDispatcher();
    }

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private Bus eventBus;

    public static UIEventDispatcher getInstance() {
        return UIEventDispatcherHolder.INSTANCE;
    }

    private UIEventDispatcher() {
        // With ThreadEnforcer.MAIN, register, unregister and post throw when called off the main
        // thread.
        eventBus = new Bus(ThreadEnforcer.MAIN);
    }

    public void registerSubscriber(Object subscriber) {
        eventBus.register(subscriber);
        NLog.d("LifeCycle",
                "subscriber " + subscriber.getClass().getName() + " is registered");
    }

    public void unregisterSubscriber(Object subscriber) {
        eventBus.unregister(subscriber);
        NLog.d("LifeCycle",
                "subscriber " + subscriber.getClass().getName() + " is unregistered");
    }

    /**
     * The delay is in milliseconds, as Handler.postDelayed takes it.
     */
    public void post(final Object uiEvent, long delay) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                eventBus.post(uiEvent);
            }
        }, delay);
    }

    public void post(Object uiEvent) {
        eventBus.post(uiEvent);
    }

    /**
     * event 를 main thread 의 message queue 를 거쳐 post 한다.
     */
    public void postOnUiThread(final Object uiEvent) {
        // Goes through the queue even on the main thread, so delivery waits for the current
        // message to finish.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                post(uiEvent);
            }
        });
    }
}
