package com.navercorp.liveops.core;

import org.jetbrains.annotations.NotNull;

public interface FetchCallback {
    /**
     * Called when fetching config values succeeds.
     *
     * @param status result of the fetch
     */
    void onSuccess(@NotNull FetchStatus status);

    /**
     * Called when fetching config values fails.
     *
     * @param cause the error that occurred
     */
    void onError(@NotNull Throwable cause);


    /**
     * Reported only through onSuccess, since a failed fetch goes to onError instead of producing a
     * status.
     */
    enum FetchStatus {
        NOT_UPDATED,
        FETCHED,
        ACTIVATED
    }
}
