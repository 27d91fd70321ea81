/*
 * Carries a fixed message and passes null as the second argument to the LiveOpsBaseException
 * constructor.
 */
package com.navercorp.liveops.core;

public final class NoValueForKeyException extends LiveOpsBaseException {
    public NoValueForKeyException() {
        super("LiveOps has no value for key", null);
    }
}
