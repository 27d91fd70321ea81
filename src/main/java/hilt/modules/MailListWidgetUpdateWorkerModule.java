/*
 * Installs MailListWidgetUpdateWorker's Hilt module into the SingletonComponent so the Hilt worker
 * factory can build that worker.
 */
package hilt.modules;

@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(
    components = {"dagger.hilt.components.SingletonComponent"},
    modules = {"com.navercorp.android.mail.widget.work.list.MailListWidgetUpdateWorker_HiltModule"}
)
public class MailListWidgetUpdateWorkerModule {
}
