/*
 * Singleton-component Hilt entry point that HiltNotificationBroadcastReceiver uses to set
 * NotificationBroadcastReceiver's injected fields.
 */
package com.navercorp.android.mail.data.push;

@dagger.hilt.codegen.OriginatingElement(topLevelClass = NotificationBroadcastReceiver.class)
@dagger.hilt.internal.GeneratedEntryPoint
@dagger.hilt.InstallIn(dagger.hilt.components.SingletonComponent.class)
public interface NotificationBroadcastReceiverComponent {
    void inject(NotificationBroadcastReceiver notificationBroadcastReceiver);
}
