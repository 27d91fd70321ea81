package hilt.modules;

/**
 * Generated injector for NMailApplication, registered on SingletonComponent as an entry point.
 */
@aggregation.AggregatedDependencies(
    components = {"dagger.hilt.components.SingletonComponent"},
    entryPoints = {"com.navercorp.android.mail.NMailApplication_GeneratedInjector"}
)
public class NMailApplicationInjector {
}
