/*
 * Implements UnsRepository without state by handing each fetch to the notice API that
 * NetworkModule.INSTANCE returns at call time, passing arguments and the continuation straight
 * through.
 */
package uns.repository;

import com.naver.common.multiplatform.uns.di.NetworkModule;

import kotlin.coroutines.Continuation;

import notice.filter.LatestNoticeResponse;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UnsRepositoryImpl implements UnsRepository {
    @Override
    @Nullable
    public Object getNormalNotice(@NotNull Continuation<? super LatestNoticeResponse> continuation) {
        // The API's return comes back as is, so a suspension marker or the LatestNoticeResponse
        // reaches the caller unchanged.
        return NetworkModule.INSTANCE.getNoticeApi().getNormalNotice(continuation);
    }

    @Override
    @Nullable
    public Object getUpdateNotice(boolean forceUpdate, @NotNull Continuation<? super LatestNoticeResponse> continuation) {
        // forceUpdate is passed through unchanged; the notice API sends it as appUpdateForce.
        return NetworkModule.INSTANCE.getNoticeApi().getUpdateNotice(forceUpdate, continuation);
    }
}
