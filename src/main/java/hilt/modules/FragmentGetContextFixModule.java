/*
 * Installs Hilt's FragmentGetContextFix module into the SingletonComponent through the aggregation
 * annotation.
 */
package hilt.modules;

@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(
    components = {"dagger.hilt.components.SingletonComponent"},
    modules = {"dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule"}
)
public class FragmentGetContextFixModule {
}
