/*
 * Registers SettingFontSizeViewModel's binds module with Hilt's aggregation so it is installed in
 * the ViewModelComponent for injection.
 */
package hilt.modules;

@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(
    components = {"dagger.hilt.android.components.ViewModelComponent"},
    modules = {"com.navercorp.android.mail.ui.settings.viewmodel.SettingFontSizeViewModel_HiltModules.BindsModule"}
)
public class SettingFontSizeViewModelBindsModule {
}
