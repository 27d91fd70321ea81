/*
 * Clears the activated and fetched container stores and the metadata key-value store, all as one
 * Completable that the caller must subscribe to.
 */
package com.navercorp.liveops.core.usecase

import com.navercorp.liveops.core.data.local.KeyValueStore
import com.navercorp.liveops.core.data.local.LiveOpsContainerLocalSource
import io.reactivex.Completable

class ClearStorageUseCase(
    private val activatedStorageDataSource: LiveOpsContainerLocalSource,
    private val fetchedStorageDataSource: LiveOpsContainerLocalSource,
    private val metaStorageDataSource: KeyValueStore,
) {
    fun clearAll(): Completable {
        // merge runs the three together; it completes once all of them complete and errors as soon
        // as any one fails.
        return Completable.merge(listOf(
            activatedStorageDataSource.remove(),
            fetchedStorageDataSource.remove(),
            Completable.fromCallable { metaStorageDataSource.clear() }))
    }
}
