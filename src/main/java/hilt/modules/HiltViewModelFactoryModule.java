/*
 * Installs Hilt's view model factory module into the ViewModelComponent, which Hilt uses to create
 * injected view models.
 */
package hilt.modules;

@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(
    components = {"dagger.hilt.android.components.ViewModelComponent"},
    modules = {"dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule"}
)
public class HiltViewModelFactoryModule {
}
