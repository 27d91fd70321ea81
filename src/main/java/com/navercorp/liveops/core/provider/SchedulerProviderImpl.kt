package com.navercorp.liveops.core.provider

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Each getter returns the shared RxJava or RxAndroid scheduler on every access instead of holding
 * its own instance.
 */
internal class SchedulerProviderImpl : SchedulerProvider {
    override val ioScheduler: Scheduler
        get() = Schedulers.io()

    override val computationScheduler: Scheduler
        get() = Schedulers.computation()

    override val mainScheduler: Scheduler
        get() = AndroidSchedulers.mainThread()
}
