package hilt.modules;

/**
 * Generated injector for DownloadBroadcastReceiver, registered on SingletonComponent.
 */
@aggregation.AggregatedDependencies(
    components = {"dagger.hilt.components.SingletonComponent"},
    entryPoints = {"com.navercorp.android.mail.data.network.download.DownloadBroadcastReceiver_GeneratedInjector"}
)
public class DownloadBroadcastReceiverInjector {
}
