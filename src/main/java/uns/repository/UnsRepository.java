package uns.repository;

import kotlin.coroutines.Continuation;

import notice.filter.LatestNoticeResponse;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Suspending fetches of the latest normal and update notices; the update one takes a force-update flag.
 */
public interface UnsRepository {
    @Nullable
    Object getNormalNotice(@NotNull Continuation<? super LatestNoticeResponse> continuation);

    @Nullable
    Object getUpdateNotice(boolean forceUpdate, @NotNull Continuation<? super LatestNoticeResponse> continuation);
}
