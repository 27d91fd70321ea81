/*
 * Installs the network NetworkModule into the SingletonComponent through Hilt's aggregation
 * annotation.
 */
package hilt.modules;

@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(
    components = {"dagger.hilt.components.SingletonComponent"},
    modules = {"com.navercorp.android.mail.data.network.di.NetworkModule"}
)
public class NetworkModule {
}
