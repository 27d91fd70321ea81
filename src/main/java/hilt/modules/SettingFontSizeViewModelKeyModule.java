/*
 * Registers SettingFontSizeViewModel's key module with Hilt's aggregation so it is installed in
 * the ActivityRetainedComponent for lookup.
 */
package hilt.modules;

@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(
    components = {"dagger.hilt.android.components.ActivityRetainedComponent"},
    modules = {"com.navercorp.android.mail.ui.settings.viewmodel.SettingFontSizeViewModel_HiltModules.KeyModule"}
)
public class SettingFontSizeViewModelKeyModule {
}
