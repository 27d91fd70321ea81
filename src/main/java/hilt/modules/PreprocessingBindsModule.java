package hilt.modules;

/**
 * InstructionViewModel binds module (PreprocessingModule), installed in ViewModelComponent.
 */
@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(
    components = {"dagger.hilt.android.components.ViewModelComponent"},
    modules = {"com.navercorp.android.mail.ui.preprocessing.PreprocessingModule.ViewModelBindingModule"}
)
public class PreprocessingBindsModule {
}
