/*
 * Declares the remote login calls as Kotlin suspend functions seen from Java: each takes a
 * Continuation as its last argument and returns either the result or the coroutine suspension
 * marker, with the real value delivered through that Continuation. requestLogin,
 * requestLoginWithToken and requestAuthCode all complete with LoginResult2, while
 * checkConfidentId, getIdStatus, deleteToken and logout each complete with their own type.
 */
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

public interface LoginApiService {

    /**
     * idList is passed as one String, not a collection, so any joining of several ids happens
     * before this call.
     */
    @Nullable
    Object checkConfidentId(@NotNull String idList, @NotNull Continuation<? super NidConfidentIdList> continuation);

    /**
     * loginEntryPoint may be null; params must not be.
     */
    @Nullable
    Object requestLogin(@NotNull String userInputId, @Nullable String loginEntryPoint, @NotNull Map<String, String> params, @NotNull Continuation<? super LoginResult2> continuation);

    /**
     * Takes the same parameters and completes with the same type as requestLogin, including the
     * nullable loginEntryPoint.
     */
    @Nullable
    Object requestLoginWithToken(@NotNull String userInputId, @Nullable String loginEntryPoint, @NotNull Map<String, String> params, @NotNull Continuation<? super LoginResult2> continuation);

    /**
     * Unlike the map-based calls, this takes a ready-made okhttp RequestBody, so the caller
     * decides the encoding and content type.
     */
    @Nullable
    Object getIdStatus(@NotNull RequestBody body, @NotNull Continuation<? super NidIdStatusData> continuation);

    /**
     * Takes only the parameter map, with no user id or entry point.
     */
    @Nullable
    Object deleteToken(@NotNull Map<String, String> params, @NotNull Continuation<? super NidDeleteToken> continuation);

    /**
     * loginEntryPoint may be null.
     */
    @Nullable
    Object requestAuthCode(@Nullable String loginEntryPoint, @NotNull Map<String, String> params, @NotNull Continuation<? super LoginResult2> continuation);

    /**
     * Completes with SessionInfo rather than LoginResult2.
     */
    @Nullable
    Object logout(@NotNull Map<String, String> params, @NotNull Continuation<? super SessionInfo> continuation);

}
