/*
 * Hands out one UnsDataStore, a UNSDataStore built when the class initializes, so every caller of
 * getUnsDataStore shares the same store and its state.
 */
package com.naver.common.multiplatform.uns.di;

import com.naver.common.multiplatform.uns.datastore.UNSDataStore;
import com.naver.common.multiplatform.uns.datastore.UnsDataStore;

import org.jetbrains.annotations.NotNull;

public final class UnsDataStoreProvider {
    @NotNull
    private static final UnsDataStore unsDataStore = new UNSDataStore();

    @NotNull
    public static final UnsDataStore getUnsDataStore() {
        return unsDataStore;
    }
}
