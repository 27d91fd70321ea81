package uns.repository;

import com.naver.common.multiplatform.uns.di.NetworkModule;

import kotlin.coroutines.Continuation;

import notice.filter.NoticeResponse;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Each call goes to NetworkModule's notice API, so nothing is cached in this class.
 */
public final class UnsRepositoryImpl implements UnsRepository {
    @Override
    @Nullable
    public Object fetchConfig(@NotNull Continuation<? super NoticeResponse> continuation) {
        return NetworkModule.getNoticeApi().fetchConfig(continuation);
    }

    @Override
    @Nullable
    public Object fetchConfigWithRefresh(boolean needRefresh, @NotNull Continuation<? super NoticeResponse> continuation) {
        // needRefresh is passed through unchanged; the notice API decides its effect.
        return NetworkModule.getNoticeApi().fetchConfigWithRefresh(needRefresh, continuation);
    }
}
