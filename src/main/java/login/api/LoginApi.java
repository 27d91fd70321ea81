/*
 * Declares the login contract: blocking setters and getters for stored login data such as
 * last-tried and last-successful ids, access tokens, identity-provider choice, RSA key parts and
 * confident ids, plus suspending calls for login, logout, token deletion, account removal and id
 * checks. Suspending calls are Kotlin suspend functions seen from Java: they take a trailing
 * Continuation and return Object, which is either the result or the coroutine suspension marker.
 * Implementations decide where the data lives; the interface fixes only names, nullability and
 * result types.
 */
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

public interface LoginApi {
    void saveLastTrySimpleId(@NotNull String id);

    void saveLastLoginData(@NotNull String naverFullId, @NotNull LoginType loginType);

    void addAccount(@NotNull String id, @NotNull String token, @NotNull String tokenSecret);

    @NotNull
    LoginType getLoginType();

    /**
     * Takes a string map of parameters and resumes with a SessionInfo; unlike most suspending
     * methods here it carries no Nullable mark on its return.
     */
    Object logout(@NotNull Map<String, String> map, @NotNull Continuation<? super SessionInfo> continuation);

    void invalidateToken(@NotNull String id);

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
    Object requestLoginWithToken(@NotNull String userInputId, @Nullable String loginEntryPoint, @NotNull Map<String, String> params, @NotNull Continuation<? super LoginResult2> continuation);

    /**
     * Unlike the map-based calls, this one takes a ready-made OkHttp RequestBody, so the caller
     * builds the body itself.
     */
    Object getIdStatus(@NotNull RequestBody requestBody, @NotNull Continuation<? super NidIdStatusData> continuation);

    @Nullable
    Object checkConfidentId(@NotNull String idList, @NotNull Continuation<? super NidConfidentIdList> continuation);

    long getExpiresAt();

    void saveNidLoginResult(@NotNull NidUserInfo nidUserInfo, @NotNull NidLoginInfo loginInfo);

    void saveLastLoginSuccessId(@NotNull String effectiveId);

    void initNaverFullId();

    void saveLastTryAccessToken(@Nullable String accessToken);

    /**
     * Counterpart of saveLastTryAccessToken; both the saved and the loaded token may be null.
     */
    @Nullable
    String loadLastTryAccessToken();

    @NotNull
    ArrayList<String> getSavedIds();

    @Nullable
    Object deleteToken(@NotNull Map<String, String> params, @NotNull Continuation<? super NidDeleteToken> continuation);

    void setConfidentIdToAccountManager(@NotNull Map<String, String> confidentIdMap);

    void saveLastTryUserId(@Nullable String userId);

    void saveLastTryIDProvider(@NotNull String providerName);

    void disableSingleSignOn();

    /**
     * Returns a non-null NidIDPType, while saveLastTryIDProvider takes a plain provider name
     * string.
     */
    @NotNull
    NidIDPType loadLastTryIDProvider();

    void deleteNidRSAKey();

    boolean isLoggedIn();

    void initEffectiveId();

    void saveLastRequestRefreshTime();

    @NotNull
    CredentialState getCredentialState();

    @Nullable
    Object removeAccount(@NotNull String userId, @NotNull Continuation<? super Unit> continuation);

    void saveConfidentId(@NotNull String effectiveId, @NotNull String confidentId);

    void saveLastSuccessSimpleId(@NotNull String id);

    void saveLastLoginFailed(@NotNull com.navercorp.nid.login.api.model.LoginErrorType loginFailType);

    @Nullable
    String loadLastTryUserId();

    /**
     * Takes the key and its e and n parts as strings plus an issue time as a long.
     */
    void saveNidRSAKey(@NotNull String key, @NotNull String e, @NotNull String n, long issueTime);
}
