package com.navercorp.liveops.core.provider;

import io.reactivex.J;

import org.jetbrains.annotations.NotNull;

/**
 * Each getter must return a non-null scheduler, and the implementation decides which scheduler
 * backs each role.
 */
public interface SchedulerProvider {
    @NotNull
    J getIoScheduler();

    @NotNull
    J getComputationScheduler();

    @NotNull
    J getMainScheduler();
}
