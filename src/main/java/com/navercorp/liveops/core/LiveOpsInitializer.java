/*
 * Single callback that receives the Application together with a LiveOps instance, both declared
 * non-null.
 */
package com.navercorp.liveops.core;

import android.app.Application;

import org.jetbrains.annotations.NotNull;

public interface LiveOpsInitializer {
    void initialize(@NotNull Application application, @NotNull LiveOps liveOps);
}
