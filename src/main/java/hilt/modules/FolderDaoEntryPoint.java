/*
 * Adds FolderLocalDataSource's DaoEntryPoint to the SingletonComponent through Hilt's aggregation,
 * so it can fetch its DAO.
 */
package hilt.modules;

@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(
    components = {"dagger.hilt.components.SingletonComponent"},
    entryPoints = {"com.navercorp.android.mail.data.local.datasource.FolderLocalDataSource.DaoEntryPoint"}
)
public class FolderDaoEntryPoint {
}
