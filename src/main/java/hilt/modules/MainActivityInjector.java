package hilt.modules;

/**
 * Generated injector for MainActivity, registered on ActivityComponent as an entry point.
 */
@aggregation.AggregatedDependencies(
    components = {"dagger.hilt.android.components.ActivityComponent"},
    entryPoints = {"com.navercorp.android.mail.ui.MainActivity_GeneratedInjector"}
)
public class MainActivityInjector {
}
