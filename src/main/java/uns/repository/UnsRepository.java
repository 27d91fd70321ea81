package uns.repository;

import kotlin.coroutines.Continuation;

import notice.filter.LatestNoticeResponse;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Suspending fetches of the notice config; the second variant takes a refresh flag.
 */
public interface UnsRepository {
    @Nullable
    Object fetchConfig(@NotNull Continuation<? super LatestNoticeResponse> continuation);

    @Nullable
    Object fetchConfigWithRefresh(boolean needRefresh, @NotNull Continuation<? super LatestNoticeResponse> continuation);
}
