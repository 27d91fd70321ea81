/*
 * Saves, reads and removes a LiveOpsContainer through RxJava types. save and get each emit one
 * wrapped result, and remove completes without a value. As with any RxJava source, the work starts
 * only when subscribed.
 */
package com.navercorp.liveops.core.data.local;

import com.navercorp.liveops.core.model.DataResult;
import com.navercorp.liveops.core.model.DataSaveResult;
import com.navercorp.liveops.core.model.LiveOpsContainer;

import io.reactivex.Single;

import org.jetbrains.annotations.NotNull;

public interface LiveOpsContainerLocalSource {
    @NotNull
    Single<DataSaveResult<LiveOpsContainer>> save(@NotNull LiveOpsContainer container);

    @NotNull
    Single<DataResult<LiveOpsContainer>> get();

    @NotNull
    io.reactivex.Completable remove();
}
