/*
 * Holds one shared instance whose prepare and release methods do nothing. The StabilityInferred
 * annotation and the STABILITY_VERSION constant carry Compose stability metadata for the class.
 */
package com.navercorp.android.mail.data.network.worker;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class WorkerStabilityHolder {
    public static final int STABILITY_VERSION = 0;

    @NotNull
    public static final WorkerStabilityHolder INSTANCE = new WorkerStabilityHolder();

    private WorkerStabilityHolder() {
    }

    public final void prepare() {
    }

    public final void release() {
    }
}
