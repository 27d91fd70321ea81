/*
 * Adds DownloadBroadcastReceiver's injector to the SingletonComponent through Hilt's aggregation,
 * so the receiver gets injected fields.
 */
package hilt.modules;

@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(
    components = {"dagger.hilt.components.SingletonComponent"},
    entryPoints = {"com.navercorp.android.mail.data.network.download.DownloadBroadcastReceiver_GeneratedInjector"}
)
public class DownloadBroadcastReceiverInjector {
}
