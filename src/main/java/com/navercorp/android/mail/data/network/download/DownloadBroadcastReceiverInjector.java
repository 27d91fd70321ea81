package com.navercorp.android.mail.data.network.download;

/**
 * HiltDownloadBroadcastReceiver casts its component to this type before calling inject.
 */
@N2.a_2(topLevelClass = DownloadBroadcastReceiver.class)
@P2.e
@dagger.hilt.e(O2.a_2.class)
public interface DownloadBroadcastReceiverInjector {
    void inject(DownloadBroadcastReceiver downloadBroadcastReceiver);
}
