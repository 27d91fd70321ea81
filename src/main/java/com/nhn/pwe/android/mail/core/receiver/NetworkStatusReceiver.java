/*
 * Waits for connectivity to settle before reacting to it. Every action other than the stable
 * action schedules an exact alarm five seconds ahead, and that alarm broadcasts the stable action
 * back to this receiver. When the stable action arrives, the receiver reads the current
 * connectivity, posts it to the UI as a network-state event, and retries pending mails if a
 * network is connected. The pending intent is kept in a field between the two steps and cleared
 * once the stable action arrives.
 */
package com.nhn.pwe.android.mail.core.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nhn.pwe.android.mail.core.activity.FragmentsEvent;
import com.nhn.pwe.android.mail.core.common.base.UIEventDispatcher;
import com.nhn.pwe.android.mail.core.common.service.send.MailSendService;
import com.nhn.pwe.android.mail.core.common.utils.ApiCompatUtils;
import com.nhn.pwe.android.mail.core.common.utils.NLog;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;

import org.apache.commons.lang3.StringUtils;

/**
 * 
 * 
 * 네트워크 상태 감지를 위한 리시버
 *  
 */
public class NetworkStatusReceiver extends BroadcastReceiver {

    /**
     * Quiet window in milliseconds between a connectivity broadcast and the stability check.
     */
    private static final int STABLE_NETWORK_TIMEINMILLS = 5000;
    private static final String ACTION_NETWORK_STATUS_STABLE = "com.nhn.pwe.android.mail.ACTION_NETWORK_STATUS_STABLE";
    /**
     * Null until a broadcast first builds it, and null again after the stable action has been
     * delivered.
     */
    private PendingIntent networkStatusStablePendingIntent = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (networkStatusStablePendingIntent == null) {
            Intent networkStatusStableIntent = new Intent(ACTION_NETWORK_STATUS_STABLE);
            // FLAG_CANCEL_CURRENT cancels any existing matching PendingIntent before creating this
            // one, so a copy created earlier no longer fires.
            networkStatusStablePendingIntent = PendingIntent.getBroadcast(context, 0, networkStatusStableIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
        }

        if (StringUtils.equals(intent.getAction(), ACTION_NETWORK_STATUS_STABLE)) {
            // 네트워크 환경이 바뀐 후 5초간 상태 변화가 없을 경우 액션을 전송한다.
            NLog.i("Reachability", "NetworkStatusReceiver receives connectivity stable action : " + intent.getAction());
            // Cleared so the next connectivity change builds a new pending intent.
            networkStatusStablePendingIntent = null;
            // Connectivity is read now, after the wait, rather than taken from the broadcast that
            // started the wait.
            boolean connected = isNetworkAvailable();
            NLog.i("Reachability", "NetworkStatusReceiver reachability : connected : " + connected);
            UIEventDispatcher.getInstance().post(new FragmentsEvent.NetworkStateChangedEvent(connected));
            if (connected) {
                // Pending mails are retried only when a network is connected; a disconnected
                // result only notifies the UI.
                MailSendService.retryAllPendingMails(context);
            }
        } else {
            // 네트워크 메시지 수신 후 5초를 기다렸다 처리
            NLog.i("Reachability", "NetworkStatusReceiver receives connectivity changed action : " + intent.getAction());
            // The target time is wall-clock now plus 5000 ms, so a change at time t schedules the
            // check for t + 5000.
            ApiCompatUtils.setAlarmExact(context, 0, System.currentTimeMillis() + STABLE_NETWORK_TIMEINMILLS,
                    networkStatusStablePendingIntent);
        }
    }

    /**
     * Returns true only when the connectivity service exists, an active network exists, and that
     * network reports connected. It uses the application context, not the receiver's context.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) ContextProvider.getApplication()
                .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        }
        return false;
    }
}
