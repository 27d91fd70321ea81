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
    /**
     * Both the ID and the login type are required; neither may be null.
     */
    void saveLoginType(@NotNull String id, @NotNull LoginType loginType);

    void saveLoginInfo(@NotNull String id, @NotNull String name, @NotNull String token);

    @NotNull
    LoginType getLoginType();

    void clearDeviceId(@NotNull String token);

    long getTimestamp();

    void saveAuthResult(@NotNull NidUserInfo userInfo, @NotNull NidLoginInfo loginInfo);

    void removeSession(@NotNull String userId);

    void clearAllSessions();

    /**
     * profile may be null.
     */
    void setNaverId(@Nullable String profile);

    /**
     * May return null; callers must check before using the token.
     */
    @Nullable
    String getNaverId();

    @NotNull
    ArrayList<String> getCookies();

    void setCookies(@NotNull Map<String, String> cookies);

    /**
     * Accepts null; getSessionKey() may then return null.
     */
    void setSessionKey(@Nullable String sessionKey);

    void saveDeviceId(@NotNull String profile);

    void logout();

    @Nullable
    String getSessionKey();

    void refreshSession();

    boolean isLoggedIn();

    void clearCache();

    void clearLoginState();

    @NotNull
    CredentialState getCredentialState();

    /**
     * Kotlin suspend function: may return a suspension marker, with completion delivered through
     * the continuation.
     */
    @Nullable
    Object fetchProfile(@NotNull String id, @NotNull Continuation<? super Unit> continuation);

    void saveUserInfo(@NotNull String id, @NotNull String name);

    void clearTokens(@NotNull String id);

    void saveAccount(@NotNull com.navercorp.nid.login.api.model.LoginErrorType result);

    /**
     * May return null.
     */
    @Nullable
    String getSessionId();

    /**
     * All four values are required; expiresAt is a plain long.
     */
    void saveTokens(@NotNull String id, @NotNull String accessToken, @NotNull String sessionKey, long expiresAt);

    void setAccessToken(@NotNull String instance);

}
