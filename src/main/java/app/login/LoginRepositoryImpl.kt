/*
 * Implements LoginApi by forwarding each call to one of two collaborators: a LoginSessionManager
 * for stored session data such as saved accounts, the RSA key, confident ids and last-try or
 * last-success records, and a LoginApiService for network requests. The class keeps no state of
 * its own, so every save and its matching load meet only inside local. Results, including null
 * ones from remote, go back unchanged. Only loadLastTryIDProvider converts a value, turning a
 * stored name into an NidIDPType.
 */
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
 * Holds only the two injected collaborators and adds no caching or locking around them.
 */
class LoginRepositoryImpl(
    private val local: LoginSessionManager,
    private val remote: LoginApiService
) : LoginApi {

    override fun initEffectiveId() {
        local.initEffectiveId()
    }

    /**
     * Despite the name, the result is the issue time that local keeps for the RSA key; no lifetime
     * is added to it here.
     */
    override fun getExpiresAt(): Long {
        return local.getNidRSAKeyIssueTime()
    }

    override fun getSavedIds(): ArrayList<String> {
        return local.getAccountList()
    }

    override fun saveNidLoginResult(userInfo: NidUserInfo, loginInfo: NidLoginInfo) {
        local.saveNidLoginResult(userInfo, loginInfo)
    }

    /**
     * Every remote call sits in a suspend function. removeAccount is also suspend but only
     * calls local.
     */
    override suspend fun checkConfidentId(idList: String): NidConfidentIdList? {
        return remote.checkConfidentId(idList)
    }

    /**
     * Read fresh from local on each call by loading the stored RSA key; nothing is kept here
     * between calls.
     */
    override fun getCredentialState(): CredentialState {
        return local.loadNidRSAKey()
    }

    override suspend fun getIdStatus(body: RequestBody): NidIdStatusData? {
        return remote.getIdStatus(body)
    }

    /**
     * Works on locally stored account data by id only; no request reaches the server, unlike
     * deleteToken.
     */
    override fun invalidateToken(id: String) {
        local.invalidateTokenOnAccount(id)
    }

    override fun disableSingleSignOn() {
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

    override suspend fun requestLoginWithToken(userInputId: String, loginEntryPoint: String?, map: Map<String, String>): LoginResult2? {
        return remote.requestLoginWithToken(userInputId, loginEntryPoint, map)
    }

    override suspend fun deleteToken(map: Map<String, String>): NidDeleteToken? {
        return remote.deleteToken(map)
    }

    override fun saveConfidentId(effectiveId: String, confidentId: String) {
        local.saveConfidentId(effectiveId, confidentId)
    }

    /**
     * Derived from the stored provider name on every call, not cached.
     */
    override fun loadLastTryIDProvider(): NidIDPType {
        val providerName = local.loadLastTryIDProvider()
        return NidIDPType.from(providerName)
    }

    /**
     * Login status here is local's isSameLoginEnv check; no token is read and no remote call is
     * made.
     */
    override fun isLoggedIn(): Boolean {
        return local.isSameLoginEnv()
    }

    override fun saveLastSuccessSimpleId(id: String) {
        local.saveLastSuccessSimpleId(id)
    }

    override fun saveLastTryUserId(userId: String?) {
        local.saveLastTryUserId(userId)
    }

    /**
     * Reads back what saveLastTryAccessToken stored.
     */
    override fun loadLastTryAccessToken(): String? {
        return local.loadLastTryAccessToken()
    }

    /**
     * Reads back what saveLastTryUserId stored.
     */
    override fun loadLastTryUserId(): String? {
        return local.loadLastTryUserId()
    }

    override fun deleteNidRSAKey() {
        local.deleteNidRSAKey()
    }

    override fun saveLastTryIDProvider(providerName: String) {
        local.saveLastTryIDProvider(providerName)
    }

    override fun initNaverFullId() {
        local.initNaverFullId()
    }

    /**
     * Stores locally only; the token pair is not checked against the server here.
     */
    override fun addAccount(id: String, token: String, tokenSecret: String) {
        local.addAccount(id, token, tokenSecret)
    }

    override suspend fun removeAccount(userId: String) {
        local.removeAccount(userId)
    }

    /**
     * Takes no time argument, so the stored moment is chosen inside local.
     */
    override fun saveLastRequestRefreshTime() {
        local.saveLastRequestRefreshTime()
    }

    override fun saveLastLoginData(naverFullId: String, loginType: LoginType) {
        local.saveLastLoginData(naverFullId, loginType)
    }

    /**
     * Arguments keep their order, and issueTime is stored as given with no unit conversion.
     */
    override fun saveNidRSAKey(key: String, e: String, n: String, issueTime: Long) {
        local.saveNidRSAKey(key, e, n, issueTime)
    }

    override fun getLoginType(): LoginType {
        return local.getLoginType()
    }

    override fun saveLastLoginSuccessId(effectiveId: String) {
        local.saveLastLoginSuccessId(effectiveId)
    }

    override fun saveLastLoginFailed(loginFailType: LoginErrorType) {
        local.saveLastLoginFailed(loginFailType)
    }

    override fun saveLastTrySimpleId(id: String) {
        local.saveLastTrySimpleId(id)
    }

    override fun saveLastTryAccessToken(accessToken: String?) {
        local.saveLastTryAccessToken(accessToken)
    }

    /**
     * The whole map is handed to local in one call; how entries combine with existing ones is
     * decided there.
     */
    override fun setConfidentIdToAccountManager(confidentIdMap: Map<String, String>) {
        local.setConfidentIdToAccountManager(confidentIdMap)
    }

    /**
     * Only the remote request is sent; stored accounts, tokens and last-login data in local are
     * left untouched by this method.
     */
    override suspend fun logout(map: Map<String, String>): SessionInfo? {
        return remote.logout(map)
    }
}
