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
    void setPhoneNumber(@NotNull String id);

    void saveLoginType(@NotNull String naverFullId, @NotNull LoginType loginType);

    void saveCredentials(@NotNull String id, @NotNull String token, @NotNull String tokenSecret);

    @NotNull
    LoginType getLoginType();

    Object fetchSession(@NotNull Map<String, String> map, @NotNull Continuation<? super SessionInfo> continuation);

    void revokeToken(@NotNull String id);

    /**
     * userInputId goes to the result's mapping only; loginEntryPoint may be null.
     */
    @Nullable
    Object requestLogin(@NotNull String userInputId, @Nullable String loginEntryPoint, @NotNull Map<String, String> params, @NotNull Continuation<? super LoginResult2> continuation);

    /**
     * The token login: userInputId goes to the result's mapping only, and may be empty;
     * loginEntryPoint may be null.
     */
    @Nullable
    Object requestSnsLogin(@NotNull String userInputId, @Nullable String loginEntryPoint, @NotNull Map<String, String> params, @NotNull Continuation<? super LoginResult2> continuation);

    Object uploadPayload(@NotNull RequestBody requestBody, @NotNull Continuation<? super NidIdStatusData> continuation);

    @Nullable
    Object findAccount(@NotNull String idList, @NotNull Continuation<? super NidConfidentIdList> continuation);

    long getExpiresAt();

    void updateState(@NotNull NidUserInfo nidUserInfo, @NotNull NidLoginInfo loginInfo);

    void saveUserId(@NotNull String effectiveId);

    void clearAll();

    void setDeviceId(@Nullable String accessToken);

    /**
     * Nullable: callers must handle the absent-token case.
     */
    @Nullable
    String getToken();

    @NotNull
    ArrayList<String> getSavedIds();

    @Nullable
    Object loadAccountInfo(@NotNull Map<String, String> params, @NotNull Continuation<? super NidDeleteToken> continuation);

    void saveSettings(@NotNull Map<String, String> confidentIdMap);

    void setLastLoginId(@Nullable String userId);

    void removeSavedId(@NotNull String providerName);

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

    void storeUserPair(@NotNull String effectiveId, @NotNull String confidentId);

    void markTermsAgreed(@NotNull String id);

    void saveLoginResult(@NotNull com.navercorp.nid.login.api.model.LoginErrorType loginFailType);

    @Nullable
    String getCurrentUserId();

    void saveTokens(@NotNull String key, @NotNull String e, @NotNull String n, long issueTime);
}
