package app.login.remote;

import auth.user.CredentialState;
import auth.user.LoginInfo2;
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
    /**
     * Both the ID and the login type are required; neither may be null.
     */
    void setLoginType(@NotNull String id, @NotNull LoginType loginType);

    void saveAccount(@NotNull String id, @NotNull String name, @NotNull String token);

    @NotNull
    LoginType getLoginType();

    void clearStaleCredentials(@NotNull String token);

    long getResponseTimestamp();

    void registerUserInDatabase(@NotNull NidUserInfo userInfo, @NotNull LoginInfo2 loginInfo);

    void deleteAccountData(@NotNull String userId);

    void destroyAllSessionInfo();

    /**
     * profile may be null.
     */
    void tryRestoreSession(@Nullable String profile);

    /**
     * May return null; callers must check before using the token.
     */
    @Nullable
    String getAccessToken();

    @NotNull
    ArrayList<String> getSecurityCookies();

    void saveCookies(@NotNull Map<String, String> cookies);

    /**
     * Accepts null; getSessionKey() may then return null.
     */
    void setSessionKey(@Nullable String sessionKey);

    void configureSecurityProfile(@NotNull String profile);

    void resetAuthenticationTraffic();

    @Nullable
    String getSessionKey();

    void notifySessionDidChange();

    boolean isTokenValid();

    void flushLocalCache();

    void executeLogoutSessionCleanup();

    @NotNull
    CredentialState getCredentialState();

    /**
     * Kotlin suspend function: may return a suspension marker, with completion delivered through
     * the continuation.
     */
    @Nullable
    Object fetchUserProfile(@NotNull String id, @NotNull Continuation<? super Unit> continuation);

    void persistProfileData(@NotNull String id, @NotNull String name);

    void invalidateSessionCache(@NotNull String id);

    void saveLoginResult(@NotNull com.navercorp.nid.login.api.model.a_2 result);

    /**
     * May return null.
     */
    @Nullable
    String getUserId();

    /**
     * All four values are required; expiresAt is a plain long.
     */
    void setAccessTokenAndSessionKey(@NotNull String id, @NotNull String accessToken, @NotNull String sessionKey, long expiresAt);

    void revokePushInstance(@NotNull String instance);

}
