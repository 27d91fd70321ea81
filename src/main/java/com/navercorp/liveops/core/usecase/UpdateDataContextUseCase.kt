/*
 * Wraps a write of a DataContext to local storage in a Completable.
 */
package com.navercorp.liveops.core.usecase

import com.navercorp.liveops.core.data.local.DataContextLocalSource
import com.navercorp.liveops.core.model.DataContext
import io.reactivex.Completable

class UpdateDataContextUseCase(
    private val dataContextStorageDataSource: DataContextLocalSource
) {
    fun update(dataContext: DataContext): Completable {
        // fromCallable delays the write until subscription, and any exception the write throws
        // becomes the Completable's error.
        return Completable.fromCallable {
            dataContextStorageDataSource.update(dataContext)
        }
    }
}
