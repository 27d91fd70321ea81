package hilt.modules;

/**
 * Hilt's default view-model factories module (the view-model key set the activity's factory reads), installed in ActivityComponent.
 */
@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(
    components = {"dagger.hilt.android.components.ActivityComponent"},
    modules = {"dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule"}
)
public class ViewModelMapModule {
}
