/*
 * Builds four notice use cases once, at class initialization, and returns the same instances from
 * its getters. The static block fixes their wiring: the latest-notice use case gets the shared
 * notice repository and the same IsSkippedNoticeUseCase that getIsSkippedNoticeIdUseCase returns.
 */
package com.naver.common.multiplatform.uns.di;

import com.naver.common.multiplatform.uns.usecase.GetLatestNoticeUseCase;
import com.naver.common.multiplatform.uns.usecase.IsSkippedNoticeUseCase;
import com.naver.common.multiplatform.uns.usecase.NoticeListWebUrlUseCase;
import com.naver.common.multiplatform.uns.usecase.SaveSkipNoticeIdUseCase;

import org.jetbrains.annotations.NotNull;

public final class UnsUseCaseProvider  {
    @NotNull
    private static final IsSkippedNoticeUseCase isSkippedNoticeIdUseCase;
    @NotNull
    private static final GetLatestNoticeUseCase getLatestNoticeUseCase;
    @NotNull
    private static final NoticeListWebUrlUseCase getNoticeListWebUrlUseCase;
    @NotNull
    private static final SaveSkipNoticeIdUseCase saveSkipNoticeIdUseCase;

    @NotNull
    public static final GetLatestNoticeUseCase getLatestNoticeUseCase() {
        return getLatestNoticeUseCase;
    }

    @NotNull
    public static final NoticeListWebUrlUseCase getNoticeListWebUrlUseCase() {
        return getNoticeListWebUrlUseCase;
    }

    @NotNull
    public static final SaveSkipNoticeIdUseCase getSaveSkipNoticeIdUseCase() {
        return saveSkipNoticeIdUseCase;
    }

    @NotNull
    public static final IsSkippedNoticeUseCase getIsSkippedNoticeIdUseCase() {
        return isSkippedNoticeIdUseCase;
    }

    static {
        // Assigned first because the next line reads it, and a blank final cannot be read before
        // it is assigned.
        isSkippedNoticeIdUseCase = new IsSkippedNoticeUseCase();
        // Calling getNoticeRepository here runs UnsRepositoryProvider's own initialization, if it
        // has not run yet, which creates the repository.
        getLatestNoticeUseCase = new GetLatestNoticeUseCase(UnsRepositoryProvider.getNoticeRepository(), isSkippedNoticeIdUseCase);
        getNoticeListWebUrlUseCase = new NoticeListWebUrlUseCase();
        saveSkipNoticeIdUseCase = new SaveSkipNoticeIdUseCase();
    }
}
