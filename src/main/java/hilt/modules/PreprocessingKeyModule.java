package hilt.modules;

/**
 * InstructionViewModel key module (PreprocessingModule), installed in ActivityRetainedComponent.
 */
@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(
    components = {"dagger.hilt.android.components.ActivityRetainedComponent"},
    modules = {"com.navercorp.android.mail.ui.preprocessing.PreprocessingModule.EnabledModule"}
)
public class PreprocessingKeyModule {
}
