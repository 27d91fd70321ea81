package hilt.modules;

/**
 * Adds the Glide interceptor entry point to SingletonComponent, app-wide like Coil's.
 */
@aggregation.AggregatedDependencies(
    components = {"dagger.hilt.components.SingletonComponent"},
    entryPoints = {"com.navercorp.android.mail.ui.glide.MailGlideModule.InterceptorEntryPoint"}
)
public class GlideInterceptorEntryPoint {
}
