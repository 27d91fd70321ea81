/*
 * Returns the activated events stored under a key, keeping only those whose type matches the given
 * type, ignoring case. A missing container, a null events map or an unknown key each give Empty.
 */
package com.navercorp.liveops.core.usecase

import com.navercorp.liveops.core.data.local.LiveOpsContainerLocalSource
import com.navercorp.liveops.core.model.DataResult
import com.navercorp.liveops.core.model.EventModel
import io.reactivex.Single

class GetEventListUseCase(
    private val activatedStorageDataSource: @JvmSuppressWildcards LiveOpsContainerLocalSource
) {
    fun getEventList(key: String, type: String): Single<DataResult<List<EventModel>>> {
        return activatedStorageDataSource.get().map {
            when (it) {
                is DataResult.Empty -> {
                    DataResult.Empty()
                }

                is DataResult.Success -> {
                    val eventsMap = it.data.eventsMap
                    val value = eventsMap?.get(key)
                    if (value == null) {
                        DataResult.Empty()
                    } else {
                        // A key that exists but has no matching types still gives Success with an
                        // empty list, whereas GetEventUseCase returns Empty in that case. For
                        // example, types ["Popup", "banner"] filtered by "POPUP" keep only the
                        // first.
                        DataResult.Success(
                            value.filter { eventModel ->
                                type.equals(eventModel.type, ignoreCase = true)
                            }
                        )
                    }
                }
            }
        }
    }
}
