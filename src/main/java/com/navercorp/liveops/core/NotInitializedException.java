/*
 * Carries a fixed message about calling get() before initialization and passes null as the second
 * superclass argument.
 */
package com.navercorp.liveops.core;

public final class NotInitializedException extends LiveOpsBaseException {
    public NotInitializedException() {
        super("Call get() after NaverRemoteConfig.init()", null);
    }
}
