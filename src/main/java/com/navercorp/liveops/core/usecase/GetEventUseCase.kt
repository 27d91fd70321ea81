/*
 * Returns the first activated event under a key whose type equals the given type, ignoring case.
 * It gives Empty when there is no container, no events map, no such key or no matching type.
 */
package com.navercorp.liveops.core.usecase

import com.navercorp.liveops.core.data.local.LiveOpsContainerLocalSource
import com.navercorp.liveops.core.model.DataResult
import com.navercorp.liveops.core.model.EventModel
import io.reactivex.Single

class GetEventUseCase(
    private val activatedStorageDataSource: @JvmSuppressWildcards LiveOpsContainerLocalSource
) {
    fun getEvent(key: String, type: String): Single<DataResult<EventModel>> {
        return activatedStorageDataSource.get().map {
            when (it) {
                is DataResult.Empty -> {
                    DataResult.Empty()
                }

                is DataResult.Success -> {
                    val eventsMap = it.data.eventsMap
                    // The order of the stored list decides the result: if two "popup" events sit
                    // under the key, only the earlier one is returned.
                    val value = eventsMap?.get(key)?.firstOrNull { eventModel ->
                        type.equals(eventModel.type, ignoreCase = true)
                    }
                    if (value == null) {
                        DataResult.Empty()
                    } else {
                        DataResult.Success(value)
                    }
                }
            }
        }
    }
}
