/*
 * Adds MailFirebaseMessagingService's injector to the ServiceComponent through Hilt's aggregation,
 * so the service gets injected fields.
 */
package hilt.modules;

@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(
    components = {"dagger.hilt.android.components.ServiceComponent"},
    entryPoints = {"com.navercorp.android.mail.data.push.MailFirebaseMessagingService_GeneratedInjector"}
)
public class MailFirebaseMessagingServiceInjector {
}
