/*
 * Moves a container from the fetched store into the activated store. fetchAndActivate reads the
 * fetched container and hands it to putIfFetchTime, which compares its fetch time with the
 * activated one. It then clears the fetched store and emits whether activation happened. Both
 * stores are separate LiveOpsContainerLocalSource instances passed in through the constructor.
 */
package com.navercorp.liveops.core.usecase

import app.util.DevLogger
import com.navercorp.liveops.core.data.local.LiveOpsContainerLocalSource
import com.navercorp.liveops.core.model.DataResult
import com.navercorp.liveops.core.model.LiveOpsContainer
import io.reactivex.Single

class ActivateFetchedUseCase(
    private val fetchedStorageDataSource: @JvmSuppressWildcards LiveOpsContainerLocalSource,
    private val activatedStorageDataSource: @JvmSuppressWildcards LiveOpsContainerLocalSource
) {
    // Activates the container only if nothing is active yet or the active one is older.
    private fun putIfFetchTime(container: LiveOpsContainer): Single<Boolean> {
        return activatedStorageDataSource.get().flatMap { actionResult ->
            when (actionResult) {
                is DataResult.Success -> {
                    // The comparison is strict: if the active fetchTime is 100, a fetched
                    // container at 150 is saved and gives true, while one at 100 or 90 leaves the
                    // active container in place and gives false.
                    if (actionResult.data.fetchTime < container.fetchTime) {
                        activatedStorageDataSource.save(container).map { true }
                    } else {
                        Single.just(false)
                    }
                }
                is DataResult.Empty -> {
                    activatedStorageDataSource.save(container).map { true }
                }
            }
        }
    }

    fun fetchAndActivate(): Single<Boolean> {
        // The fetched container is removed after the check whatever the outcome, so an older or
        // equal one is thrown away rather than kept for a later try. If a get or save emits an
        // error, the chain stops before removal.
        return fetchedStorageDataSource.get().flatMap { fetchedData ->
            DevLogger.debug(fetchedData.toString())
            when (fetchedData) {
                is DataResult.Success -> {
                    putIfFetchTime(fetchedData.data)
                }

                is DataResult.Empty -> Single.just(false)
            }
        }.flatMap { activated ->
            fetchedStorageDataSource.remove().toSingleDefault(activated)
        }
    }
}
