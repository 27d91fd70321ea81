/*
 * Adds MailListWidgetUpdateWorker's UseCaseEntryPoint to the SingletonComponent through Hilt's
 * aggregation, so the worker can fetch use cases.
 */
package hilt.modules;

@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(
    components = {"dagger.hilt.components.SingletonComponent"},
    entryPoints = {"com.navercorp.android.mail.widget.work.list.MailListWidgetUpdateWorker.UseCaseEntryPoint"}
)
public class MailListWidgetUpdateWorkerEntryPoint {
}
