/*
 * Adds MailSimpleWidgetUpdateWorker's UseCaseEntryPoint to the SingletonComponent through Hilt's
 * aggregation, so the worker can fetch its use cases.
 */
package hilt.modules;

@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(
    components = {"dagger.hilt.components.SingletonComponent"},
    entryPoints = {"com.navercorp.android.mail.widget.work.simple.MailSimpleWidgetUpdateWorker.UseCaseEntryPoint"}
)
public class MailSimpleWidgetUpdateWorkerEntryPoint {
}
