package app.login

import app.login.remote.LoginApiService
import app.login.remote.LoginSessionManager
import auth.user.CredentialState
import com.navercorp.nid.login.domain.vo.NidLoginInfo
import auth.user.LoginResult2
import auth.user.NidConfidentIdList
import auth.user.NidDeleteToken
import auth.user.NidIdStatusData
import auth.user.NidUserInfo
import auth.user.SessionInfo
import com.navercorp.nid.idp.domain.vo.NidIDPType
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.model.LoginErrorType
import java.util.ArrayList
import login.api.LoginApi
import okhttp3.RequestBody

/**
 * Each member forwards to exactly one call on local or remote and returns its result unchanged,
 * including nulls. Nothing is cached or retried here.
 */
class LoginRepositoryImpl(
    private val local: LoginSessionManager,
    private val remote: LoginApiService
) : LoginApi {

    override fun startOtnFlow() {
        local.initEffectiveId()
    }

    override fun getExpiresAt(): Long {
        return local.getNidRSAKeyIssueTime()
    }

    override fun getSavedIds(): ArrayList<String> {
        return local.getAccountList()
    }

    override fun updateState(userInfo: NidUserInfo, loginInfo: NidLoginInfo) {
        local.saveNidLoginResult(userInfo, loginInfo)
    }

    /**
     * Every remote call sits in a suspend function. fetchUserProfile is also suspend but only
     * calls local.
     */
    override suspend fun findAccount(idList: String): NidConfidentIdList? {
        return remote.checkConfidentId(idList)
    }

    override fun getCredentialState(): CredentialState {
        return local.loadNidRSAKey()
    }

    override suspend fun uploadPayload(body: RequestBody): NidIdStatusData? {
        return remote.getIdStatus(body)
    }

    override fun revokeToken(id: String) {
        local.invalidateTokenOnAccount(id)
    }

    override fun resetSession() {
        local.disableSingleSignOn()
    }

    /**
     * loginEntryPoint may be null and is passed on as is. A null result goes back to the caller.
     */
    override suspend fun requestLogin(
        userInputId: String,
        loginEntryPoint: String?,
        map: Map<String, String>
    ): LoginResult2? {
        return remote.requestLogin(userInputId, loginEntryPoint, map)
    }

    override suspend fun requestSnsLogin(userInputId: String, loginEntryPoint: String?, map: Map<String, String>): LoginResult2? {
        return remote.requestLoginWithToken(userInputId, loginEntryPoint, map)
    }

    override suspend fun loadAccountInfo(map: Map<String, String>): NidDeleteToken? {
        return remote.deleteToken(map)
    }

    override fun storeUserPair(effectiveId: String, confidentId: String) {
        local.saveConfidentId(effectiveId, confidentId)
    }

    /**
     * Derived from the stored session id on every call, not cached.
     */
    override fun getIdpType(): NidIDPType {
        val id = local.loadLastTryIDProvider()
        return NidIDPType.from(id)
    }

    override fun isLoggedIn(): Boolean {
        return local.isSameLoginEnv()
    }

    override fun markTermsAgreed(id: String) {
        local.saveLastSuccessSimpleId(id)
    }

    override fun setLastLoginId(userId: String?) {
        local.saveLastTryUserId(userId)
    }

    /**
     * Reads local.loadLastTryAccessToken(), the getter matching the saveLastTryAccessToken call
     * in setDeviceId.
     */
    override fun getToken(): String? {
        return local.loadLastTryAccessToken()
    }

    /**
     * Reads local.loadLastTryUserId(), the getter matching the saveLastTryUserId call in
     * setLastLoginId.
     */
    override fun getCurrentUserId(): String? {
        return local.loadLastTryUserId()
    }

    override fun notifyLoginSuccess() {
        local.deleteNidRSAKey()
    }

    override fun removeSavedId(providerName: String) {
        local.saveLastTryIDProvider(providerName)
    }

    override fun clearAll() {
        local.initNaverFullId()
    }

    override fun saveCredentials(id: String, token: String, tokenSecret: String) {
        local.addAccount(id, token, tokenSecret)
    }

    override suspend fun fetchUserProfile(userId: String) {
        local.removeAccount(userId)
    }

    override fun stopSession() {
        local.saveLastRequestRefreshTime()
    }

    override fun saveLoginType(naverFullId: String, loginType: LoginType) {
        local.saveLastLoginData(naverFullId, loginType)
    }

    /**
     * Arguments keep their order, and issueTime is stored as given with no unit conversion.
     */
    override fun saveTokens(key: String, e: String, n: String, issueTime: Long) {
        local.saveNidRSAKey(key, e, n, issueTime)
    }

    override fun getLoginType(): LoginType {
        return local.getLoginType()
    }

    override fun saveUserId(effectiveId: String) {
        local.saveLastLoginSuccessId(effectiveId)
    }

    override fun saveLoginResult(loginFailType: LoginErrorType) {
        local.saveLastLoginFailed(loginFailType)
    }

    override fun setPhoneNumber(id: String) {
        local.saveLastTrySimpleId(id)
    }

    override fun setDeviceId(accessToken: String?) {
        local.saveLastTryAccessToken(accessToken)
    }

    override fun saveSettings(confidentIdMap: Map<String, String>) {
        local.setConfidentIdToAccountManager(confidentIdMap)
    }

    override suspend fun fetchSession(map: Map<String, String>): SessionInfo? {
        return remote.logout(map)
    }
}
