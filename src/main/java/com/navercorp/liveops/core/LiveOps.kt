/*
 * Holds one process-wide SDK instance that fetches remote config for an app id, activates it, and
 * serves config values and events from storage. The companion builds the instance through
 * LiveOpsComponentFactory, wires its use cases, and runs every registered initializer after each
 * initialize call. On construction the instance compares the stored DataContext with the current
 * one and clears storage when they differ. fetch runs behind a throttle on the IO scheduler and
 * reports on the main scheduler; activate does the same without the throttle and also fans its
 * result out to registered listeners. Readers such as getConfig block the calling thread until
 * storage answers.
 */
package com.navercorp.liveops.core

import android.app.Application
import androidx.annotation.VisibleForTesting
import app.notice.map.EmptyMapSupplier
import app.notice.map.MapSupplier
import app.util.Clock
import app.util.DevLogger
import app.util.NeloLogger
import app.util.Throttle
import com.navercorp.liveops.core.FetchCallback.FetchStatus
import com.navercorp.liveops.core.Mode.RealMode
import com.navercorp.liveops.core.model.DataContext
import com.navercorp.liveops.core.model.DataResult
import com.navercorp.liveops.core.model.EventModel
import com.navercorp.liveops.core.provider.DefaultStringProvider
import com.navercorp.liveops.core.provider.LiveOpsComponentFactory
import com.navercorp.liveops.core.provider.SchedulerProvider
import com.navercorp.liveops.core.provider.SchedulerProviderImpl
import com.navercorp.liveops.core.provider.StringProvider
import com.navercorp.liveops.core.usecase.ActivateFetchedUseCase
import com.navercorp.liveops.core.usecase.ClearStorageUseCase
import com.navercorp.liveops.core.usecase.FetchConfigUseCase
import com.navercorp.liveops.core.usecase.GetActivatedConfigUseCase
import com.navercorp.liveops.core.usecase.GetDataContextUseCase
import com.navercorp.liveops.core.usecase.GetEventListUseCase
import com.navercorp.liveops.core.usecase.GetEventUseCase
import com.navercorp.liveops.core.usecase.UpdateDataContextUseCase
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import java.net.UnknownHostException

/**
 * The constructor takes every collaborator, so an instance can also be built directly with
 * substitutes; timeProvider only feeds the fetch throttle.
 */
