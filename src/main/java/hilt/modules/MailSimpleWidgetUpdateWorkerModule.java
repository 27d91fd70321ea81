package hilt.modules;

/**
 * Hilt module for MailSimpleWidgetUpdateWorker, installed app-wide in SingletonComponent.
 */
@aggregation.AggregatedDependencies(
    components = {"dagger.hilt.components.SingletonComponent"},
    modules = {"com.navercorp.android.mail.widget.work.simple.MailSimpleWidgetUpdateWorker_HiltModule"}
)
public class MailSimpleWidgetUpdateWorkerModule {
}
