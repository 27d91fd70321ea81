package hilt.modules;

/**
 * SettingFontSizeViewModel binds module (EnvironmentViewModelModule), installed in ViewModelComponent.
 */
@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(
    components = {"dagger.hilt.android.components.ViewModelComponent"},
    modules = {"com.navercorp.android.mail.ui.settings.viewmodel.EnvironmentViewModelModule.BindingModule"}
)
public class EnvironmentViewModelBindsModule {
}
