/*
 * Adds PreferencesMigrationInitializer's PreferencesEntryPoint to the SingletonComponent through
 * Hilt's aggregation, so the migration can fetch preferences.
 */
package hilt.modules;

@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(
    components = {"dagger.hilt.components.SingletonComponent"},
    entryPoints = {"com.navercorp.android.mail.initializer.PreferencesMigrationInitializer.PreferencesEntryPoint"}
)
public class PreferencesMigrationEntryPoint {
}
