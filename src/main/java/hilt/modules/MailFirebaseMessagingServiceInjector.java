package hilt.modules;

/**
 * Generated injector for MailFirebaseMessagingService, registered on ServiceComponent rather than
 * SingletonComponent.
 */
@aggregation.AggregatedDependencies(
    components = {"dagger.hilt.android.components.ServiceComponent"},
    entryPoints = {"com.navercorp.android.mail.data.push.MailFirebaseMessagingService_GeneratedInjector"}
)
public class MailFirebaseMessagingServiceInjector {
}
