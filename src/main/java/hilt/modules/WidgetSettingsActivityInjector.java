/*
 * Adds WidgetSettingsActivity's injector to the ActivityComponent through Hilt's aggregation, so
 * the activity gets injected fields.
 */
package hilt.modules;

@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(
    components = {"dagger.hilt.android.components.ActivityComponent"},
    entryPoints = {"com.navercorp.android.mail.widget.widgets.WidgetSettingsActivity_GeneratedInjector"}
)
public class WidgetSettingsActivityInjector {
}
