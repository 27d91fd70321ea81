package hilt.modules;

/**
 * SettingFontSizeViewModel key module (EnvironmentViewModelModule), installed in ActivityRetainedComponent.
 */
@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(
    components = {"dagger.hilt.android.components.ActivityRetainedComponent"},
    modules = {"com.navercorp.android.mail.ui.settings.viewmodel.EnvironmentViewModelModule.KeySetModule"}
)
public class EnvironmentViewModelKeyModule {
}
