package uns.repository;

import com.naver.common.multiplatform.uns.di.NetworkModule;

import kotlin.coroutines.Continuation;

import notice.filter.LatestNoticeResponse;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Each call goes to NetworkModule's notice API, so nothing is cached in this class.
 */
public final class UnsRepositoryImpl implements UnsRepository {
    @Override
    @Nullable
    public Object fetchConfig(@NotNull Continuation<? super LatestNoticeResponse> continuation) {
        return NetworkModule.INSTANCE.getNoticeApi().getNormalNotice(continuation);
    }

    @Override
    @Nullable
    public Object fetchConfigWithRefresh(boolean needRefresh, @NotNull Continuation<? super LatestNoticeResponse> continuation) {
        // needRefresh is passed through unchanged; the notice API decides its effect.
        return NetworkModule.INSTANCE.getNoticeApi().getUpdateNotice(needRefresh, continuation);
    }
}
