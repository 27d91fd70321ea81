/*
 * Implements the login repository by forwarding every call to one of two data sources: a local
 * store for accounts, tokens, RSA keys and last-login records, and a remote source for server
 * requests. Each remote method is a suspend function that fetches an entity and converts it into a
 * domain value through NidLoginMapper. Local methods pass their arguments straight through or
 * return stored values. The class keeps no state beyond the two sources, so it imposes no call
 * order of its own.
 */
package com.navercorp.nid.login.data.repository

import com.navercorp.nid.idp.domain.vo.NidIDPType
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.model.LoginFailType
import com.navercorp.nid.login.data.local.NidLoginLocalDataSource
import com.navercorp.nid.login.data.remote.NidLoginRemoteDataSource
import com.navercorp.nid.login.data.repository.mapper.NidLoginMapper
import com.navercorp.nid.login.domain.repository.NidLoginRepository
import com.navercorp.nid.login.domain.vo.NidConfidentIdList
import com.navercorp.nid.login.domain.vo.NidDeleteToken
import com.navercorp.nid.login.domain.vo.NidLoginInfo
import com.navercorp.nid.login.domain.vo.NidLoginResult
import com.navercorp.nid.login.domain.vo.NidLogoutResult
import com.navercorp.nid.login.domain.vo.NidRSAKey
import auth.user.NidUserInfo

internal class NidLoginRepositoryImpl(
    local: NidLoginLocalDataSource,
    remote: NidLoginRemoteDataSource,
) : NidLoginRepository {

    /**
     * Both sources are fixed at construction and never replaced, so every call on one instance
     * reaches the same local and remote stores.
     */
    private val localDataSource: NidLoginLocalDataSource = local
    private val remoteDataSource: NidLoginRemoteDataSource = remote

    override fun addAccount(id: String, token: String, tokenSecret: String) {
        localDataSource.addAccount(id, token, tokenSecret)
    }

    /**
     * There is no try/catch, so any exception the remote call throws reaches the caller unchanged
     * instead of being turned into an empty result.
     */
    override suspend fun checkConfidentId(cookie: String, idList: String): NidConfidentIdList {
        val confidentIdEntity = remoteDataSource.checkConfidentId(cookie, idList)
        return NidLoginMapper.toNidConfidentIdList(confidentIdEntity)
    }

    override fun deleteNidRSAKey() {
        localDataSource.deleteNidRSAKey()
    }

    override suspend fun deleteToken(parameters: Map<String, String>): NidDeleteToken {
        val deleteTokenEntity = remoteDataSource.deleteToken(parameters)
        return NidLoginMapper.toNidDeleteToken(deleteTokenEntity)
    }

    override fun disableSingleSignOn() {
        localDataSource.disableSingleSignOn()
    }

    override fun getNidRSAKeyIssueTime(): Long {
        return localDataSource.getNidRSAKeyIssueTime()
    }

    override fun initEffectiveId() {
        localDataSource.initEffectiveId()
    }

    override fun initNaverFullId() {
        localDataSource.initNaverFullId()
    }

    /**
     * The id picks which stored account has its token invalidated in the local source.
     */
    override fun invalidateToken(id: String) {
        localDataSource.invalidateTokenOnAccount(id)
    }

    override fun loadLastTryAccessToken(): String? {
        return localDataSource.loadLastTryAccessToken()
    }

    /**
     * The local source returns a raw stored value, and NidIDPType.from turns it into the provider
     * type.
     */
    override fun loadLastTryIDProvider(): NidIDPType {
        return NidIDPType.from(localDataSource.loadLastTryIDProvider())
    }

    override fun loadLastTryUserId(): String? {
        return localDataSource.loadLastTryUserId()
    }

    override fun loadNidRSAKey(): NidRSAKey {
        return localDataSource.loadNidRSAKey()
    }

    /**
     * The parameters alone go to the server; userInputId is handed only to the mapper, so it
     * shapes the returned result without being sent.
     */
    override suspend fun login(userInputId: String, parameters: Map<String, String>): NidLoginResult {
        val loginResultEntity = remoteDataSource.getLoginResult(parameters)
        return NidLoginMapper.toNidLoginResult(userInputId, loginResultEntity)
    }

    override suspend fun loginAndGetToken(
        userInputId: String,
        entryPoint: String?,
        parameters: Map<String, String>
    ): NidLoginResult {
        // entryPoint may be null and is passed on unchanged; the result is mapped exactly as in
        // login, so both flows return the same result type.
        val loginResultEntity = remoteDataSource.getLoginResultAndToken(entryPoint, parameters)
        return NidLoginMapper.toNidLoginResult(userInputId, loginResultEntity)
    }

    override suspend fun logout(cookie: String, parameters: Map<String, String>): NidLogoutResult {
        val logoutResultEntity = remoteDataSource.getLogoutResult(cookie, parameters)
        return NidLoginMapper.toNidLogoutResult(logoutResultEntity)
    }

    /**
     * This is marked suspend even though it only touches the local source, so it must be called
     * from a coroutine.
     */
    override suspend fun removeAccount(id: String) {
        localDataSource.removeAccount(id)
    }

    override fun saveConfidentId(effectiveId: String, confidentId: String) {
        localDataSource.saveConfidentId(effectiveId, confidentId)
    }

    override fun saveLastLoginData(naverFullId: String, loginType: LoginType) {
        localDataSource.saveLastLoginData(naverFullId, loginType)
    }

    override fun saveLastLoginFailed(loginFailType: LoginFailType) {
        localDataSource.saveLastLoginFailed(loginFailType)
    }

    override fun saveLastLoginSuccessId(effectiveId: String) {
        localDataSource.saveLastLoginSuccessId(effectiveId)
    }

    override fun saveLastRequestRefreshTime() {
        localDataSource.saveLastRequestRefreshTime()
    }

    override fun saveLastSuccessSimpleId(id: String) {
        localDataSource.saveLastSuccessSimpleId(id)
    }

    /**
     * A null token is forwarded as-is; saveLastTryUserId handles a nullable value the same way.
     */
    override fun saveLastTryAccessToken(accessToken: String?) {
        localDataSource.saveLastTryAccessToken(accessToken)
    }

    override fun saveLastTryIDProvider(providerName: String) {
        localDataSource.saveLastTryIDProvider(providerName)
    }

    override fun saveLastTrySimpleId(id: String) {
        localDataSource.saveLastTrySimpleId(id)
    }

    override fun saveLastTryUserId(userId: String?) {
        localDataSource.saveLastTryUserId(userId)
    }

    override fun saveNidLoginResult(userInfo: NidUserInfo, loginInfo: NidLoginInfo) {
        localDataSource.saveNidLoginResult(userInfo, loginInfo)
    }

    /**
     * The key parts and issueTime are stored together, and getNidRSAKeyIssueTime returns the
     * stored issue time.
     */
    override fun saveNidRSAKey(key: String, e: String, n: String, issueTime: Long) {
        localDataSource.saveNidRSAKey(key, e, n, issueTime)
    }

    /**
     * The whole map is forwarded in one call instead of one entry at a time.
     */
    override fun setConfidentIdToAccountManager(confidentIdMap: Map<String, String>) {
        localDataSource.setConfidentIdToAccountManager(confidentIdMap)
    }
}
