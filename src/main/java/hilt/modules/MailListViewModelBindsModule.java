package hilt.modules;

/**
 * ToastViewModel binds module (MailListViewModelModule), installed in ViewModelComponent.
 */
@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(
    components = {"dagger.hilt.android.components.ViewModelComponent"},
    modules = {"com.navercorp.android.mail.ui.MailListViewModelModule.BindingModule"}
)
public class MailListViewModelBindsModule {
}
