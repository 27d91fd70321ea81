package hilt.modules;

/**
 * TranslateViewModel binds module, installed in ViewModelComponent and paired with its key module.
 */
@aggregation.AggregatedDependencies(
    components = {"dagger.hilt.android.components.ViewModelComponent"},
    modules = {"com.navercorp.android.mail.ui.translate.TranslateViewModel_HiltModules.BindsModule"}
)
public class TranslateViewModelBindsModule {
}
