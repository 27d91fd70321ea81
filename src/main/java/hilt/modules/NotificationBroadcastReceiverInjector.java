package hilt.modules;

/**
 * Generated injector for NotificationBroadcastReceiver, registered on SingletonComponent.
 */
@aggregation.AggregatedDependencies(
    components = {"dagger.hilt.components.SingletonComponent"},
    entryPoints = {"com.navercorp.android.mail.data.push.NotificationBroadcastReceiver_GeneratedInjector"}
)
public class NotificationBroadcastReceiverInjector {
}
