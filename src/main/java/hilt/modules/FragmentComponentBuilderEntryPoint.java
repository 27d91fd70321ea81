package hilt.modules;

/**
 * Hilt's fragment component builder entry point, attached to ActivityComponent for fragment
 * injection.
 */
@aggregation.AggregatedDependencies(
    components = {"dagger.hilt.android.components.ActivityComponent"},
    entryPoints = {"dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint"}
)
public class FragmentComponentBuilderEntryPoint {
}
