/*
 * Adds NRCInitializer's entry point to the SingletonComponent through Hilt's aggregation, so the
 * initializer can fetch dependencies.
 */
package hilt.modules;

@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(
    components = {"dagger.hilt.components.SingletonComponent"},
    entryPoints = {"com.navercorp.android.mail.initializer.NRCInitializer.NRCInitializerEntryPoint"}
)
public class NRCInitializerEntryPoint {
}
