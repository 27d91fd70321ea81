/*
 * Installs Hilt's SavedStateHandle module into the ActivityRetainedComponent so view models can
 * receive a SavedStateHandle.
 */
package hilt.modules;

@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(
    components = {"dagger.hilt.android.components.ActivityRetainedComponent"},
    modules = {"dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule"}
)
public class SavedStateHandleModule {
}
