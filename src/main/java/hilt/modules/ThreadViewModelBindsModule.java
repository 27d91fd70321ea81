package hilt.modules;

/**
 * MainViewModel binds module (ThreadViewModelModule), installed in ViewModelComponent.
 */
@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(
    components = {"dagger.hilt.android.components.ViewModelComponent"},
    modules = {"com.navercorp.android.mail.ui.ThreadViewModelModule.BindingModule"}
)
public class ThreadViewModelBindsModule {
}
