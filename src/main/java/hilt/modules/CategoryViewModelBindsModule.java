/*
 * Registers CategoryViewModel's binds module with Hilt's aggregation so it is installed in the
 * ViewModelComponent.
 */
package hilt.modules;

@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(
    components = {"dagger.hilt.android.components.ViewModelComponent"},
    modules = {"com.navercorp.android.mail.ui.lnb.CategoryViewModel_HiltModules.BindsModule"}
)
public class CategoryViewModelBindsModule {
}
