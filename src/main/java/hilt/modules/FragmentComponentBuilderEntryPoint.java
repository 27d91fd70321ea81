/*
 * Adds Hilt's FragmentComponentBuilderEntryPoint to the ActivityComponent so fragments inside an
 * activity can build their own components.
 */
package hilt.modules;

@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(
    components = {"dagger.hilt.android.components.ActivityComponent"},
    entryPoints = {"dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint"}
)
public class FragmentComponentBuilderEntryPoint {
}
