/*
 * Adds the application class's injector to the SingletonComponent through Hilt's aggregation, so
 * the application gets injected fields.
 */
package hilt.modules;

@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(
    components = {"dagger.hilt.components.SingletonComponent"},
    entryPoints = {"com.navercorp.android.mail.NMailApplication_GeneratedInjector"}
)
public class NMailApplicationInjector {
}
