package login.api;

import auth.user.CredentialState;
import com.navercorp.nid.login.domain.vo.NidLoginInfo;
import auth.user.LoginResult2;
import auth.user.NidConfidentIdList;
import auth.user.NidDeleteToken;
import auth.user.NidIdStatusData;
import auth.user.NidUserInfo;
import auth.user.SessionInfo;

import com.navercorp.nid.idp.domain.vo.NidIDPType;
import com.navercorp.nid.login.api.LoginType;

import java.util.ArrayList;
import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Methods taking a Continuation are suspending calls. Each returns its result directly or the
 * coroutine suspension marker, with the value delivered later through the continuation.
 */
public interface LoginApi {
    void setPhoneNumber(@NotNull String phoneNumber);

    void saveLoginType(@NotNull String loginId, @NotNull LoginType loginType);

    void saveCredentials(@NotNull String id, @NotNull String key, @NotNull String value);

    @NotNull
    LoginType getLoginType();

    Object fetchSession(@NotNull Map<String, String> map, @NotNull Continuation<? super SessionInfo> continuation);

    void revokeToken(@NotNull String idp);

    /**
     * loginType is a raw string here, unlike the LoginType enum used by saveLoginType and
     * getLoginType. The token may be null.
     */
    @Nullable
    Object requestLogin(@NotNull String loginType, @Nullable String token, @NotNull Map<String, String> params, @NotNull Continuation<? super LoginResult2> continuation);

    /**
     * idpType is a plain string, while getIdpType returns NidIDPType. Callers must keep the two
     * representations consistent.
     */
    @Nullable
    Object requestSnsLogin(@NotNull String idpType, @Nullable String token, @NotNull Map<String, String> params, @NotNull Continuation<? super LoginResult2> continuation);

    Object uploadPayload(@NotNull RequestBody requestBody, @NotNull Continuation<? super NidIdStatusData> continuation);

    @Nullable
    Object findAccount(@NotNull String phoneNumber, @NotNull Continuation<? super NidConfidentIdList> continuation);

    long getExpiresAt();

    void updateState(@NotNull NidUserInfo nidUserInfo, @NotNull NidLoginInfo loginInfo);

    void saveUserId(@NotNull String userId);

    void clearAll();

    void setDeviceId(@Nullable String deviceId);

    /**
     * Nullable: callers must handle the absent-token case.
     */
    @Nullable
    String getToken();

    @NotNull
    ArrayList<String> getSavedIds();

    @Nullable
    Object loadAccountInfo(@NotNull Map<String, String> params, @NotNull Continuation<? super NidDeleteToken> continuation);

    void saveSettings(@NotNull Map<String, String> settings);

    void setLastLoginId(@Nullable String id);

    void removeSavedId(@NotNull String id);

    void resetSession();

    @NotNull
    NidIDPType getIdpType();

    void notifyLoginSuccess();

    boolean isLoggedIn();

    void startOtnFlow();

    void stopSession();

    @NotNull
    CredentialState getCredentialState();

    @Nullable
    Object fetchUserProfile(@NotNull String userId, @NotNull Continuation<? super Unit> continuation);

    void storeUserPair(@NotNull String id, @NotNull String status);

    void markTermsAgreed(@NotNull String phoneNumber);

    void saveLoginResult(@NotNull com.navercorp.nid.login.api.model.LoginErrorType result);

    @Nullable
    String getCurrentUserId();

    void saveTokens(@NotNull String key, @NotNull String status, @NotNull String message, long time);
}
