/*
 * Declares a Hilt entry point in the singleton component through which a DownloadBroadcastReceiver
 * instance receives its field injection.
 */
package com.navercorp.android.mail.data.network.download;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = DownloadBroadcastReceiver.class)
@GeneratedEntryPoint
@InstallIn(SingletonComponent.class)
public interface DownloadBroadcastReceiverInjector {
    /**
     * HiltDownloadBroadcastReceiver calls this with the receiver itself, guarded so it runs at
     * most once per instance.
     */
    void inject(DownloadBroadcastReceiver downloadBroadcastReceiver);
}
