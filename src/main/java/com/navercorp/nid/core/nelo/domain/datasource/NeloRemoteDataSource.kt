package com.navercorp.nid.core.nelo.domain.datasource

import okhttp3.RequestBody

/**
 * Sends one log report to the collector.
 */
interface NeloRemoteDataSource {
    suspend fun send(body: RequestBody)
}
