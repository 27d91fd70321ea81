/*
 * Looks up one config value by key in the activated container. It maps both a missing container
 * and a missing key to DataResult.Empty.
 */
package com.navercorp.liveops.core.usecase

import com.navercorp.liveops.core.data.local.LiveOpsContainerLocalSource
import com.navercorp.liveops.core.model.DataResult
import io.reactivex.Single

class GetActivatedConfigUseCase(
    private val activatedStorageDataSource: @JvmSuppressWildcards LiveOpsContainerLocalSource
) {
    fun getConfig(key: String): Single<DataResult<String>> {
        return activatedStorageDataSource.get().map {
            when (it) {
                is DataResult.Empty -> {
                    DataResult.Empty()
                }

                is DataResult.Success -> {
                    // configsMap is nullable, so a container without configs also yields Empty,
                    // just like an unknown key.
                    val configsMap = it.data.configsMap
                    val value = configsMap?.get(key)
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
