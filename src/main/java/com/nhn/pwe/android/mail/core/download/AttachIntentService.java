package com.nhn.pwe.android.mail.core.download;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * An IntentService that lets its subclass see the intents still waiting: each started intent is
 * queued, handled one at a time on a worker thread by onHandleIntent, and taken off the queue when
 * done; the service stops itself after the last one.
 */
public abstract class AttachIntentService extends Service {

    private final String name;

    private final List<Intent> intentList = new ArrayList<>();

    private volatile Looper serviceLooper;

    private volatile ServiceHandler serviceHandler;

    private final class ServiceHandler extends Handler {

        ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Intent intent = (Intent) msg.obj;
            try {
                onHandleIntent(intent);
            } finally {
                synchronized (intentList) {
                    intentList.remove(intent);
                }
                stopSelf(msg.arg1);
            }
        }
    }

    /**
     * name names the worker thread.
     */
    public AttachIntentService(String name) {
        super();
        this.name = name;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        HandlerThread thread = new HandlerThread("AttachIntentService[" + name + "]");
        thread.start();
        serviceLooper = thread.getLooper();
        serviceHandler = new ServiceHandler(serviceLooper);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        synchronized (intentList) {
            intentList.add(intent);
        }
        Message msg = serviceHandler.obtainMessage();
        msg.arg1 = startId;
        msg.obj = intent;
        serviceHandler.sendMessage(msg);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onStart(intent, startId);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        serviceLooper.quit();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * A copy of the intents started and not yet finished, the one being handled first.
     */
    protected List<Intent> getIntentList() {
        synchronized (intentList) {
            return new ArrayList<>(intentList);
        }
    }

    /**
     * Runs on the worker thread, one intent at a time.
     */
    protected abstract void onHandleIntent(Intent intent);
}
