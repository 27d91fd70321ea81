/*
 * Fetches config for an app id and a factors string, and emits the outcome as a single RxJava
 * LiveOpsApiResult once subscribed.
 */
package com.navercorp.liveops.core.data.remote;

import com.navercorp.liveops.core.model.LiveOpsApiResult;

import io.reactivex.Single;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LiveOpsRemoteSource {
    /**
     * Only the eTag may be null.
     */
    @NotNull
    Single<LiveOpsApiResult> fetchConfig(@NotNull String appId, @Nullable String eTag, @NotNull String factors);
}
