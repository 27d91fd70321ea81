/*
 * Adds NotificationRepository's NotificationEntryPoint to the SingletonComponent through Hilt's
 * aggregation, so it can fetch dependencies.
 */
package hilt.modules;

@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(
    components = {"dagger.hilt.components.SingletonComponent"},
    entryPoints = {"com.navercorp.android.mail.data.push.NotificationRepository.NotificationEntryPoint"}
)
public class NotificationEntryPoint {
}
