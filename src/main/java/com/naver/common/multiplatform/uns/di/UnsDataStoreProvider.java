package com.naver.common.multiplatform.uns.di;

import com.naver.common.multiplatform.uns.datastore.UnsDataStoreImpl;

import org.jetbrains.annotations.NotNull;

public final class UnsDataStoreProvider {
    /**
     * One instance, created when this class is first loaded and shared by every caller.
     */
    @NotNull
    private static final UnsDataStoreImpl unsDataStore = new UnsDataStoreImpl();

    @NotNull
    public static final UnsDataStoreImpl getUnsDataStore() {
        return unsDataStore;
    }
}
