package hilt.modules;

/**
 * MailListWidgetUpdateWorker use-case entry point, reachable through SingletonComponent.
 */
@aggregation.AggregatedDependencies(
    components = {"dagger.hilt.components.SingletonComponent"},
    entryPoints = {"com.navercorp.android.mail.widget.work.list.MailListWidgetUpdateWorker.UseCaseEntryPoint"}
)
public class MailListWidgetUpdateWorkerEntryPoint {
}
