package hilt.modules;

/**
 * CategoryViewModel key module (LnbViewModelModule), installed in ActivityRetainedComponent.
 */
@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(
    components = {"dagger.hilt.android.components.ActivityRetainedComponent"},
    modules = {"com.navercorp.android.mail.ui.lnb.LnbViewModelModule.IsEnabledModule"}
)
public class LnbViewModelKeyModule {
}
