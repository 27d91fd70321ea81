/*
 * Maps the provider's three scheduler roles to RxJava's shared IO and computation pools and the
 * Android main-thread scheduler.
 */
package com.navercorp.liveops.core.provider

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

internal class SchedulerProviderImpl : SchedulerProvider {
    override fun getIoScheduler(): Scheduler = Schedulers.io()

    override fun getComputationScheduler(): Scheduler = Schedulers.computation()

    override fun getMainScheduler(): Scheduler = AndroidSchedulers.mainThread()
}