class LiveOps(
    val appId: String,
    private var fetchUseCase: FetchConfigUseCase,
    private var activeUseCase: ActivateFetchedUseCase,
    private var getConfigUseCase: GetActivatedConfigUseCase,
    private var getEventUseCase: GetEventUseCase,
    private var getEventListUseCase: GetEventListUseCase,
    private var resetUseCase: ClearStorageUseCase,
    private var getDataContextUseCase: GetDataContextUseCase,
    private var saveDataContextUseCase: UpdateDataContextUseCase,
    private val schedulerProvider: SchedulerProvider,
    private var factors: Factors,
    private val dataContext: DataContext,
    timeProvider: Clock = Clock()
) {

    companion object {

        /**
         * Initializers stay for the life of the process and run again on every initialize call,
         * including calls that keep the existing instance; an initializer added twice runs twice.
         */
        private var initializers = mutableListOf<LiveOpsInitializer>()

        /**
         * Runs and tests point the SDK at another config server than its mode's: the system
         * property "liveops.api.host" (e.g. "http://127.0.0.1:8082"), read when a fetch service is
         * built. Unset, the mode's server stays.
         */
        const val HOST_OVERRIDE_PROPERTY = "liveops.api.host"

        /** The url of [HOST_OVERRIDE_PROPERTY], ending with "/", or null when it is unset. */
        @JvmStatic
        val baseUrlOverride: String?
            get() = System.getProperty(HOST_OVERRIDE_PROPERTY)?.takeIf { it.isNotEmpty() }?.trimEnd('/')?.plus("/")

        @JvmStatic
        fun addInitializer(initializer: LiveOpsInitializer) {
            initializers.add(initializer)
        }

        /**
         * Volatile so the unlocked null checks in initializeWithFactors see an instance that
         * another thread published inside the synchronized block.
         */
        @Volatile
        private var instance: LiveOps? = null

        @VisibleForTesting
        fun resetForTesting() {
            instance = null
        }

        /**
         * Throws NotInitializedException until initialize or initializeWithFactors has run, and
         * again after resetForTesting.
         */
        @JvmStatic
        fun requireInstance(): LiveOps {
            return instance ?: throw NotInitializedException()
        }

        /**
         * Uses DefaultFactorsInit, so factors start from a fresh Factors.Builder, and the default
         * StringProvider supplies the user id for logging.
         */
        @JvmStatic
        fun initialize(
            appId: String,
            application: Application,
            headerCreator: MapSupplier = EmptyMapSupplier(),
            mode: Mode = RealMode
        ) {
            initializeWithFactors(
                appId,
                application,
                headerCreator,
                mode = mode,
                factorsAdder = DefaultFactorsInit
            )
        }

        @JvmStatic
        fun initializeWithFactors(
            appId: String,
            application: Application,
            headerCreator: MapSupplier = EmptyMapSupplier(),
            userIdProvider: StringProvider = DefaultStringProvider(),
            mode: Mode = RealMode,
            factorsAdder: (Factors.Builder) -> Factors.Builder = IdentityFactorsInit
        ) {
            // Logging is set up on every call, before the instance check, so a repeated call
            // re-initializes NeloLogger even when the instance is kept.
            NeloLogger.init(appId, application, userIdProvider)
            // A different app id drops the current instance so a new one is built: an instance for
            // "a" followed by a call with "b" yields a new LiveOps for "b". With no instance this
            // branch only sets null again.
            if (instance?.appId != appId) {
                instance = null
            }
            if (instance == null) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from each building an instance.
                synchronized(this) {
                    if (instance == null) {
                        val context = application.applicationContext
                        val provider =
                            LiveOpsComponentFactory(appId, context, headerCreator, mode)
                        instance = createInstance(appId, provider, factorsAdder)
                    }
                }
            }
            // Runs after the lock is released; each initializer receives whichever instance is
            // current, new or kept.
            instance?.also {
                initializers.forEach { initializer ->
                    initializer.initialize(application, it)
                }
            }
        }

        /**
         * The factory supplies every use case and the DataContext; the factors come from passing a
         * new Factors.Builder through factorsAdder.
         */
        private fun createInstance(
            appId: String,
            provider: LiveOpsComponentFactory,
            factorsAdder: (Factors.Builder) -> Factors.Builder
        ): LiveOps {
            return LiveOps(
                appId,
                provider.createFetchRemoteUseCase(),
                provider.createActivateFetchedUseCase(),
                provider.createGetActivatedConfigUseCase(),
                provider.createGetEventUseCase(),
                provider.createGetEventListUseCase(),
                provider.createClearStorageUseCase(),
                provider.createGetDataContextUseCase(),
                provider.createUpdateDataContextUseCase(),
                SchedulerProviderImpl(),
                Factors.Builder().let(factorsAdder).build(),
                provider.dataContext
            )
        }

        /**
         * Ignores the builder it is given and returns a new one.
         */
        private object DefaultFactorsInit : (Factors.Builder) -> Factors.Builder {
            override fun invoke(builder: Factors.Builder): Factors.Builder {
                return Factors.Builder()
            }
        }

        /**
         * Returns the builder unchanged, so factors come from a plain new builder unless the
         * caller passes its own adder.
         */
        private object IdentityFactorsInit : (Factors.Builder) -> Factors.Builder {
            override fun invoke(builder: Factors.Builder): Factors.Builder {
                return builder
            }
        }

    }

    private val fetchDisposable = CompositeDisposable()
    private val activeDisposable = CompositeDisposable()
    private val resetDisposable = CompositeDisposable()
    private val dataContextDisposable = CompositeDisposable()

    /**
     * Gates fetch; timeProvider is its clock, so a substituted Clock controls when the next fetch
     * is allowed.
     */
    private val intervalManager = Throttle(timeProvider, 10000L, 0L)

    /**
     * Listeners told of every successful activation besides the per-call callback; fetch results
     * never reach them.
     */
    private val fetchAndActiveCallbackList = mutableListOf<FetchCallback>()

    init {
        // Runs during construction, so the context check and save are subscribed before this
        // instance is returned to any caller.
        initDataWithContext(dataContext)
    }

    @Throws(ClassCastException::class)
    private fun <T> parseAs(
        plainText: String,
        type: Class<T>
    ): T {
        DevLogger.debug("original plain text = $plainText")
        var value: Any = plainText
        when {
            type == Boolean::class.javaPrimitiveType || type == Boolean::class.java -> {
                value = plainText.toBoolean()
            }
            type == Int::class.javaPrimitiveType || type == Int::class.java -> {
                value = plainText.toInt()
            }
            type == Double::class.javaPrimitiveType || type == Double::class.java -> {
                value = plainText.toDouble()
            }
            type == Float::class.javaPrimitiveType || type == Float::class.java -> {
                value = plainText.toFloat()
            }
        }
        return value as T
    }

    // Resets the stored data when the saved context differs from the current one, then saves the current context.
    private fun initDataWithContext(dataContext: DataContext) {
        // doOnSuccess runs before flatMapCompletable, so on a mismatch reset is started before the
        // save is subscribed; on a read error the fallback yields EMPTY and the current context is
        // still saved.
        addDisposable(
            getDataContextUseCase.getDataContext()
                .doOnSuccess(DataContextChangeHandler(dataContext, this))
                .onErrorReturn(::onDataContextError)
                .flatMapCompletable { saveDataContextUseCase.update(dataContext) }
                .subscribeBy(
                    onError = InitErrorLogger,
                    onComplete = EmptyInitAction
                ),
            dataContextDisposable
        )
    }

    /**
     * Treats an unreadable stored context as unusable: clears all storage and returns
     * DataContext.EMPTY so the chain goes on to the save step.
     */
    private fun onDataContextError(e: Throwable): DataContext {
        DevLogger.logException(e)
        reset()
        return DataContext.EMPTY
    }

    /**
     * Returns the disposable it was given so call sites can register it inline.
     */
    private fun addDisposable(
        disposable: Disposable,
        container: CompositeDisposable
    ): Disposable {
        container.add(disposable)
        return disposable
    }

    fun addCallback(callback: FetchCallback) {
        fetchAndActiveCallbackList.add(callback)
    }

    /**
     * Errors from clearing are only logged through ResetErrorLogger, and nothing tells the caller
     * when clearing ends.
     */
    fun reset() {
        addDisposable(
            resetUseCase.clearAll().subscribeBy(
                onError = ResetErrorLogger,
                onComplete = EmptyResetAction
            ),
            resetDisposable
        )
    }

    /**
     * Passes the interval on to the throttle that gates fetch.
     */
    fun setFetchInterval(interval: Long) {
        intervalManager.setInterval(interval)
    }

    fun setUserIdProvider(userIdProvider: StringProvider) {
        NeloLogger.setUserIdProvider(userIdProvider)
    }

    fun removeCallback(callback: FetchCallback) {
        fetchAndActiveCallbackList.remove(callback)
    }

    /**
     * Activation runs on the IO scheduler and both handlers run on the main scheduler; unlike
     * fetch it is not throttled.
     */
    fun activate(
        callback: FetchCallback
    ) {
        activeUseCase.fetchAndActivate()
            .subscribeOn(schedulerProvider.getIoScheduler())
            .observeOn(schedulerProvider.getMainScheduler())
            .subscribeBy(
                onError = ActivateErrorHandler(callback),
                onSuccess = ActivateUpdateHandler(callback, this)
            )
            .run { addDisposable(this, activeDisposable) }
    }

    /**
     * Rebuilds factors with the added pair; the next fetch sends the rebuilt factors.
     */
    fun addFactor(category: String, value: String) {
        factors = factors.toBuilder().put(category, value).build()
    }

    /**
     * Applies every pair to one builder and replaces factors once, rather than rebuilding per
     * entry.
     */
    fun addFactors(map: Map<String, String>) {
        val builder = factors.toBuilder()
        map.forEach { (key, value) ->
            builder.put(key, value)
        }
        factors = builder.build()
    }

    fun fetch(
        callback: FetchCallback
    ) {
        // Skip the request while the interval manager blocks it, otherwise restart its timer.
        if (intervalManager.isExpired()) {
            // A blocked call returns without calling either callback method.
            return
        }
        // The throttle restarts before the request is sent, so a failing fetch still counts toward
        // the interval.
        intervalManager.reset()
        // Factors are sent to the server in their string form.
        fetchUseCase.fetch(appId, factors.toString())
            .subscribeOn(schedulerProvider.getIoScheduler())
            .observeOn(schedulerProvider.getMainScheduler())
            .subscribeBy(
                onError = FetchErrorHandler(callback),
                onSuccess = FetchUpdateHandler(callback)
            )
            .run { addDisposable(this, fetchDisposable) }
    }

    /**
     * Activates only after fetch succeeds, whether the status is FETCHED or NOT_UPDATED; a fetch
     * error skips activation and reaches callback.onError. When the throttle blocks the fetch,
     * neither step runs and callback is never called.
     */
    fun fetchAndActivate(callback: FetchCallback) {
        fetch(object : FetchCallback {
            override fun onSuccess(data: FetchStatus) {
                activate(callback)
            }

            override fun onError(t: Throwable) {
                DevLogger.logException(t)
                callback.onError(t)
            }
        })
    }

    @Throws(NoValueForKeyException::class)
    fun getConfig(key: String): String {
        // blockingGet waits on the calling thread; any result other than DataResult.Success
        // becomes NoValueForKeyException, while an error signalled by the Single is thrown by
        // blockingGet itself.
        return when (val result = getConfigUseCase.getConfig(key).blockingGet()) {
            is DataResult.Success -> result.data
            else -> throw NoValueForKeyException()
        }
    }

    @Throws(NoValueForKeyException::class)
    fun getEvent(key: String, type: String): EventModel {
        // Same blocking lookup as getConfig, keyed by both key and type.
        return when (val result = getEventUseCase.getEvent(key, type).blockingGet()) {
            is DataResult.Success -> result.data
            else -> throw NoValueForKeyException()
        }
    }

    @Throws(NoValueForKeyException::class)
    fun getEventList(key: String, type: String): List<EventModel> {
        // Same blocking lookup as getEvent, returning the whole list on success.
        return when (val result = getEventListUseCase.getEventList(key, type).blockingGet()) {
            is DataResult.Success -> result.data
            else -> throw NoValueForKeyException()
        }
    }

    /**
     * Returns a builder seeded from the current factors; nothing here stores what the caller
     * builds from it.
     */
    fun getFactorsBuilder(): Factors.Builder {
        return factors.toBuilder()
    }

    /**
     * Compares, by equals, the stored context with the one this instance was built with and clears
     * storage when they differ.
     */
    private class DataContextChangeHandler(
        private val dataContext: DataContext,
        private val liveOps: LiveOps
    ) : (DataContext) -> Unit {
        override fun invoke(context: DataContext) {
            onContextChanged(context)
        }

        private fun onContextChanged(context: DataContext) {
            if (dataContext != context) {
                liveOps.reset()
            }
        }
    }

    private object InitErrorLogger : (Throwable) -> Unit {
        override fun invoke(e: Throwable) {
            DevLogger.logException(e)
        }
    }

    private object ResetErrorLogger : (Throwable) -> Unit {
        override fun invoke(e: Throwable) {
            DevLogger.logException(e)
        }
    }

    /**
     * Completion needs no action; only failures are handled, by the loggers above.
     */
    private object EmptyInitAction : () -> Unit {
        override fun invoke() {
        }
    }

    private object EmptyResetAction : () -> Unit {
        override fun invoke() {
        }
    }

    private class FetchErrorHandler(
        private val callback: FetchCallback
    ) : (Throwable) -> Unit {
        override fun invoke(e: Throwable) {
            onError(e)
        }

        /**
         * UnknownHostException is logged locally but not sent to NeloLogger; any other error is
         * also reported, and callback.onError runs in both cases.
         */
        private fun onError(e: Throwable) {
            DevLogger.logException(e)
            if (e !is UnknownHostException) {
                NeloLogger.reportError(e)
            }
            callback.onError(e)
        }
    }

    private class FetchUpdateHandler(
        private val callback: FetchCallback
    ) : (Boolean) -> Unit {
        override fun invoke(updated: Boolean) {
            notifyFetched(updated)
        }

        /**
         * true from the fetch use case maps to FETCHED, false to NOT_UPDATED.
         */
        private fun notifyFetched(updated: Boolean) {
            val status = if (updated) {
                FetchStatus.FETCHED
            } else {
                FetchStatus.NOT_UPDATED
            }
            callback.onSuccess(status)
        }
    }

    /**
     * Activation errors reach only the per-call callback, not the registered listeners, and are
     * not reported to NeloLogger.
     */
    private class ActivateErrorHandler(
        private val callback: FetchCallback
    ) : (Throwable) -> Unit {
        override fun invoke(e: Throwable) {
            DevLogger.logException(e)
            callback.onError(e)
        }
    }

    private class ActivateUpdateHandler(
        private val callback: FetchCallback,
        private val liveOps: LiveOps
    ) : (Boolean) -> Unit {
        override fun invoke(updated: Boolean) {
            notifyActivated(updated)
        }

        /**
         * true maps to ACTIVATED, false to NOT_UPDATED; the per-call callback is told first, then
         * each registered listener.
         */
        private fun notifyActivated(updated: Boolean) {
            val status = if (updated) {
                FetchStatus.ACTIVATED
            } else {
                FetchStatus.NOT_UPDATED
            }
            callback.onSuccess(status)
            // Iterates a copy so a listener may call removeCallback or addCallback during
            // notification without a ConcurrentModificationException.
            liveOps.fetchAndActiveCallbackList.toList().forEach {
                it.onSuccess(status)
            }
        }
    }

}
