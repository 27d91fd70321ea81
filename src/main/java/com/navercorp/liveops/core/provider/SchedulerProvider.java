/*
 * Supplies non-null RxJava schedulers for I/O, computation and main-thread work through three
 * separate getters.
 */
package com.navercorp.liveops.core.provider;

import io.reactivex.Scheduler;

import org.jetbrains.annotations.NotNull;

public interface SchedulerProvider {
    @NotNull
    Scheduler getIoScheduler();

    @NotNull
    Scheduler getComputationScheduler();

    @NotNull
    Scheduler getMainScheduler();
}
