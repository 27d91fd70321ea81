/*
 * Registers InstructionViewModel's key module with Hilt's aggregation so it is installed in the
 * ActivityRetainedComponent.
 */
package hilt.modules;

@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(
    components = {"dagger.hilt.android.components.ActivityRetainedComponent"},
    modules = {"com.navercorp.android.mail.ui.preprocessing.InstructionViewModel_HiltModules.KeyModule"}
)
public class InstructionViewModelKeyModule {
}
