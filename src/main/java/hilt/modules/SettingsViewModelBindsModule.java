package hilt.modules;

/**
 * SettingsViewModel binds module, installed in ViewModelComponent and paired with its key module.
 */
@aggregation.AggregatedDependencies(
    components = {"dagger.hilt.android.components.ViewModelComponent"},
    modules = {"com.navercorp.android.mail.ui.settings.viewmodel.SettingsViewModel_HiltModules.BindsModule"}
)
public class SettingsViewModelBindsModule {
}
