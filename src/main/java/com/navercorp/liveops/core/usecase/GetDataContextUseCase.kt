/*
 * Wraps the synchronous local getContext call in a Single, so it runs only on subscription, on
 * whatever scheduler the caller picks, and any exception it throws arrives as an error.
 */
package com.navercorp.liveops.core.usecase

import com.navercorp.liveops.core.data.local.DataContextLocalSource
import com.navercorp.liveops.core.model.DataContext
import io.reactivex.Single

class GetDataContextUseCase(
    private val dataContextStorageDataSource: @JvmSuppressWildcards DataContextLocalSource
) {
    fun getDataContext(): Single<DataContext> {
        return Single.fromCallable {
            dataContextStorageDataSource.getContext()
        }
    }
}
