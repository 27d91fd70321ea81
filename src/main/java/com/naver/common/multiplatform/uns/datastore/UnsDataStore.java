package com.naver.common.multiplatform.uns.datastore;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A string key-value store with Kotlin suspend methods: each takes a Continuation and may return
 * the suspension marker rather than a result.
 */
public interface UnsDataStore {
    @Nullable
    Object getValue(@NotNull String key, @NotNull Continuation<? super String> continuation);

    @Nullable
    Object setValue(@NotNull String key, @NotNull String value, @NotNull Continuation<? super Unit> continuation) ;
}
