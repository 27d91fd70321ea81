package com.navercorp.android.mail.data.push;

/**
 * HiltNotificationBroadcastReceiver casts its component to this type before calling inject.
 */
@N2.a_2(topLevelClass = NotificationBroadcastReceiver.class)
@P2.e
@dagger.hilt.e(O2.a_2.class)
public interface NotificationBroadcastReceiverComponent {
    void inject(NotificationBroadcastReceiver notificationBroadcastReceiver);
}
