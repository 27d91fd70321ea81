/*
 * Asks the remote source for configs and events and stores the response in the fetched store. The
 * ETag from the key-value meta store is sent with the request, and a NotModified reply emits false
 * without touching local storage. A Data reply is wrapped in a LiveOpsContainer whose fetchTime is
 * the server's response time, the value ActivateFetchedUseCase later compares. The outcome of the
 * save is then mapped to the emitted Boolean.
 */
package com.navercorp.liveops.core.usecase

import app.util.DevLogger
import com.navercorp.liveops.core.data.local.KeyValueStore
import com.navercorp.liveops.core.data.local.LiveOpsContainerLocalSource
import com.navercorp.liveops.core.data.remote.LiveOpsRemoteSource
import com.navercorp.liveops.core.model.DataSaveResult
import com.navercorp.liveops.core.model.LiveOpsApiResult
import com.navercorp.liveops.core.model.LiveOpsContainer
import io.reactivex.Single

class FetchConfigUseCase(
    private val remoteApiDataSource: @JvmSuppressWildcards LiveOpsRemoteSource,
    private val fetchedStorageDataSource: @JvmSuppressWildcards LiveOpsContainerLocalSource,
    private val metaStorageDataSource: @JvmSuppressWildcards KeyValueStore
) {
    /**
     * extra is passed into the stored container unchanged and defaults to an empty map.
     */
    fun fetch(appId: String, factors: String, extra: Map<String, Any> = emptyMap()): Single<Boolean> {

        // getETag and fetchConfig are called when fetch itself runs, before anyone subscribes, so
        // resubscribing to the returned Single reuses the same ETag rather than reading it again.
        val result = remoteApiDataSource.fetchConfig(
            appId,
            metaStorageDataSource.getETag(),
            factors
        )

        return result.flatMap { dataResult ->
            DevLogger.debug(dataResult.toString())
            when (dataResult) {
                is LiveOpsApiResult.Data -> {
                    fetchedStorageDataSource.save(
                        LiveOpsContainer(
                            configsJson = dataResult.configsJson,
                            eventsJson = dataResult.eventsJson,
                            fetchTime = dataResult.responseTime,
                            extra = extra
                        )
                    ).map {
                        when (it) {
                            is DataSaveResult.Empty -> false
                            is DataSaveResult.SaveFailed -> {
                                true
                            }

                            is DataSaveResult.SaveSuccess -> {
                                dataResult.etag == metaStorageDataSource.getValue(dataResult.etag)
                            }
                        }
                    }
                }

                is LiveOpsApiResult.NotModified -> {
                    Single.just(false)
                }
            }
        }
    }
}
