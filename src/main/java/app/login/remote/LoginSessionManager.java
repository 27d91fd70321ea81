/*
 * Declares the local store behind login: last-login records, the account list with per-account
 * tokens, the NID RSA key with its issue time, ConfidentId values, and the last-try user id,
 * access token and ID provider with their nullable loaders. Every member is synchronous except
 * removeAccount, which is a Kotlin suspend function.
 */
package app.login.remote;

import auth.user.CredentialState;
import com.navercorp.nid.login.domain.vo.NidLoginInfo;
import auth.user.NidUserInfo;

import com.navercorp.nid.login.api.LoginType;

import java.util.ArrayList;
import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 서버와 클라이언트 사이의 인증 상태를 관리하는 인터페이스
 */
public interface LoginSessionManager {
    void saveLastLoginData(@NotNull String naverFullId, @NotNull LoginType loginType);

    /**
     * Takes the id together with both token and tokenSecret; none may be null.
     */
    void addAccount(@NotNull String id, @NotNull String token, @NotNull String tokenSecret);

    @NotNull
    LoginType getLoginType();

    void invalidateTokenOnAccount(@NotNull String id);

    /**
     * Returned as a long, matching the issueTime argument of saveNidRSAKey.
     */
    long getNidRSAKeyIssueTime();

    void saveNidLoginResult(@NotNull NidUserInfo userInfo, @NotNull NidLoginInfo loginInfo);

    void saveLastLoginSuccessId(@NotNull String effectiveId);

    void initNaverFullId();

    /**
     * accessToken may be null.
     */
    void saveLastTryAccessToken(@Nullable String accessToken);

    /**
     * Declared nullable, so callers must handle a missing token.
     */
    @Nullable
    String loadLastTryAccessToken();

    /**
     * Returns a concrete ArrayList rather than a List interface.
     */
    @NotNull
    ArrayList<String> getAccountList();

    /**
     * Takes a whole map at once, unlike saveConfidentId, which stores one effectiveId and
     * confidentId pair.
     */
    void setConfidentIdToAccountManager(@NotNull Map<String, String> confidentIdMap);

    /**
     * Accepts null; loadLastTryUserId() may then return null.
     */
    void saveLastTryUserId(@Nullable String userId);

    void saveLastSuccessSimpleId(@NotNull String id);

    void deleteNidRSAKey();

    /**
     * Declared nullable, matching saveLastTryUserId, which accepts null.
     */
    @Nullable
    String loadLastTryUserId();

    void initEffectiveId();

    boolean isSameLoginEnv();

    void saveLastRequestRefreshTime();

    void disableSingleSignOn();

    /**
     * Declared non-null, unlike the last-try loaders.
     */
    @NotNull
    CredentialState loadNidRSAKey();

    /**
     * Suspend function seen from Java: returns the result or the suspension marker and completes
     * through the Continuation with Unit.
     */
    @Nullable
    Object removeAccount(@NotNull String id, @NotNull Continuation<? super Unit> continuation);

    void saveConfidentId(@NotNull String effectiveId, @NotNull String confidentId);

    void saveLastTrySimpleId(@NotNull String id);

    /**
     * Takes the error type from the login API model rather than a string.
     */
    void saveLastLoginFailed(@NotNull com.navercorp.nid.login.api.model.LoginErrorType loginFailType);

    /**
     * May return null even though saveLastTryIDProvider accepts only non-null names.
     */
    @Nullable
    String loadLastTryIDProvider();

    /**
     * All four values are required; issueTime is a plain long.
     */
    void saveNidRSAKey(@NotNull String key, @NotNull String e, @NotNull String n, long issueTime);

    void saveLastTryIDProvider(@NotNull String providerName);

}
