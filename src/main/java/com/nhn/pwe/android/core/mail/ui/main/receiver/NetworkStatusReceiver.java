/*
 * Tracks whether the device has a usable network and reacts when that changes. A single shared
 * receiver is registered for connectivity broadcasts. Each check reads the active network, caches
 * the result, posts a ConnectivityEvent on the EventBus and, when connected, retries pending mail
 * sends. A broadcast with any other action instead schedules an alarm that fires the stable action
 * after a fixed delay, and that action leads back into the same check.
 */
package com.nhn.pwe.android.core.mail.ui.main.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import log.Logger;

import com.nhn.pwe.android.core.mail.MailApplication;
import com.nhn.pwe.android.core.mail.common.utils.AlarmScheduler;
import com.nhn.pwe.android.core.mail.task.send.MailSendTask;

import org.apache.commons.lang3.StringUtils;

import event.EventBus;
import event.Events;

/**
 * <pre>
 * 
 *  사용 가능한 네트워크 상태 이후 작업에 대한 처리를 담당한다.
 * </pre>
 */
public class NetworkStatusReceiver extends BroadcastReceiver {
    /**
     * Created lazily by getInstance and used by both register and unregister, so both act on the
     * same receiver object.
     */
    private static NetworkStatusReceiver instance;

    private PendingIntent stablePendingIntent = null;

    /**
     * Result of the last connectivity check. It stays true until the first check runs, so
     * isConnected reports connected before any broadcast arrives.
     */
    private boolean connected = true;

    private static final String stableAction = "com.nhn.pwe.android.mail.ACTION_NETWORK_STATUS_STABLE";

    // 네트워크 상태가 변화 후 Stable 상태로 판단할 때 까지의 대기 시간
    private static final int stableDelayMillis = 5000;

    public static NetworkStatusReceiver getInstance() {
        if (instance == null) {
            instance = new NetworkStatusReceiver();
        }

        return instance;
    }

    /**
     * 네트워크 연결 상태를 반환한다.
     *
     * @return 인터넷 연결 상태
     */
    private boolean isNetworkConnected() {
        ConnectivityManager connService = (ConnectivityManager) MailApplication.getAppContext()
                                                        .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service the device is treated as offline.
        if (connService == null) {
            return false;
        }

        NetworkInfo info =  connService.getActiveNetworkInfo();
        // A null active network also counts as disconnected.
        return info != null && info.isConnected();
    }

    /**
     * Registration failures are swallowed, so a failed call leaves the receiver unregistered with
     * no error reported.
     */
    public static void register(final Context context) {
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        try {
            context.registerReceiver(NetworkStatusReceiver.getInstance(), intentFilter);
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing if no instance was ever created. Errors, such as unregistering a receiver that
     * is not registered, are ignored.
     */
    public static void unregister(final Context context) {
        if (instance != null) {
            try {
                context.unregisterReceiver(instance);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // The pending intent for the delayed stable broadcast is built once and reused until a
        // check clears it. The next broadcast after that builds a fresh one.
        if (stablePendingIntent == null) {
            int flags = PendingIntent.FLAG_CANCEL_CURRENT;
            // From API 31 a pending intent must declare its mutability, so FLAG_IMMUTABLE replaces
            // FLAG_CANCEL_CURRENT there.
            if (Build.VERSION.SDK_INT >= 31) {
                flags = PendingIntent.FLAG_IMMUTABLE;
            }
            Intent stableIntent = new Intent(stableAction);
            stablePendingIntent = PendingIntent.getBroadcast(context, 0, stableIntent, flags);
        }
        // The delayed stable action and a direct connectivity change both go straight to the
        // check. Only other actions take the delayed path.
        if (StringUtils.equals(intent.getAction(), stableAction)
                || StringUtils.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {
            Logger.log("Reachability", "NetworkStatusReceiver receives connectivity stable action : " + intent.getAction());

            // Clearing the pending intent makes the next call rebuild it before any alarm is set.
            stablePendingIntent = null;
            connected = isNetworkConnected();
            Logger.log("Reachability", "NetworkStatusReceiver reachability : connected : " + connected);

            // trigger connectivity event
            EventBus.getDefault().post(new Events.ConnectivityEvent(connected));

            // 네트워크가 연결되어 있으면 메일 전송 태스크를 실행
            if (connected) {
                MailSendTask.retryPending();
            }
        } else {
            Logger.log("Reachability", "NetworkStatusReceiver receives connectivity changed action : " + intent.getAction());

            // 네트워크 상태가 변화하면 일단 stableDelayMillis 만큼 대기 후 최종 확인 작업(stableAction)을 진행한다.
            AlarmScheduler.setAlarm(context, 0, (System.currentTimeMillis() + stableDelayMillis), stablePendingIntent);
        }
    }

    /**
     * Returns the cached result of the last check without querying the system.
     */
    public boolean isConnected() {
        return connected;
    }
}
