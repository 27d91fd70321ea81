/*
 * Adds MailCoilModule's InterceptorEntryPoint to the SingletonComponent through Hilt's
 * aggregation, so it can pull dependencies.
 */
package hilt.modules;

@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(
    components = {"dagger.hilt.components.SingletonComponent"},
    entryPoints = {"com.navercorp.android.mail.ui.glide.MailCoilModule.InterceptorEntryPoint"}
)
public class CoilInterceptorEntryPoint {
}
