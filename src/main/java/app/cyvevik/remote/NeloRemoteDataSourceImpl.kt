/*
 * Forwards an already built request body to the API unchanged. Any exception from that call
 * propagates to the suspending caller.
 */
package app.cyvevik.remote

import com.navercorp.nid.core.nelo.data.remote.api.NeloApi
import com.navercorp.nid.core.nelo.domain.datasource.NeloRemoteDataSource
import okhttp3.RequestBody

class NeloRemoteDataSourceImpl(private val api: NeloApi) : NeloRemoteDataSource {
    override suspend fun send(
        body: RequestBody
    ) {
        api.send(body)
    }
}
