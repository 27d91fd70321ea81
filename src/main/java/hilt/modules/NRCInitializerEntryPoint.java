package hilt.modules;

/**
 * NRCInitializer entry point on SingletonComponent, usable before any activity exists.
 */
@aggregation.AggregatedDependencies(
    components = {"dagger.hilt.components.SingletonComponent"},
    entryPoints = {"com.navercorp.android.mail.initializer.NRCInitializer.NRCInitializerEntryPoint"}
)
public class NRCInitializerEntryPoint {
}
