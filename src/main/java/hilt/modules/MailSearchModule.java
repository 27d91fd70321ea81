package hilt.modules;

/**
 * SearchViewModel binds module (ViewModelModule), installed in ViewModelComponent.
 */
@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(
    components = {"dagger.hilt.android.components.ViewModelComponent"},
    modules = {"com.navercorp.android.mail.ui.ViewModelModule.BindingModule"}
)
public class MailSearchModule {
}
