/*
 * Builds use cases from one set of storage objects and a data context computed once at
 * construction. Fetched and activated configs live in separate text-file stores, each with its own
 * in-memory cache, while etags and the data context sit in separate shared preferences files. Each
 * storage object is created lazily on first use and then reused, so all use cases built by one
 * factory instance share the same storage instances and caches. The fetch use case receives the
 * fetched store, and the activate use case receives both the fetched and activated stores.
 */
package com.navercorp.liveops.core.provider

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import app.notice.map.MapSupplier
import app.notice.map.UserAgentInterceptor2
import app.util.TextFileStore
import app.util.ValueCache
import com.navercorp.liveops.core.BuildConfig
import com.navercorp.liveops.core.LiveOps
import com.navercorp.liveops.core.Mode
import com.navercorp.liveops.core.data.local.DataContextPreferences
import com.navercorp.liveops.core.data.local.ETagStorage
import com.navercorp.liveops.core.data.local.LocalStorageDataSource
import com.navercorp.liveops.core.data.remote.LiveOpsApiService
import com.navercorp.liveops.core.data.remote.LiveOpsRemoteDataSource
import com.navercorp.liveops.core.model.DataContext
import com.navercorp.liveops.core.usecase.ActivateFetchedUseCase
import com.navercorp.liveops.core.usecase.ClearStorageUseCase
import com.navercorp.liveops.core.usecase.FetchConfigUseCase
import com.navercorp.liveops.core.usecase.GetActivatedConfigUseCase
import com.navercorp.liveops.core.usecase.GetDataContextUseCase
import com.navercorp.liveops.core.usecase.UpdateDataContextUseCase
import com.navercorp.liveops.core.usecase.GetEventListUseCase
import com.navercorp.liveops.core.usecase.GetEventUseCase

internal class LiveOpsComponentFactory(
    private val appId: String,
    private val context: Context,
    private val headerCreator: MapSupplier,
    private val mode: Mode
) {

    /**
     * Shared by the fetch, activate and clear use cases, so they all use one cache for the
     * fetchedConfig file.
     */
    private val fetchedStorageDataSource: LocalStorageDataSource by lazy {
        LocalStorageDataSource(
            TextFileStore("fetchedConfig", context),
            ValueCache()
        )
    }

    /**
     * Shared by the activate, get-config, event-list, event and clear use cases.
     */
    private val activatedStorageDataSource: LocalStorageDataSource by lazy {
        LocalStorageDataSource(
            TextFileStore("activatedConfig", context),
            ValueCache()
        )
    }

    /**
     * Etag storage handed to both the fetch and clear use cases.
     */
    private val metaStorageDataSource: ETagStorage by lazy {
        ETagStorage(context.getSharedPreferences("nrc_meta", Context.MODE_PRIVATE))
    }

    private val dataContextStorageDataSource: DataContextPreferences by lazy {
        DataContextPreferences(context.getSharedPreferences("nrc_data_context", Context.MODE_PRIVATE))
    }

    /**
     * Computed once when the factory is created; the fetch use case reuses its app version name
     * for the user agent.
     */
    val dataContext = createDataContext(context)

    // Falls back to an empty app version when the package info cannot be read
    private fun createDataContext(context: Context): DataContext =
        runCatching {
            val pkgInfo = context.packageManager.getPackageInfo(
                context.packageName,
                PackageManager.GET_META_DATA
            )

            DataContext(
                pkgInfo.versionName.orEmpty(),
                pkgInfo.versionCode,
                BuildConfig.VERSION_NAME,
                Build.VERSION.RELEASE,
                mode
            )
        }.getOrElse {
            // In the fallback the version code is 0, while the SDK version name and OS release are
            // still filled in.
            DataContext(
                "",
                0,
                BuildConfig.VERSION_NAME,
                Build.VERSION.RELEASE,
                mode
            )
        }

    fun createActivateFetchedUseCase(): ActivateFetchedUseCase {
        return ActivateFetchedUseCase(fetchedStorageDataSource, activatedStorageDataSource)
    }

    /**
     * Each call builds a new API service and remote source, but they share this factory's stores.
     */
    fun createFetchRemoteUseCase(): FetchConfigUseCase {
        return FetchConfigUseCase(
            LiveOpsRemoteDataSource(
                liveOpsApiService = LiveOpsApiService.createService(
                    LiveOps.baseUrlOverride ?: mode.baseUrl,
                    UserAgentInterceptor2(appId, dataContext.appVersionName),
                    headerCreator
                )
            ),
            fetchedStorageDataSource,
            metaStorageDataSource
        )
    }

    fun createGetActivatedConfigUseCase(): GetActivatedConfigUseCase {
        return GetActivatedConfigUseCase(activatedStorageDataSource)
    }

    fun createGetDataContextUseCase(): GetDataContextUseCase {
        return GetDataContextUseCase(dataContextStorageDataSource)
    }

    fun createGetEventListUseCase(): GetEventListUseCase {
        return GetEventListUseCase(activatedStorageDataSource)
    }

    fun createGetEventUseCase(): GetEventUseCase {
        return GetEventUseCase(activatedStorageDataSource)
    }

    fun createClearStorageUseCase(): ClearStorageUseCase {
        return ClearStorageUseCase(activatedStorageDataSource, fetchedStorageDataSource, metaStorageDataSource)
    }

    fun createUpdateDataContextUseCase(): UpdateDataContextUseCase {
        return UpdateDataContextUseCase(dataContextStorageDataSource)
    }
}
