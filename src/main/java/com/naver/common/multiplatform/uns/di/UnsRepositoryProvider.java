/*
 * Keeps one UnsRepositoryImpl, created at class initialization, and returns that same instance
 * from every getNoticeRepository call.
 */
package com.naver.common.multiplatform.uns.di;

import uns.repository.UnsRepository;
import uns.repository.UnsRepositoryImpl;

import org.jetbrains.annotations.NotNull;

public final class UnsRepositoryProvider {
    @NotNull
    private static final UnsRepository noticeRepository = new UnsRepositoryImpl();

    @NotNull
    public static final UnsRepository getNoticeRepository() {
        return noticeRepository;
    }
}
