package app.login.remote;

import auth.user.LoginResult2;
import auth.user.NidConfidentIdList;
import auth.user.NidDeleteToken;
import auth.user.NidIdStatusData;
import auth.user.SessionInfo;

import java.util.Map;

import kotlin.coroutines.Continuation;

import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Every method is a Kotlin suspend function: it returns the result or a suspension marker, and the
 * typed result arrives through the continuation.
 */
public interface LoginApiService {

    @Nullable
    Object fetchNonce(@NotNull String id, @NotNull Continuation<? super NidConfidentIdList> continuation);

    /**
     * serviceType may be null; params must not be.
     */
    @Nullable
    Object requestLogin(@NotNull String id, @Nullable String serviceType, @NotNull Map<String, String> params, @NotNull Continuation<? super LoginResult2> continuation);

    @Nullable
    Object requestLoginWithToken(@NotNull String url, @Nullable String serviceType, @NotNull Map<String, String> params, @NotNull Continuation<? super LoginResult2> continuation);

    @Nullable
    Object uploadFile(@NotNull RequestBody file1, @NotNull Continuation<? super NidIdStatusData> continuation);

    @Nullable
    Object fetchAccountInfo(@NotNull Map<String, String> params, @NotNull Continuation<? super NidDeleteToken> continuation);

    /**
     * authCode may be null.
     */
    @Nullable
    Object requestAuthCode(@Nullable String authCode, @NotNull Map<String, String> params, @NotNull Continuation<? super LoginResult2> continuation);

    @Nullable
    Object fetchUserProfile(@NotNull Map<String, String> params, @NotNull Continuation<? super SessionInfo> continuation);

}
