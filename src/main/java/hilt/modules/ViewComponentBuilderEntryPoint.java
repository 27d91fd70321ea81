/*
 * Adds Hilt's ViewComponentBuilderEntryPoint to the ActivityComponent so views hosted in an
 * activity can build their components.
 */
package hilt.modules;

@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(
    components = {"dagger.hilt.android.components.ActivityComponent"},
    entryPoints = {"dagger.hilt.android.internal.managers.ViewComponentManager.ViewComponentBuilderEntryPoint"}
)
public class ViewComponentBuilderEntryPoint {
}
