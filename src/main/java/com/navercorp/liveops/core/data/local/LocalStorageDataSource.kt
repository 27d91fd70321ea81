/*
 * Stores a LiveOpsContainer as JSON in a text file, with an in-memory cache in front of it. Reads
 * check the cache first and fall back to the file. Successful loads and every completed save
 * refresh the cache, and remove empties both the cache and the file. The work runs inside Rx
 * callables, so nothing happens until the result is subscribed.
 */
package com.navercorp.liveops.core.data.local

import androidx.annotation.VisibleForTesting
import app.util.NeloLogger
import app.util.TextFileStore
import app.util.ValueCache
import com.navercorp.liveops.core.model.DataResult
import com.navercorp.liveops.core.model.DataSaveResult
import com.navercorp.liveops.core.model.LiveOpsContainer
import com.navercorp.liveops.core.model.toJsonString
import io.reactivex.Completable
import io.reactivex.Single
import java.io.FileNotFoundException

internal class LocalStorageDataSource(
    private val fileIOHelper: TextFileStore,
    private val memoryCacheHelper: ValueCache<LiveOpsContainer>
) : LiveOpsContainerLocalSource {
    /**
     * The cache is reset and then set to the container whether the file write succeeded or failed,
     * so memory holds the latest value even when the disk does not.
     */
    override fun save(liveOpsContainer: LiveOpsContainer): Single<DataSaveResult<LiveOpsContainer>> =
        Single.fromCallable { saveContainer(liveOpsContainer) }
            .doOnSuccess { result ->
                memoryCacheHelper.clear()

                when (result) {
                    is DataSaveResult.SaveSuccess -> memoryCacheHelper.set(result.data)
                    is DataSaveResult.SaveFailed -> memoryCacheHelper.set(result.data)
                    else -> {}
                }
            }

    /**
     * A missing file becomes Empty and leaves the cache cleared. Other errors still end the Single
     * with an error, and only Success refills the cache.
     */
    override fun get(): Single<DataResult<LiveOpsContainer>> =
        Single.fromCallable { loadContainer() }
            .onErrorReturn(::handleLoadError)
            .doOnSuccess { result ->
                memoryCacheHelper.clear()

                if (result is DataResult.Success) {
                    memoryCacheHelper.set(result.data)
                }
            }

    @VisibleForTesting
    fun peekMemoryCache(): LiveOpsContainer? = memoryCacheHelper.get()

    override fun remove(): Completable = Completable.fromCallable { clearCache() }

    /**
     * A cache hit skips reading the file. Otherwise the file text is parsed, and the nullable
     * result is wrapped in Success through the unchecked cast.
     */
    private fun loadContainer(): DataResult<LiveOpsContainer> {
        val dataContainer: LiveOpsContainer? = memoryCacheHelper.get()
            ?: LiveOpsContainer.fromJsonString(fileIOHelper.read())

        @Suppress("UNCHECKED_CAST")
        return DataResult.Success(dataContainer) as DataResult<LiveOpsContainer>
    }

    // A missing file means nothing has been stored yet; other errors are rethrown.
    private fun handleLoadError(e: Throwable): DataResult<LiveOpsContainer> {
        memoryCacheHelper.clear()

        return when (e) {
            is FileNotFoundException -> DataResult.Empty()
            else -> throw e
        }
    }

    /**
     * A write failure is logged and becomes SaveFailed carrying the same container, rather than an
     * error.
     */
    private fun saveContainer(liveOpsContainer: LiveOpsContainer): DataSaveResult<LiveOpsContainer> {
        return runCatching {
            fileIOHelper.write(liveOpsContainer.toJsonString())
            DataSaveResult.SaveSuccess(liveOpsContainer)
        }.onFailure {
            NeloLogger.logError(it)
        }.getOrNull() ?: DataSaveResult.SaveFailed(liveOpsContainer)
    }

    /**
     * The cache is cleared before the file is deleted. A delete error surfaces through the
     * Completable.
     */
    private fun clearCache() {
        memoryCacheHelper.clear()
        fileIOHelper.delete()
    }
}
