package hilt.modules;

/**
 * Hilt's SavedStateHandle module, installed in ActivityRetainedComponent for ViewModels.
 */
@aggregation.AggregatedDependencies(
    components = {"dagger.hilt.android.components.ActivityRetainedComponent"},
    modules = {"dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule"}
)
public class SavedStateHandleModule {
}
