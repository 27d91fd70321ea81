/*
 * Adds Hilt's ViewWithFragmentComponentBuilderEntryPoint to the FragmentComponent so views hosted
 * in a fragment can build their components.
 */
package hilt.modules;

@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(
    components = {"dagger.hilt.android.components.FragmentComponent"},
    entryPoints = {"dagger.hilt.android.internal.managers.ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint"}
)
public class ViewWithFragmentComponentBuilderEntryPoint {
}
