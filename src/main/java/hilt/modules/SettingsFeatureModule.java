package hilt.modules;

/**
 * SettingsViewModel binds module (SettingsViewModelModule), installed in ViewModelComponent.
 */
@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(
    components = {"dagger.hilt.android.components.ViewModelComponent"},
    modules = {"com.navercorp.android.mail.ui.settings.viewmodel.SettingsViewModelModule.BindingModule"}
)
public class SettingsFeatureModule {
}
