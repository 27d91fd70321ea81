/*
 * Adds MailLocalDataSource's MailEntryPoint to the SingletonComponent through Hilt's aggregation,
 * so it can fetch its dependencies.
 */
package hilt.modules;

@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(
    components = {"dagger.hilt.components.SingletonComponent"},
    entryPoints = {"com.navercorp.android.mail.data.local.datasource.MailLocalDataSource.MailEntryPoint"}
)
public class MailLocalDataSourceEntryPoint {
}
