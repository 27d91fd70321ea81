/*
 * Installs the Hilt WorkManager worker factory module into the SingletonComponent through the
 * aggregation annotation.
 */
package hilt.modules;

@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(
    components = {"dagger.hilt.components.SingletonComponent"},
    modules = {"androidx.hilt.work.HiltWrapper_WorkerFactoryModule"}
)
public class WorkerFactoryModule {
}
