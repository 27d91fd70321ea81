package hilt.modules;

/**
 * MainViewModel key module (ThreadViewModelModule), installed in ActivityRetainedComponent.
 */
@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(
    components = {"dagger.hilt.android.components.ActivityRetainedComponent"},
    modules = {"com.navercorp.android.mail.ui.ThreadViewModelModule.KeySetModule"}
)
public class ThreadViewModelKeyModule {
}
