package com.navercorp.liveops.core.data.remote;

import com.navercorp.liveops.core.model.LiveOpsApiResult;

import io.reactivex.Single;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LiveOpsApiService2 {
    /**
     * Only the second argument may be null.
     */
    @NotNull
    Single<LiveOpsApiResult> fetchConfig(@NotNull String first, @Nullable String second, @NotNull String third);
}
