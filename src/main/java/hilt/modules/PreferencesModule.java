/*
 * Installs the preference PreferencesModule into the SingletonComponent through Hilt's aggregation
 * annotation.
 */
package hilt.modules;

@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(
    components = {"dagger.hilt.components.SingletonComponent"},
    modules = {"com.navercorp.android.mail.data.local.preference.di.PreferencesModule"}
)
public class PreferencesModule {
}
