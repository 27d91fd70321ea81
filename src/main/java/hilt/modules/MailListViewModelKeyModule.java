package hilt.modules;

/**
 * ToastViewModel key module (MailListViewModelModule), installed in ActivityRetainedComponent.
 */
@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(
    components = {"dagger.hilt.android.components.ActivityRetainedComponent"},
    modules = {"com.navercorp.android.mail.ui.MailListViewModelModule.KeySetModule"}
)
public class MailListViewModelKeyModule {
}
